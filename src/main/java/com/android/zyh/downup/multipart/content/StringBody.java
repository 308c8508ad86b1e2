/*
 * A text part whose UTF-8 bytes are encoded once at construction, so the length it reports always
 * matches what it writes.
 */
package com.android.zyh.downup.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A text field part, sent as UTF-8.
 */
public class StringBody implements ContentBody {

    private final byte[] content;

    public StringBody(final String text) {
        content = text.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        out.write(content);
    }

    @Override
    public String getFilename() {
        // With no filename, the multipart entity leaves the filename out of the disposition
        // header.
        return null;
    }

    @Override
    public String getMimeType() {
        return "text/plain; charset=UTF-8";
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

}
