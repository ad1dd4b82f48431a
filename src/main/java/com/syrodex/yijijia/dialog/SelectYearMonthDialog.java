/*
 * Lets the user pick a year and a month on two wheels and reports them to a listener as one
 * "year-month" string. The constructor fills the year wheel in descending order, from the current
 * year (read through UsualTools as a yyyy string) down to 1981. It fills the month wheel with 1 to
 * 12. Both the submit button and setSelectDate build the string from the wheels' current
 * positions. Submit also closes the dialog, while a backdrop click closes it with no callback.
 */
package com.syrodex.yijijia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aplus.kira.kiralibrary.tools.UsualTools;
import com.syrodex.yijijia.R;

import java.util.ArrayList;
import java.util.List;

//日期选择器
public class SelectYearMonthDialog extends Dialog {

    private WheelPicker yearPicker;
    private WheelPicker monthPicker;
    private Button mBtnSubmit;

    private SelectListener selectListener;


    public SelectYearMonthDialog(Context context) {
        super(context, R.style.my_style_dialog);
        setContentView(R.layout.dialog_select_year_month);
        getView();
        initEvent();
    }


    private void getView() {
        yearPicker = (WheelPicker) findViewById(R.id.wheel_year);
        monthPicker = (WheelPicker) findViewById(R.id.wheel_month);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);

        //空白区域点击取消
        findViewById(R.id.l_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initEvent() {
        // Years are listed newest first, so position 0 is the current year. Months are plain
        // numbers without a leading zero, so submitting the fourth month gives a string ending in
        // "-4".
        int maxYear = Integer.parseInt(UsualTools.TimestampToDate(System.currentTimeMillis() + "", "yyyy"));
        List<String> years = new ArrayList<>();
        for (int i = maxYear; i >= 1981; i--) {
            years.add(i + "");
        }
        yearPicker.setData(years);
        yearPicker.setVisibleItemCount(5);
        yearPicker.setPadding(0, 10, 0, 10);

        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(i + "");
        }
        monthPicker.setData(months);
        monthPicker.setVisibleItemCount(5);
        monthPicker.setPadding(0, 10, 0, 10);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onSelect(yearPicker.getData().get(yearPicker.getCurrentItemPosition()) + "-" + monthPicker.getData().get(monthPicker.getCurrentItemPosition()));
                }
                // Closes the dialog whether or not a listener is set.
                SelectYearMonthDialog.super.dismiss();
            }
        });
    }

    //yyyy-MM
    public void setSelectDate(String date) {
        // A null or empty date leaves the wheels as they are and fires nothing. Parts are compared
        // as integers, so "-03" and "-3" both select month 3, and a year or month not on a wheel
        // keeps that wheel's position. Input without a "-", or with non-numeric parts, throws from
        // the array index or from parseInt.
        if (date == null || date.equals("")) {
            return;
        }
        String[] dates = date.split("-");
        int i = 0;
        for (Object bean : yearPicker.getData()) {
            String dataBean = (String) bean;
            if (Integer.parseInt(dataBean) == Integer.parseInt(dates[0])) {
                yearPicker.setSelectedItemPosition(i);
                break;
            }
            i++;
        }
        int j = 0;
        for (Object bean : monthPicker.getData()) {
            String dataBean = (String) bean;
            if (Integer.parseInt(dataBean) == Integer.parseInt(dates[1])) {
                monthPicker.setSelectedItemPosition(j);
                break;
            }
            j++;
        }
        // Reports the resulting selection at once, even when nothing matched, so the listener
        // fires on every non-empty call.
        if (selectListener != null) {
            selectListener.onSelect(yearPicker.getData().get(yearPicker.getCurrentItemPosition()) + "-" + monthPicker.getData().get(monthPicker.getCurrentItemPosition()));
        }
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Called with the "year-month" string on submit and after setSelectDate.
     */
    public interface SelectListener {
        void onSelect(String date);
    }
}
