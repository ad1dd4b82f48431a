/*
 * Dialog that shows a company name with a labelled contact name and phone, filled in by show, and
 * closes when l_dialog is tapped.
 */
package com.syrodex.yijijia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.R;

public class ContactImfDialog extends Dialog {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_company)
    TextView tvCompany;


    public ContactImfDialog(@NonNull Context context) {
        super(context, R.style.my_style_dialog);
        setContentView(R.layout.dialog_contact_imf);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.l_dialog})
    public void onViewClicked() {
        dismiss();
    }

    /**
     * The texts are set right before showing, so reusing one instance with new values replaces the
     * earlier ones; a name N is shown as "联系人：N".
     */
    public void show(String company, String name, String phone) {
        tvCompany.setText(company);
        tvName.setText("联系人：" + name);
        tvPhone.setText("联系方式：" + phone);
        show();
    }
}
