package com.android.zyh.downup.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Generic streaming content body for parts in a multipart entity.
 */
public interface ContentBody extends ContentDescriptor {

    /**
     * Streams this body's bytes to out; the caller owns and closes the stream.
     */
    void writeTo(final OutputStream out) throws IOException;

    /**
     * May be null for bodies that are not files.
     */
    String getFilename();

}
