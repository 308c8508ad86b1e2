/*
 * A dialog that inflates a fixed layout holding two clickable rows and lets callers attach a click
 * listener to each row. Only the one-argument constructor calls setContentViewSelf, and that call
 * fills the delete and callMobile fields that both listener setters use. Because every public
 * setContentView overload is overridden to do nothing, setContentViewSelf must go through super to
 * install its view.
 */
package com.zennerel.ddkj.worker.Tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.R;

public class MyAlertDialog extends Dialog {
    private LinearLayout delete;
    private LinearLayout callMobile;

    public MyAlertDialog(Context context) {
        super(context);
        setContentViewSelf();
    }

    public void setContentViewSelf(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.my_alert_dialog_view, null);
        delete = (LinearLayout) view.findViewById(R.id.delete);
        callMobile = (LinearLayout) view.findViewById(R.id.call_mobile);

        // This calls super directly because this class's own setContentView overrides discard
        // their argument, and the dialog would stay empty without it.
        super.setContentView(view);
    }

    public MyAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    protected MyAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    // The content view is fixed by setContentViewSelf(); outside calls are ignored.
    @Override
    public void setContentView(int layoutResID) {
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
    }

    @Override
    public void setContentView(View view) {
    }

    /**
     * The listener is attached as given, so a tap leaves the dialog open unless the listener
     * dismisses it itself.
     */
    public void setOnPositiveListener(View.OnClickListener listener) {
        delete.setOnClickListener(listener);
    }

    /**
     * The negative action goes to the call_mobile row, and the dialog is not dismissed
     * automatically here either.
     */
    public void setOnNegativeListener(View.OnClickListener listener) {
        callMobile.setOnClickListener(listener);
    }


}
