package com.android.zyh.downup.multipart;

/**
 * The various modes in which multipart requests can be run.
 */
public enum HttpMultipartMode {

    /**
     * Modes differ only in how the multipart entity formats its headers.
     */
    STRICT,

    BROWSER_COMPATIBLE,
}
