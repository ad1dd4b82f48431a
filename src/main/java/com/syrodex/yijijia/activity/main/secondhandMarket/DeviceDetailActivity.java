/*
 * Shows one second-hand device's details, fetched by the id passed in the launching Intent, and
 * lets the user book a viewing or ask for a price. The static toActivity helpers put that id under
 * "id". afterSetContentView reads the id, wires the two input dialogs and then calls getData,
 * which fills the picture banner and the text rows from the server response. Both dialogs submit
 * through MNet.bookEquipment with the same id; they differ in the request kind and in which fields
 * are required. The banner's autoplay follows the pause, resume and destroy callbacks.
 */
package com.syrodex.yijijia.activity.main.secondhandMarket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvefen.bannerplayer.PlayerBanner;
import com.ralvefen.bannerplayer.listener.OnBannerClickListener;
import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.dialog.AskPriceDialog;
import com.syrodex.yijijia.dialog.BookSeeDeviceDialog;
import com.syrodex.yijijia.dialog.MultiBigPictureDialog;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.entity.BannerEntity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.EquipmentDetailResult;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.banner)
    PlayerBanner mBanner;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_broad)
    TextView tvBroad;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_manufacture)
    TextView tvManufacture;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_made_from)
    TextView tvMadeFrom;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.tv_maintain)
    TextView tvMaintain;
    @BindView(R.id.tv_maintain_time)
    TextView tvMaintainTime;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_wx)
    TextView tvWx;


    /**
     * Device id read from the Intent extra, and 0 when the activity starts without one; the detail
     * request and both dialog submissions use it.
     */
    private int id;

    BookSeeDeviceDialog bookSeeDeviceDialog;
    AskPriceDialog askPriceDialog;

    /**
     * Both overloads build the same Intent with the application context; they differ only in
     * whether a fragment or an activity starts it.
     */
    public static void toActivity(Fragment fragment, int id) {
        Intent intent = new Intent(MyApplication.getApplication(), DeviceDetailActivity.class);
        intent.putExtra("id", id);
        fragment.startActivity(intent);
    }

    public static void toActivity(Activity activity, int id) {
        Intent intent = new Intent(MyApplication.getApplication(), DeviceDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("id", 0);
        tvTitle.setText("设备详情");
        bookSeeDeviceDialog = new BookSeeDeviceDialog(this);
        askPriceDialog = new AskPriceDialog(this);
        bookSeeDeviceDialog.setBookClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four booking fields are required and checked in this order, and the first
                // empty one shows its hint and stops the submit. The time comes from a TextView,
                // trimmed, not from an EditText.
                String name = getEditString(bookSeeDeviceDialog.getEtName());
                if (name.equals("")) {
                    showOne(bookSeeDeviceDialog.getEtName().getHint().toString());
                    return;
                }
                String phone = getEditString(bookSeeDeviceDialog.getEtPhone());
                if (phone.equals("")) {
                    showOne(bookSeeDeviceDialog.getEtPhone().getHint().toString());
                    return;
                }
                String date = bookSeeDeviceDialog.getTvBookTime().getText().toString().trim();
                if (date.equals("")) {
                    showOne(bookSeeDeviceDialog.getTvBookTime().getHint().toString());
                    return;
                }
                String info = getEditString(bookSeeDeviceDialog.getEtRemark());
                if (info.equals("")) {
                    showOne(bookSeeDeviceDialog.getEtRemark().getHint().toString());
                    return;
                }
                // The dialog closes before the request, but its fields are cleared only on
                // success, so after a failure reopening it still shows what was typed.
                bookSeeDeviceDialog.dismiss();
                showProgressDialog();
                // The "subscribe" kind carries name, phone, time and remark.
                MNet.get().bookEquipment(id, "subscribe", name, phone, date, info, new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        showOne(commonResult.getMessage());
                        dismissProgressDialog();
                        bookSeeDeviceDialog.clearData();
                    }

                    @Override
                    public void onFailure(String msg, Throwable e) {
                        super.onFailure(msg, e);
                        dismissProgressDialog();
                    }
                });
            }
        });
        askPriceDialog.setBookClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asking for a price needs only name and phone, checked in that order.
                String name = getEditString(askPriceDialog.getEtName());
                if (name.equals("")) {
                    showOne(askPriceDialog.getEtName().getHint().toString());
                    return;
                }
                String phone = getEditString(askPriceDialog.getEtPhone());
                if (phone.equals("")) {
                    showOne(askPriceDialog.getEtPhone().getHint().toString());
                    return;
                }
                askPriceDialog.dismiss();
                showProgressDialog();
                // The "inquiry" kind sends null for time and remark, since this dialog collects
                // neither.
                MNet.get().bookEquipment(id, "inquiry", name, phone, null, null, new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        showOne(commonResult.getMessage());
                        dismissProgressDialog();
                        askPriceDialog.clearData();
                    }

                    @Override
                    public void onFailure(String msg, Throwable e) {
                        super.onFailure(msg, e);
                        dismissProgressDialog();
                    }
                });
            }
        });
        getData();
    }


    private void getData() {
        MNet.get().getEquipmentDetail(id, new MCommonCallback<EquipmentDetailResult>() {
            @Override
            public void onSuccess(EquipmentDetailResult equipmentDetailResult) {
                EquipmentDetailResult.DataBean dataBean = equipmentDetailResult.getData();
                // Each picture string becomes one BannerEntity with a null second argument, and
                // the server's order is kept.
                List<String> pics = dataBean.getPics();

                List<BannerEntity> bannerDatas = new ArrayList<>();
                for (String bean : pics) {
                    BannerEntity entity = new BannerEntity(bean, null);
                    bannerDatas.add(entity);
                }
                // Any banner click opens the full-size viewer over all pictures; the clicked
                // position is not passed on.
                mBanner.setOnBannerClickListener(new OnBannerClickListener() {

                    @Override
                    public void OnBannerClick(PlayerBanner banner, int position) {
                        new MultiBigPictureDialog(DeviceDetailActivity.this).show2(bannerDatas);
                    }
                });
                mBanner.update(bannerDatas);
                // The price gets a currency sign in front and a unit after it; a price of 12.5
                // displays as "¥ 12.5万".
                tvPrice.setText("¥ " + dataBean.getPrice() + "万");
                tvStatus.setText(dataBean.getIssell());
                tvDate.setText(dataBean.getListtime());
                // info and contact are used without null checks, so the response must contain both
                // objects for the rows below to be filled.
                EquipmentDetailResult.DataBean.InfoBean info = dataBean.getInfo();
                tvDes.setText(dataBean.getDetails());
                tvBroad.setText("品牌型号：" + info.getBrand());
                tvType.setText("设备类型：" + info.getModel());
                tvColor.setText("设备颜色：" + info.getColor());
                // The weight row shows info.getGas() followed by "KG", and the use-year row below
                // shows info.getKilometre().
                tvWeight.setText("设备重量：" + info.getGas() + "KG");
                tvManufacture.setText("生产日期：" + info.getProduction_date());
                tvYear.setText("使用年限：" + info.getKilometre());
                tvMadeFrom.setText("国产进口：" + info.getCountry());
                tvUse.setText("设备用途：" + info.getUse());
                tvMaintain.setText("定期保养：" + info.getRegular_maintenance());
                tvMaintainTime.setText("保修到期时间：" + info.getMaintenance_time());
                tvPlace.setText("归属地：" + info.getRegion());
                EquipmentDetailResult.DataBean.ContactBean contact = dataBean.getContact();
                tvName.setText("姓名：" + contact.getUsername());
                tvPhone.setText("电话：" + contact.getTel());
                // The address row gets only its label; no response field is added to it.
                tvAddress.setText("地址：");
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Autoplay stops while the screen is paused, and onResume starts it again.
        mBanner.stopPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBanner.resumePlay();
    }

    /**
     * banner释放监听
     */
    @Override
    protected void onDestroy() {
        // Releases the banner first, then lets the base class finish destroying the activity.
        mBanner.releaseBanner();
        super.onDestroy();
    }

    @OnClick({R.id.img_back, R.id.bt_ask, R.id.bt_book})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_ask:
                // Both buttons only open their dialog. Submitting happens in the listeners set in
                // afterSetContentView.
                askPriceDialog.show();
                break;
            case R.id.bt_book:
                bookSeeDeviceDialog.show();
                break;
        }
    }
}
