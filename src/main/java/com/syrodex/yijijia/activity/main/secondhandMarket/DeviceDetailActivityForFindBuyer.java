/*
 * Shows the detail of one purchase-request listing, looked up by its numeric id. Callers start it
 * through either toActivity overload, which stores the id under the "id" extra.
 * afterSetContentView reads that id back, sets the title and calls getData. getData's success
 * callback fills the bound text views from the result's data, info and contact parts. onCreate
 * binds the views after super.onCreate, and the back button only finishes the screen.
 */
package com.syrodex.yijijia.activity.main.secondhandMarket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.BuyDetailResult;

/**
 * 二手市场-信息-寻购
 */
public class DeviceDetailActivityForFindBuyer extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_broad)
    TextView tvBroad;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_life)
    TextView tvLife;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    private int id;

    /**
     * Starts the screen from a fragment. The intent is built on the application context and
     * carries the listing id under "id", the key afterSetContentView reads.
     */
    public static void toActivity(Fragment fragment, int id) {
        Intent intent = new Intent(MyApplication.getApplication(), DeviceDetailActivityForFindBuyer.class);
        intent.putExtra("id", id);
        fragment.startActivity(intent);
    }


    /**
     * Same as the fragment overload, but started from an activity.
     */
    public static void toActivity(Activity activity, int id) {
        Intent intent = new Intent(MyApplication.getApplication(), DeviceDetailActivityForFindBuyer.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail_for_find_buyer;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // A missing extra yields 0, and that 0 is still sent to the server as the listing id.
        id = getIntent().getIntExtra("id", 0);
        tvTitle.setText("设备详情");
        getData();
    }

    private void getData() {
        // Only onSuccess is overridden here, so a failed request goes to MCommonCallback's own
        // onFailure and the text views keep their layout text.
        MNet.get().getBuyEquipmentDetail(id, new MCommonCallback<BuyDetailResult>() {
            @Override
            public void onSuccess(BuyDetailResult equipmentDetailResult) {
                final BuyDetailResult.DataBean dataBean = equipmentDetailResult.getData();
                final BuyDetailResult.DataBean.InfoBean info = dataBean.getInfo();
                // The price gets a currency prefix and a 万 suffix, so a price of 12 is shown as "¥
                // 12万".
                tvPrice.setText("¥ " + dataBean.getPrice() + "万");
                tvDate.setText(dataBean.getAddtime());
                tvBroad.setText("设备品牌：" + info.getBrand());
                tvType.setText("设备类型：" + info.getModel());
                tvYear.setText("期望使用年限：" + info.getAge());
                // The kilometre value is shown under the expected-service-life label, with 年
                // appended.
                tvLife.setText("期望使用寿命：" + info.getKilometre() + "年");
                //基本信息
                final BuyDetailResult.DataBean.ContactBean contact = dataBean.getContact();
                tvName.setText("姓名：" + contact.getUsername());
                tvPhone.setText("电话：" + contact.getTel());
                // The WeChat, QQ and address rows show only their labels; no value from the result
                // is added to them.
                tvWx.setText("微信：");
                tvQq.setText("QQ：");
                tvAddress.setText("地址：");
                tvDes.setText(dataBean.getDetails());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * The back icon closes this screen and returns to whichever screen started it.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


}
