/*
 * Collects a wanted-equipment request and posts it to the server. On start it builds three
 * SelectionDialog pickers, for brand, type and use-year, and asks MNet for each option list. Each
 * response fills its dialog, and picking an entry stores the chosen DataBean and shows its name in
 * the matching TextView. The post button checks the chosen brand and type and the required text
 * fields in a fixed order, showing the hint of the first empty one. It then sends everything
 * through MNet.postBuyEquipment behind a progress dialog.
 */
package com.syrodex.yijijia.activity.main.secondhandMarket;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.dialog.SelectionDialog;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

public class AddWantedDevicelActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_broad)
    TextView tvBroad;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_age_limit)
    EditText etAgeLimit;
    @BindView(R.id.et_contacts)
    EditText etContacts;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_other)
    EditText etOther;

    private SelectionDialog broadDialog;
    private SelectionDialog typeDialog;
    private SelectionDialog useYearDialog;
    /**
     * Selected entries stay null until the user picks one in the matching dialog. Brand and type
     * must be set before posting, while use-year may stay null.
     */
    private SelectionResult.DataBean broadBean;
    private SelectionResult.DataBean typeBean;
    private SelectionResult.DataBean useYearBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_find_buyer;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("求购设备");
        // Each call creates its dialog at once and only fills it later, when its option request
        // succeeds, so all three dialogs exist before any click can show them.
        getBroad();
        getType();
        getUseYear();
    }

    private void getBroad() {
        broadDialog = new SelectionDialog(this);
        broadDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                // Keeps the picked bean for the post request, because the request sends its id
                // rather than the name shown here.
                broadBean = bean;
                tvBroad.setText(broadBean.getName());
            }
        });
        MNet.get().getBrand(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                broadDialog.updateView(selectionResult.getData());
            }
        });
    }

    private void getType() {
        typeDialog = new SelectionDialog(this);
        typeDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                typeBean = bean;
                tvType.setText(typeBean.getName());
            }
        });
        MNet.get().getType(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                typeDialog.updateView(selectionResult.getData());
            }
        });
    }

    private void getUseYear() {
        useYearDialog = new SelectionDialog(this);
        useYearDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                useYearBean = bean;
                tvYear.setText(useYearBean.getName());
            }
        });
        MNet.get().getAgeLimit(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                useYearDialog.updateView(selectionResult.getData());
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.tv_broad, R.id.tv_type, R.id.bt_post, R.id.tv_year, R.id.et_contacts})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_broad:
                broadDialog.show();
                break;
            case R.id.tv_type:
                typeDialog.show();
                break;
            case R.id.tv_year:
                useYearDialog.show();
                break;
            case R.id.bt_post:
                // Checks stop at the first missing value, in the order brand, type, price, age
                // limit, contact name, phone, and the toast text is that view's hint. For example,
                // an empty price with brand and type chosen shows etPrice's hint and sends
                // nothing.
                if (broadBean == null) {
                    showOne(tvBroad.getHint().toString());
                    return;
                }
                if (typeBean == null) {
                    showOne(tvType.getHint().toString());
                    return;
                }
                String price = getEditString(etPrice);
                if (price.equals("")) {
                    showOne(etPrice.getHint().toString());
                    return;
                }
                String ageLimit = getEditString(etAgeLimit);
                if (ageLimit.equals("")) {
                    showOne(etAgeLimit.getHint().toString());
                    return;
                }
                String name = getEditString(etContacts);
                if (name.equals("")) {
                    showOne(etContacts.getHint().toString());
                    return;
                }
                String phone = getEditString(etPhone);
                if (phone.equals("")) {
                    showOne(etPhone.getHint().toString());
                    return;
                }
                // The remark is optional and is sent even when empty.
                String other = getEditString(etOther);
                // Use-year is optional. Without a choice the request carries 0; otherwise it
                // carries the bean's string id parsed as an int, so an id of "3" sends 3, and a
                // non-numeric id throws NumberFormatException here.
                int ageId = 0;
                if (useYearBean != null) {
                    ageId = Integer.parseInt(useYearBean.getId());
                }
                showProgressDialog();
                MNet.get().postBuyEquipment(broadBean.getId(), typeBean.getId(), price, name, phone, ageId, ageLimit, other, new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        dismissProgressDialog();
                        showOne(commonResult.getMessage());
                        // The screen closes only after a successful post. On failure the progress
                        // dialog is dismissed and the form stays filled for another try.
                        finish();
                    }

                    @Override
                    public void onFailure(String msg, Throwable e) {
                        super.onFailure(msg, e);
                        dismissProgressDialog();
                    }
                });
                break;
        }
    }
}
