/*
 * A file part that streams the file's bytes, named after the file and typed
 * application/octet-stream. Its length is read from the file each time it is asked for.
 */
package com.android.zyh.downup.multipart.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file part: the file's bytes, sent under the file's own name.
 */
public class FileBody implements ContentBody {

    private final File file;

    public FileBody(final File file) {
        this.file = file;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // The file is opened on each call, so the part can be written more than once; the finally
        // block closes it even when a write fails.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    @Override
    public String getFilename() {
        return file.getName();
    }

    @Override
    public String getMimeType() {
        return "application/octet-stream";
    }

    @Override
    public long getContentLength() {
        // File.length gives 0 for a missing file, while writeTo then throws FileNotFoundException.
        return file.length();
    }

}
