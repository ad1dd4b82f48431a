/*
 * Asks the user to confirm calling a phone number. show(String) stores the number, writes it into
 * the label and opens the dialog; the call button later passes that stored number to
 * UsualTools.telNumber.
 */
package com.syrodex.yijijia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aplus.kira.kiralibrary.tools.UsualTools;
import com.syrodex.yijijia.R;

public class TelDialog extends Dialog {

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    private String phone;

    public TelDialog(@NonNull Context context) {
        super(context,R.style.my_style_dialog);
        setContentView(R.layout.dialog_check_phone);
        ButterKnife.bind(this);
    }

    public void show(String phone){
        this.phone = phone;
        tvPhone.setText("联系电话："+phone);
        show();
    }

    @OnClick({R.id.l_dialog, R.id.bt_cancel, R.id.bt_tel})
    public void onViewClicked(View view) {
        // The backdrop and the cancel button close the dialog, while the call button leaves it
        // open.
        switch (view.getId()) {
            case R.id.l_dialog:
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_tel:
                UsualTools.telNumber(getContext(),phone);
                break;
        }
    }
}
