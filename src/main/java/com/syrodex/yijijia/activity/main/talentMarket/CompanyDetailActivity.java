/*
 * Shows one recruiting company with two swipeable tabs: a brief introduction and its job list. The
 * company id arrives in the launch intent. Once the detail request succeeds, the header and follow
 * button are filled, and initVG builds the pager from the same data bean. Paging events drive
 * scroll, which slides an underline beneath the two tab labels; when a page comes to rest, scroll
 * records it in currentPosition and changeText restyles the labels. The follow button's selected
 * state means "followed" and flips only after the server confirms.
 */
package com.syrodex.yijijia.activity.main.talentMarket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.fragment.CompanyBriefIntroductionFragment;
import com.syrodex.yijijia.fragment.JobListFragment;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.entity.JobCompanyDetailResult;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;

import java.util.ArrayList;

public class CompanyDetailActivity extends BaseActivity {

    private int id;

    /**
     * Both launchers put the id under "id", the key afterSetContentView reads. A caller that omits
     * it makes the screen request company 0.
     */
    public static void toActivity(Fragment fragment, int id) {
        Intent intent = new Intent(MyApplication.getApplication(), CompanyDetailActivity.class);
        intent.putExtra("id", id);
        fragment.startActivity(intent);
    }

    public static void toActivity(Activity activity, int id) {
        Intent intent = new Intent(MyApplication.getApplication(), CompanyDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_detail;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("id", 0);

        getData();
    }

    private void getData() {
        MNet.get().getJobCompanyDetail(id, new MCommonCallback<JobCompanyDetailResult>() {
            @Override
            public void onSuccess(JobCompanyDetailResult companyDetailResult) {
                JobCompanyDetailResult.DataBean bean = companyDetailResult.getData();
                Glide.with(getApplicationContext()).load(bean.getLogo()).into(ivPic);
                tvCompanyName.setText(bean.getName());
                tvDes.setText(bean.getJob_pr() + " |  " + bean.getCity() + " | " + bean.getJob_mun());
                // The selected state is set first and the label is derived from it, so the text
                // matches the follow state.
                tvFocus.setSelected(bean.isIs_follow());
                tvFocus.setText(tvFocus.isSelected() ? "取消关注" : "+关注");
                // The pager is built only after data arrives, because both tab fragments are
                // created from this bean.
                initVG(bean);
            }
        });
    }

    /**
     * Index of the page that last came fully to rest. scroll compares the scroll position against
     * it, and changeText highlights it.
     */
    private int currentPosition;
    private void initVG(final JobCompanyDetailResult.DataBean bean) {
        // List order fixes tab order: index 0 is the introduction and index 1 is the job list,
        // matching the cases in changeText.
        ArrayList<BaseFragment> mFragments = new ArrayList<>();
        mFragments.add(CompanyBriefIntroductionFragment.getInstance(bean));
        mFragments.add(JobListFragment.getInstance(2, bean));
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
        vg.setAdapter(adapter);
        // Only onPageScrolled is used. Its offset drives both the underline position and the
        // detection of a page at rest.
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

    private void scroll(int position, float positionOffset) {
        // An offset of exactly 0 means the page at position is fully shown. That page becomes
        // current and the labels are restyled before the underline is placed.
        if (positionOffset == 0) {
            currentPosition = position;
            changeText();
        }
        int[] location = new int[2];
        lTypes.getLocationOnScreen(location);
        // Each tab takes half of lTypes' width, so tab 0's centre lies at width/4. begin puts the
        // underline's centre there, and each tab step adds width/2.
        int width = lTypes.getWidth();
        int widthLine = vLine.getWidth();
        //基础位移
        float begin = location[0] - widthLine / 2f + width / 4f;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vLine.getLayoutParams();
        if (position >= currentPosition) {//向左滑动
            // Example with lTypes at x 0, width 400 and a 40-pixel line: begin is 80. A rest on
            // page 0 gives margin 80, a rest on page 1 gives 280, and halfway (currentPosition 0,
            // offset 0.5) gives 180.
            params.leftMargin = (int) (begin + (currentPosition + positionOffset) * (width / 2f));
        } else {//向右滑动
            // Swiping back from page 1 to 0, position is 0 and offset falls from near 1 to 0. With
            // currentPosition 1 this yields begin + offset × 200, the same track as the other
            // branch, ending at 80 in the example.
            params.leftMargin = (int) (begin + (currentPosition - (1 - positionOffset)) * (width / 2f));
        }
        vLine.setLayoutParams(params);
    }

    private void changeText() {
        // Both labels are reset to the small grey style first, so only the current tab ends up
        // large and dark. A currentPosition other than 0 or 1 leaves both plain.
        tvBrief.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));
        tvJobs.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));
        tvBrief.setTextColor(getResources().getColor(R.color.grey999));
        tvJobs.setTextColor(getResources().getColor(R.color.grey999));
        switch (currentPosition) {
            case 0:
                tvBrief.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp14));
                tvBrief.setTextColor(getResources().getColor(R.color.black333));

                break;
            case 1:
                tvJobs.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp14));
                tvJobs.setTextColor(getResources().getColor(R.color.black333));
                break;
        }
    }

    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.l_types)
    LinearLayout lTypes;
    @BindView(R.id.tv_brief)
    TextView tvBrief;
    @BindView(R.id.tv_jobs)
    TextView tvJobs;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.vg)
    ViewPager vg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.tv_focus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_focus:
                // The selected state picks unfollow or follow. The progress dialog closes on
                // success and failure alike, but state and label change only on success, so a
                // failed request leaves the button as it was.
                if (tvFocus.isSelected()) {
                    showProgressDialog();
                    MNet.get().cancelFocusCompany(id, new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();
                            showOne(commonResult.getMessage());
                            tvFocus.setSelected(false);
                            tvFocus.setText(tvFocus.isSelected() ? "取消关注" : "+关注");
                        }

                        @Override
                        public void onFailure(String msg, Throwable throwable) {
                            super.onFailure(msg, throwable);
                            dismissProgressDialog();
                        }
                    });
                } else {
                    showProgressDialog();
                    MNet.get().focusCompany(id, new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();
                            showOne(commonResult.getMessage());
                            tvFocus.setSelected(true);
                            tvFocus.setText(tvFocus.isSelected() ? "取消关注" : "+关注");
                        }

                        @Override
                        public void onFailure(String msg, Throwable throwable) {
                            super.onFailure(msg, throwable);
                            dismissProgressDialog();
                        }
                    });
                }
                break;
        }
    }
}
