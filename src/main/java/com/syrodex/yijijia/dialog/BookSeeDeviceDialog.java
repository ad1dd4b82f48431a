/*
 * Booking dialog that collects name, phone, a date and a remark; the caller reads them through the
 * getters and supplies the book button's action. Tapping the date field opens a system date picker
 * whose choice is written into the field as yyyy-MM-dd, and tapping l_dialog dismisses the dialog.
 * clearData empties all four fields for reuse.
 */
package com.syrodex.yijijia.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BookSeeDeviceDialog extends Dialog {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_book_time)
    TextView tvBookTime;
    @BindView(R.id.et_remark)
    EditText etRemark;

    /**
     * Kept for the date picker, which is given this context cast to Activity; building the dialog
     * from a non-Activity context makes that cast throw ClassCastException when the date field is
     * tapped.
     */
    private Context context;

    public BookSeeDeviceDialog(@NonNull Context context) {
        super(context, R.style.my_style_dialog);
        this.context = context;
        setContentView(R.layout.dialog_book_see_device);
        ButterKnife.bind(this);
    }

    public EditText getEtName() {
        return etName;
    }

    public EditText getEtPhone() {
        return etPhone;
    }

    public TextView getTvBookTime() {
        return tvBookTime;
    }

    public EditText getEtRemark() {
        return etRemark;
    }

    public void setBookClickListener(View.OnClickListener listener) {
        findViewById(R.id.bt_book).setOnClickListener(listener);
    }


    public void clearData() {
        etName.setText("");
        etPhone.setText("");
        tvBookTime.setText("");
        etRemark.setText("");
    }

    @OnClick({R.id.tv_book_time, R.id.l_dialog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.l_dialog:
                dismiss();
                break;
            case R.id.tv_book_time:
                showDatePickDialog((Activity) context, tvBookTime);
                break;
        }
    }

    public void showDatePickDialog(Activity activity, final TextView textView) {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // A new Calendar is made on each call, so the picker always opens on the current date, not
        // on one chosen earlier.
        final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                dateAndTime.set(Calendar.YEAR, year);
                // The picker's month and Calendar.MONTH are both zero-based, so the value is
                // stored as it is; month 0 formats as "01".
                dateAndTime.set(Calendar.MONTH, monthOfYear);
                dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                textView.setText(formatter.format(dateAndTime.getTime()));
            }
        };

        new DatePickerDialog(activity, listener, dateAndTime.get(Calendar.YEAR),
                dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH))
                .show();
    }

}
