/*
 * Shows the details of one inquiry or quotation in four pages (base, demand, contact, price list)
 * behind four tab labels, with a collect toggle in the title bar. toActivity packs the id and
 * businessType into the launch intent. afterSetContentView reads them back, initializes the
 * InquirySheetDetailConstant holder, stores the id on it and requests the detail. Only when that
 * request succeeds is the collect icon's selected state set and the pager built with the returned
 * data. From then on, pager scrolling moves the indicator and restyles the labels, and the collect
 * icon flips after each successful server call.
 */
package com.syrodex.yijijia.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aplus.kira.kiralibrary.tools.UsualTools;
import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.fragment.InquirySheetDetailBaseFragment;
import com.syrodex.yijijia.fragment.InquirySheetDetailContactImfFragment;
import com.syrodex.yijijia.fragment.InquirySheetDetailDemandFragment;
import com.syrodex.yijijia.fragment.InquirySheetDetailPriceListFragment;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.constant.InquirySheetDetailConstant;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.InquiryDetailResult;

import java.util.ArrayList;

/**
 * 询价单详情
 */
public class InquirySheetDetailActivity extends BaseActivity {
    /**
     * Works without an Activity at hand: it starts from the application context, which Android
     * allows only with FLAG_ACTIVITY_NEW_TASK. businessType 1 selects the inquiry detail request
     * in getData, and any other value selects the quotation request.
     */
    public static void toActivity(int businessType, int id) {
        Intent intent = new Intent(MyApplication.getApplication(), InquirySheetDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("businessType", businessType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getApplication().startActivity(intent);
    }

    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_base)
    TextView tvBase;
    @BindView(R.id.tv_demand)
    TextView tvDemand;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.vg)
    ViewPager vg;
    @BindView(R.id.tv_list)
    TextView tvList;
    @BindView(R.id.img_right2)
    ImageView imgRight2;

    /**
     * Page the pager last rested on. scroll uses it as the base of the indicator position, and
     * changeText highlights its label.
     */
    private int currentPosition;
    /**
     * Both values come from the launch intent and default to 0 when absent. id is also reused by
     * the collect and cancel-collect requests.
     */
    private int businessType;
    private int id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_inquiry_sheet_detail;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("询价单详情");
        imgRight2.setImageResource(R.drawable.selector_tv_collection);
        businessType = getIntent().getIntExtra("businessType", 0);
        id = getIntent().getIntExtra("id", 0);
        InquirySheetDetailConstant.getConstant().init();
        InquirySheetDetailConstant.getConstant().id = id;
        getData();
    }

    /**
     * The two branches differ only in the endpoint called, and both handle the same
     * InquiryDetailResult the same way. The pager receives its adapter only in onSuccess, so until
     * a request succeeds the tabs have no pages behind them.
     */
    private void getData() {
        if (businessType == 1) {
            MNet.get().getInquiryDetail(id, new MCommonCallback<InquiryDetailResult>() {
                @Override
                public void onSuccess(InquiryDetailResult inquiryDetailResult) {
                    // The collect icon's selected state mirrors the server's follow flag.
                    // onViewClicked later reads it to choose between collecting and cancelling.
                    imgRight2.setSelected(inquiryDetailResult.getData().isIs_follow());
                    initVG(inquiryDetailResult.getData());
                }
            });
        } else {
            MNet.get().getQuotationDetail(id, new MCommonCallback<InquiryDetailResult>() {
                @Override
                public void onSuccess(InquiryDetailResult inquiryDetailResult) {
                    imgRight2.setSelected(inquiryDetailResult.getData().isIs_follow());
                    initVG(inquiryDetailResult.getData());
                }
            });
        }
    }

    /**
     * Builds the four pages once from the fetched data, passing each fragment businessType and the
     * same DataBean. List order must match the tab indices 0 to 3 used in changeText and
     * onViewClicked.
     */
    private void initVG(final InquiryDetailResult.DataBean data) {
        final ArrayList<BaseFragment> mFragments = new ArrayList<>();
        mFragments.add(InquirySheetDetailBaseFragment.getInstance(businessType, data));
        mFragments.add(InquirySheetDetailDemandFragment.getInstance(businessType, data));
        mFragments.add(InquirySheetDetailContactImfFragment.getInstance(businessType, data));
        mFragments.add(InquirySheetDetailPriceListFragment.getInstance(businessType, data));
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        // A limit of 4 covers the three neighbours the first or last page can have, so all four
        // pages stay created while swiping.
        vg.setOffscreenPageLimit(4);
        vg.setAdapter(adapter);
        vg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Tabs here are width/4 wide with centres at width/8 + k*width/4, and the line is placed from
     * currentPosition plus the drag fraction. Example with a 1080px screen and a 60px line:
     * resting on page 1 and dragging toward page 2 at offset 0.25 gives 135 - 30 + 1.25*270 = 442.
     * Dragging back toward page 0 reports position 0, so the else branch applies: at offset 0.75
     * it gives 105 + (1 - 0.25)*270 = 307.
     */
    private void scroll(int position, float positionOffset) {
        // Offset 0 means the pager rests exactly on position, which becomes current before the
        // margin is computed.
        if (positionOffset == 0) {
            currentPosition = position;
            changeText();
        }
        int width = UsualTools.getScreenWidth(getApplicationContext());
        int widthLine = vLine.getWidth();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vLine.getLayoutParams();
        if (position >= currentPosition) {
            layoutParams.leftMargin = (int) (width / 8f - widthLine / 2f + (currentPosition + positionOffset) * (width / 4f));
        } else {
            layoutParams.leftMargin = (int) (width / 8f - widthLine / 2f + (currentPosition - (1 - positionOffset)) * (width / 4f));
        }
        vLine.setLayoutParams(layoutParams);
    }

    /**
     * Uses the same reset-then-highlight pattern over four labels. All go to 12sp grey, then the
     * label for currentPosition goes to 14sp black, with getDimension results applied as pixel
     * sizes.
     */
    private void changeText() {
        tvBase.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));
        tvDemand.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));
        tvContact.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));
        tvList.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));

        tvBase.setTextColor(getResources().getColor(R.color.grey999));
        tvDemand.setTextColor(getResources().getColor(R.color.grey999));
        tvContact.setTextColor(getResources().getColor(R.color.grey999));
        tvList.setTextColor(getResources().getColor(R.color.grey999));
        switch (currentPosition) {
            case 0:
                tvBase.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp14));
                tvBase.setTextColor(getResources().getColor(R.color.black333));
                break;
            case 1:
                tvDemand.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp14));
                tvDemand.setTextColor(getResources().getColor(R.color.black333));
                break;
            case 2:
                tvContact.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp14));
                tvContact.setTextColor(getResources().getColor(R.color.black333));
                break;
            case 3:
                tvList.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp14));
                tvList.setTextColor(getResources().getColor(R.color.black333));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler of this activity through
        // ButterKnife; this runs after super.onCreate returns.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.img_right2, R.id.tv_base, R.id.tv_contact, R.id.tv_demand, R.id.tv_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The back icon finishes the activity at once, with no confirmation.
                finish();
                break;
            case R.id.tv_base:
                vg.setCurrentItem(0);
                break;
            case R.id.tv_demand:
                vg.setCurrentItem(1);
                break;
            case R.id.tv_contact:
                vg.setCurrentItem(2);
                break;
            case R.id.tv_list:
                vg.setCurrentItem(3);
                break;
            case R.id.img_right2:
                // A selected icon means the sheet is already collected, so a tap cancels the
                // collection; otherwise the tap collects it. The icon changes only in onSuccess,
                // so a failed request leaves it as it was.
                if (imgRight2.isSelected()) {
                    // The progress dialog is dismissed in both onSuccess and onFailure of the
                    // request started here.
                    showProgressDialog();
                    MNet.get().myCancelCollectInquiry(id, new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();
                            showOne(commonResult.getMessage());
                            imgRight2.setSelected(false);
                        }

                        @Override
                        public void onFailure(String errorMsg, Throwable e) {
                            // super.onFailure runs first to keep the callback's own failure
                            // handling, and then the progress dialog is closed.
                            super.onFailure(errorMsg, e);
                            dismissProgressDialog();
                        }
                    });
                } else {
                    showProgressDialog();
                    MNet.get().myCollectInquiry(id, new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();
                            showOne(commonResult.getMessage());
                            imgRight2.setSelected(true);
                        }

                        @Override
                        public void onFailure(String errorMsg, Throwable e) {
                            super.onFailure(errorMsg, e);
                            dismissProgressDialog();
                        }
                    });
                }
                break;
        }
    }
}
