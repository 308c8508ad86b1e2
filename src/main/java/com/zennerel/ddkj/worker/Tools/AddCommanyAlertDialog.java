/*
 * Builds a dialog from add_commany_dialog_view, holding a code field and two buttons. Callers
 * attach their own click handlers and read the field through getEditText.
 */
package com.zennerel.ddkj.worker.Tools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zennerel.ddkj.worker.R;

/**
 * Dialog with an invitation-code field and confirm / cancel buttons, for joining a company.
 */
public class AddCommanyAlertDialog extends Dialog {
    private EditText editText;
    private Button sure;
    private Button cancel;

    public AddCommanyAlertDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.add_commany_dialog_view, null);
        editText = (EditText) view.findViewById(R.id.commany_code);
        sure = (Button) view.findViewById(R.id.commany_sure);
        cancel = (Button) view.findViewById(R.id.commany_cancel);
        setContentView(view);
    }

    /** The invitation-code field; the same instance each time. */
    public View getEditText() {
        // Returned as a View, so callers cast it to EditText to read the text.
        return editText;
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        // The button only runs the given listener. Nothing here dismisses the dialog, so the
        // listener must call dismiss itself.
        sure.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }
}
