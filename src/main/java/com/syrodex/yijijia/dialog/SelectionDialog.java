/*
 * Presents a single wheel of SelectionResult.DataBean items and hands the chosen item to a
 * listener. updateView loads the list, and setSelectId moves the wheel to the item whose id parses
 * to the given number. The submit button reports the current item and closes the dialog, while a
 * click on the outer layout closes it without a callback.
 */
package com.syrodex.yijijia.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.aigestudio.wheelpicker.WheelPicker;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.base.BaseDialog;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

import java.util.List;

//一级分类选择
public class SelectionDialog extends BaseDialog {

    private WheelPicker mPicker;
    private Button mBtnSubmit;

    private SelectListener selectListener;

    public SelectionDialog(Context context) {
        super(context, R.style.my_style_dialog);
        setContentView(R.layout.dialog_selection);
        getView();
        initEvent();
    }

    public void getView() {
        mPicker = (WheelPicker) findViewById(R.id.wheel);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);

        //空白区域点击取消
        findViewById(R.id.l_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public List getData() {
        // Returns the wheel's list itself, which is whatever updateView last set.
        return mPicker.getData();
    }

    public void initEvent() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A position at or past the end of the list, as with an empty list at position 0,
                // makes submit do nothing and keeps the dialog open.
                if (mPicker.getData().size() <= mPicker.getCurrentItemPosition()) {
                    return;
                }
                if (selectListener != null) {
                    // A position of -1 is read as the first item.
                    SelectionResult.DataBean bean = (SelectionResult.DataBean) mPicker.getData().get(mPicker.getCurrentItemPosition() == -1 ? 0 : mPicker.getCurrentItemPosition());
                    selectListener.onSelect(bean);
                }
                SelectionDialog.super.dismiss();
            }
        });
    }

    public void updateView(List<SelectionResult.DataBean> bean) {
        mPicker.setData(bean);
        mPicker.setVisibleItemCount(5);
        mPicker.setPadding(0, 10, 0, 10);
    }

    //更新选择
    public void setSelectId(int id) {
        // Ids are stored as strings and parsed for each item, so a non-numeric id throws; the
        // first match wins.
        int i = 0;
        for (SelectionResult.DataBean dataBean : (List<SelectionResult.DataBean>) mPicker.getData()) {
            if (Integer.parseInt(dataBean.getId()) == id) {
                mPicker.setSelectedItemPosition(i);
                break;
            }
            i++;
        }
        // The listener fires at once with the current item, even if no id matched; an empty list
        // has no item, so it does not fire.
        if (selectListener != null && mPicker.getData().size() > mPicker.getCurrentItemPosition()) {
            selectListener.onSelect((SelectionResult.DataBean) mPicker.getData().get(mPicker.getCurrentItemPosition()));
        }
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    public interface SelectListener {
        void onSelect(SelectionResult.DataBean bean);
    }
}
