package com.aplus.kira.kiralibrary;

// Stand-in for the kira library's Mdialog: only the members this app calls.

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Mdialog {

    /** Shows msg with a confirm button ("确定", onConfirm) and a cancel button ("取消", onCancel). */
    public static void showBooleanDialog(Context context, String msg,
                                         DialogInterface.OnClickListener onConfirm,
                                         DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", onCancel)
                .show();
    }
}
