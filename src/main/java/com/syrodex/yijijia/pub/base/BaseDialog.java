/*
 * Dialog base that keeps its creation context and offers helpers: a cancelable progress dialog, a
 * date picker that writes yyyy-MM-dd into a TextView, a toast, trimmed EditText text and
 * error-level logging. getActivity casts the stored context, so getActivity and the date picker
 * need the dialog to have been built with an Activity.
 */
package com.syrodex.yijijia.pub.base;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.dlc.commonlibrary.utils.ToastUtil;

import com.licheedev.myutils.LogPlus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BaseDialog extends Dialog {
    private Context context;
    private ProgressDialog progressDialog;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Built once here on the constructor's context and reused by every show and dismiss call.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        this.context = context;
    }

    public Activity getActivity() {
        // Throws ClassCastException when the dialog was created with a context that is not an
        // Activity, such as the application context.
        return (Activity) context;
    }

    public void showProgressDialog(String msg) {

        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    public void showDatePickDialog(final TextView textView) {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Each call opens on today's date. The picked month is zero-based like Calendar.MONTH, so
        // month index 2 prints as 03.
        final java.util.Calendar dateAndTime = java.util.Calendar.getInstance(Locale.CHINA);
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                dateAndTime.set(java.util.Calendar.YEAR, year);
                dateAndTime.set(java.util.Calendar.MONTH, monthOfYear);
                dateAndTime.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                textView.setText(formatter.format(dateAndTime.getTime()));
            }
        };
        new DatePickerDialog(
                getActivity(),

                dateSetListener, dateAndTime.get(java.util.Calendar.YEAR),
                dateAndTime.get(java.util.Calendar.MONTH), dateAndTime
                .get(java.util.Calendar.DAY_OF_MONTH)).show();
    }

    public void showOne(String msg) {
        // Uses the dialog's own getContext rather than the getActivity cast, so it works whatever
        // kind of context was passed in.
        ToastUtil.showOne(getContext(), msg);
    }

    public String getEditString(EditText editText) {
        return editText.getText().toString().trim();
    }


    public void spm(String msg) {
        LogPlus.e("showPrintMsg", msg);
    }
}
