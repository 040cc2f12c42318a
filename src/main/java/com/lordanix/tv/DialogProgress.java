package com.lordanix.tv;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Modal "please wait" dialog with an indeterminate progress indicator, shown around each request.
 */
public class DialogProgress extends Dialog {

    public DialogProgress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCancelable(false);
    }
}
