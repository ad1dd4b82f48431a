/*
 * Shows one second-hand market supplier. A launcher puts the supplier id into the intent, and the
 * screen reads it back once its layout is set. It then requests the supplier detail and fills the
 * company name, contact fields and logo when the response arrives. The back button only closes the
 * screen.
 */
package com.syrodex.yijijia.activity.main.secondhandMarket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.SecondhandMarketSupplierDetailResult;

public class SupplierDetailActivity extends BaseActivity {

    private int id;

    /**
     * Both launchers store the id under the key "id", which afterSetContentView reads back. The
     * fragment and activity overloads differ only in which object starts the activity.
     */
    public static void toActivity(Fragment fragment, int id) {
        Intent intent = new Intent(MyApplication.getApplication(), SupplierDetailActivity.class);
        intent.putExtra("id", id);
        fragment.startActivity(intent);
    }

    public static void toActivity(Activity activity, int id) {
        Intent intent = new Intent(MyApplication.getApplication(), SupplierDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_supplier_detail_for_sendhand_market;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // A missing extra yields 0, and that 0 is then sent to the detail request as is.
        id = getIntent().getIntExtra("id", 0);
        tvTitle.setText("供应商详情");
        getData();
    }

    private void getData() {
        // Only success is handled here. The views are filled from the response's data object, and
        // each contact line is prefixed with its fixed label.
        MNet.get().getSecondhandMarketSupplierDetail(id, new MCommonCallback<SecondhandMarketSupplierDetailResult>() {
            @Override
            public void onSuccess(SecondhandMarketSupplierDetailResult supplierDetailResult) {
                SecondhandMarketSupplierDetailResult.DataBean dataBean = supplierDetailResult.getData();
                tvCompanyName.setText(dataBean.getName());
                tvName.setText("姓名："+dataBean.getNicname());
                tvPhone.setText("电话："+dataBean.getPhone());
                tvAddress.setText("地址："+dataBean.getAddress());
                Glide.with(getApplicationContext()).load(dataBean.getLogo()).into(ivPic);

            }
        });
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
