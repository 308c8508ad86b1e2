/*
 * Builds a multipart/form-data body from named ContentBody parts, kept in the order they were
 * added. The boundary is chosen once at construction and put into the content type. writeTo wraps
 * the target stream in a counting stream, so the listener gets the running byte total after every
 * write. getContentLength adds up the same head, body, CRLF and tail bytes without writing them.
 */
package com.android.zyh.downup.entities;

import com.android.zyh.downup.multipart.content.ContentBody;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data entity that tells its listener how many bytes it has written so far.
 */
public class ProgressMultiPartEntity extends AbstractHttpEntity {

    private static final String CRLF = "\r\n";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final ProgressListener listener;
    private final String boundary;
    private final List<String> names = new ArrayList<String>();
    private final List<ContentBody> bodies = new ArrayList<ContentBody>();

    public ProgressMultiPartEntity(final ProgressListener listener) {
        this.listener = listener;
        // A random UUID with its dashes removed: 32 hex characters, so it is very unlikely to
        // appear inside the data of any part.
        boundary = UUID.randomUUID().toString().replace("-", "");
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addPart(final String name, final ContentBody body) {
        names.add(name);
        bodies.add(body);
    }

    /** The boundary line and headers that go before part i. */
    private byte[] head(int i) {
        ContentBody body = bodies.get(i);
        String disposition = "Content-Disposition: form-data; name=\"" + names.get(i) + "\"";
        if (body.getFilename() != null) {
            disposition += "; filename=\"" + body.getFilename() + "\"";
        }
        // Each part starts with "--boundary", then its disposition and content-type lines, then a
        // blank line.
        return ("--" + boundary + CRLF + disposition + CRLF + "Content-Type: " + body.getMimeType()
                + CRLF + CRLF).getBytes(UTF_8);
    }

    private byte[] tail() {
        return ("--" + boundary + "--" + CRLF).getBytes(UTF_8);
    }

    @Override
    public long getContentLength() {
        // This must match what writeTo sends byte for byte. The tail alone is 2 + 32 + 2 + 2 = 38
        // bytes.
        long length = tail().length;
        for (int i = 0; i < bodies.size(); i++) {
            length += head(i).length + bodies.get(i).getContentLength() + CRLF.length();
        }
        return length;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A new counter on each call, so every write starts reporting from zero.
        OutputStream out = new CountingOutputStream(outstream, listener);
        for (int i = 0; i < bodies.size(); i++) {
            out.write(head(i));
            bodies.get(i).writeTo(out);
            // Ends the part's data before the next boundary line or the closing tail.
            out.write(CRLF.getBytes(UTF_8));
        }
        out.write(tail());
        out.flush();
    }

    @Override
    public InputStream getContent() {
        throw new UnsupportedOperationException("Multipart form entity does not implement #getContent()");
    }

    @Override
    public boolean isRepeatable() {
        // Heads are rebuilt and bodies are rewritten on each writeTo call, so the entity can be
        // sent again.
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    public interface ProgressListener {
        void transferred(long num);
    }

    /** Passes the bytes on and reports the running count after each write. */
    private static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        CountingOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.listener = listener;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            transferred += len;
            // Called on the writing thread with the cumulative count, not the size of this chunk.
            listener.transferred(transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            transferred++;
            listener.transferred(transferred);
        }
    }
}
