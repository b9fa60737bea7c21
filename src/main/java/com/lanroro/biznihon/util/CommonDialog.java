package com.lanroro.biznihon.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class CommonDialog {

    /**
     * A message with one OK button; the listener decides what OK does.
     */
    public static void showMessageDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        // Not cancelable: back and outside taps do nothing, so OK and its listener are the only
        // way out.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
