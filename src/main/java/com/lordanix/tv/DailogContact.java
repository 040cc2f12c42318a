/*
 * A titleless dialog built from the dialog_contact layout, whose contact_close view dismisses it;
 * HomeTest opens it from Home's btn_contact.
 */
package com.lordanix.tv;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Shows the app's contact details; the Close button dismisses it.
 */
public class DailogContact extends Dialog {

    public DailogContact(Context context) {
        super(context);
        // Must come before setContentView, because Android refuses a window feature once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_contact);
        findViewById(R.id.contact_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
