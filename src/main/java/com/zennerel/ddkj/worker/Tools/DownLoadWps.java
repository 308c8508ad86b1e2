/*
 * Builds a dialog from down_load_wps_view whose two clickable rows, download and cancel, run
 * whatever listeners the caller sets.
 */
package com.zennerel.ddkj.worker.Tools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.R;

/**
 * Asks whether to download WPS when no office viewer is installed: a download and a cancel
 * button, like MyAlertDialog.
 */
public class DownLoadWps extends Dialog {
    private LinearLayout downLoad;
    private LinearLayout cancel;

    public DownLoadWps(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.down_load_wps_view, null);
        downLoad = (LinearLayout) view.findViewById(R.id.down_load);
        cancel = (LinearLayout) view.findViewById(R.id.cancel);
        setContentView(view);
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        // Both rows are LinearLayouts used as buttons. Neither closes the dialog unless the
        // caller's listener dismisses it.
        downLoad.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }
}
