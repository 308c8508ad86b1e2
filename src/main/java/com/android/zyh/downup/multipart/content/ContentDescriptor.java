package com.android.zyh.downup.multipart.content;

/**
 * What a multipart entity writes in a part's header and counts in its length.
 */
public interface ContentDescriptor {

    /**
     * The part's Content-Type.
     */
    String getMimeType();

    /**
     * The number of bytes writeTo sends.
     */
    long getContentLength();

}
