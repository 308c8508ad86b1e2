package com.zennerel.zxy.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog that PublicMethod shows while a request runs.
 */
public class SFProgrssDialog extends ProgressDialog {

    public SFProgrssDialog(Context context) {
        super(context);
    }

    /**
     * Builds a new dialog on every call; no instance is shared between callers.
     */
    public static SFProgrssDialog createProgrssDialog(Context context) {
        return new SFProgrssDialog(context);
    }
}
