package com.android.zyh.downup.core;

import android.content.Context;

/**
 * HttpHelper's settings: the folder that downloads are saved in, and whether to log.
 */
public class HttpConfiguration {

    public String cachePath;
    public boolean isDebug;

    /**
     * Values are copied when build runs, so changing the Builder afterwards leaves a built
     * configuration unchanged.
     */
    private HttpConfiguration(Builder builder) {
        cachePath = builder.cachePath;
        isDebug = builder.isDebug;
    }

    public static class Builder {
        private String cachePath;
        private boolean isDebug;

        /** Downloads go to the app's external cache folder, which a viewer app can read. */
        public Builder(Context context) {
            cachePath = context.getExternalCacheDir().getAbsolutePath();
        }

        /**
         * Left false unless called; HttpHelper.init copies it into L.isDebug.
         */
        public Builder builderIsDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public HttpConfiguration build() {
            return new HttpConfiguration(this);
        }
    }
}
