/*
 * Builds an alert dialog with a title, a message and a single OK button that runs the caller's
 * listener.
 */
package com.mellarel.mellarel.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class AlertUtils {

    /**
     * The dialog is returned without being shown, so the caller must call show(). With a null
     * listener, OK still closes the dialog.
     */
    public static AlertDialog createSimpleOkErrorDialog(Context context, String title, String message,
                                                        DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .create();
    }
}
