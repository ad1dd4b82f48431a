/*
 * Dialog with name and phone fields and a booking button. The caller reads the fields through the
 * getters and supplies the button's action, and a tap on l_dialog closes it.
 */
package com.syrodex.yijijia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.R;

public class AskPriceDialog extends Dialog {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;

    public AskPriceDialog(@NonNull Context context) {
        super(context, R.style.my_style_dialog);
        setContentView(R.layout.dialog_ask_price);
        ButterKnife.bind(this);
    }

    public EditText getEtName() {
        return etName;
    }

    public EditText getEtPhone() {
        return etPhone;
    }

    /**
     * The button is looked up on each call, which works because the content view is set in the
     * constructor; a later call replaces the earlier listener.
     */
    public void setBookClickListener(View.OnClickListener listener) {
        findViewById(R.id.bt_book).setOnClickListener(listener);
    }


    /**
     * Empties both fields so the same instance can be shown again without earlier input.
     */
    public void clearData() {
        etName.setText("");
        etPhone.setText("");
    }

    @OnClick({R.id.l_dialog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.l_dialog:
                dismiss();
                break;
        }
    }
}
