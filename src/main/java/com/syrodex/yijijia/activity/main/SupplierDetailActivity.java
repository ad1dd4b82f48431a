/*
 * Shows one company's profile, loaded by the id in the launching intent, with its product pictures
 * and a follow toggle. afterSetContentView reads the id, sets up the picture list and phone
 * dialog, then getData fills the text views and stores the response in currentData for the phone
 * button. The follow button's selected state carries the follow status: it is set from the
 * response and flipped after a successful follow or unfollow request, and its label is derived
 * from that state each time it changes.
 */
package com.syrodex.yijijia.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.SupplierDetailPicsAdapter;
import com.syrodex.yijijia.dialog.TelDialog;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.CompanyDetailResult;
import com.syrodex.yijijia.pub.util.AddressHelper;

import java.util.List;

public class SupplierDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_ouput_value)
    TextView tvOuputValue;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_turnover)
    TextView tvTurnover;
    @BindView(R.id.tv_scale)
    TextView tvScale;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_business_type)
    TextView tvBusinessType;
    @BindView(R.id.tv_processing_methods)
    TextView tvProcessingMethods;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_material)
    TextView tvMaterial;
    @BindView(R.id.bt_focus)
    Button btFocus;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_register_address)
    TextView tvRegisterAddress;

    private SupplierDetailPicsAdapter adapter;
    private int id;

    /**
     * Starts the screen from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * added; the company id travels as the "id" extra.
     */
    public static void toActivity(int id) {
        Intent intent = new Intent(MyApplication.getApplication(), SupplierDetailActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getApplication().startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_supplier_detail;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // A missing extra yields 0, which is still sent to getCompanyDetail.
        id = getIntent().getIntExtra("id", 0);
        tvTitle.setText("供应商详情");
        initProductRv();
        telDialog = new TelDialog(this);
        getData();
    }

    private void initProductRv() {
        adapter = new SupplierDetailPicsAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
    }

    private void getData() {
        MNet.get().getCompanyDetail(id, new MCommonCallback<CompanyDetailResult>() {
            @Override
            public void onSuccess(CompanyDetailResult companyDetailResult) {
                CompanyDetailResult.DataBean dataBean = companyDetailResult.getData();
                // Kept for the phone button, which does nothing until this has run.
                currentData = dataBean;
                tvName.setText(dataBean.getA_name());
                tvYear.setText("成立年份：" + dataBean.getEstablish());
                tvOuputValue.setText("年生产值（万）：" + dataBean.getProduction());
                tvRegister.setText("注册资金（万）：" + dataBean.getCapital());
                tvTurnover.setText("年营业额（万）：" + dataBean.getTurnover());
                // Both address views are built from the same province, city and area ids; the
                // registered address only adds a label in front.
                tvAddress.setText(AddressHelper.newInstance(getApplicationContext()).getAddress(dataBean.getProvince(), dataBean.getCity(), dataBean.getArea()));
                tvRegisterAddress.setText("注册地址：" + AddressHelper.newInstance(getApplicationContext()).getAddress(dataBean.getProvince(), dataBean.getCity(), dataBean.getArea()));
                // List fields are joined by getFinalString, so a null list shows just the label.
                tvOrderType.setText("接单类型：" + getFinalString(dataBean.getReceipt()));
                tvBusinessType.setText("业务类型：" + getFinalString(dataBean.getBusiness()));
                tvProcessingMethods.setText("加工方式：" + getFinalString(dataBean.getMachining()));
                tvArea.setText("企业所属领域：" + getFinalString(dataBean.getRange()));
                tvMaterial.setText("加工材质：" + getFinalString(dataBean.getMaterial()));
                tvScale.setText("企业规模：" + getFinalString(dataBean.getMarket()));
                // The picture list is replaced with this company's products rather than appended
                // to.
                adapter.setNewData(companyDetailResult.getData().getProduct());
                // Button selection mirrors the follow status and decides both the label and which
                // request a tap sends.
                btFocus.setSelected(dataBean.isIs_follow());
                btFocus.setText(btFocus.isSelected() ? "取消关注" : "关注公司");
            }
        });
    }

    /**
     * Joins the strings with "、" between them; ["A","B","C"] gives "A、B、C", and null or an empty
     * list gives "". Because the separator is skipped while the result is still empty, a leading
     * empty string leaves no separator: ["","B"] gives "B".
     */
    private String getFinalString(List<String> strings) {
        String finalString = "";
        if (strings != null) {
            for (String string : strings) {
                if (finalString.equals("")) {
                    finalString = string;
                } else {
                    finalString += ("、" + string);
                }
            }
        }
        return finalString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private TelDialog telDialog;
    CompanyDetailResult.DataBean currentData;

    @OnClick({R.id.img_back, R.id.bt_focus, R.id.bt_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_phone:
                // company details may not have loaded yet
                if (currentData != null) {
                    telDialog.show(currentData.getA_extel());
                }
                break;
            case R.id.bt_focus:
                // Selected means followed, so a tap unfollows; otherwise it follows. The progress
                // dialog is dismissed in both the success and failure callbacks.
                if (btFocus.isSelected()) {
                    showProgressDialog();
                    MNet.get().myCancelFocusCompany(id, new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();
                            showOne(commonResult.getMessage());
                            btFocus.setSelected(false);
                            btFocus.setText(btFocus.isSelected() ? "取消关注" : "关注公司");
                        }

                        @Override
                        public void onFailure(String error_msg, Throwable e) {
                            // On failure the button and its label are left unchanged.
                            super.onFailure(error_msg, e);
                            dismissProgressDialog();
                        }
                    });
                } else {
                    showProgressDialog();
                    MNet.get().myFocusCompany(id, new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();
                            showOne(commonResult.getMessage());
                            btFocus.setSelected(true);
                            btFocus.setText(btFocus.isSelected() ? "取消关注" : "关注公司");
                        }

                        @Override
                        public void onFailure(String error_msg, Throwable e) {
                            super.onFailure(error_msg, e);
                            dismissProgressDialog();
                        }
                    });
                }
                break;
        }
    }
}
