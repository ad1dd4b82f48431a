/*
 * Hosts the three-step form for publishing an inquiry sheet: a ViewPager of three page fragments
 * under three tab labels. afterSetContentView sets the title, calls init on the object from
 * AddInquirySheetConstant.getConstant(), and then builds the pager. As the pager scrolls, scroll
 * slides the vLine indicator under the tabs. Once the pager settles, scroll records
 * currentPosition and restyles the labels through changeText. Tapping a label selects its page,
 * and back presses go through a confirmation dialog.
 */
package com.syrodex.yijijia.activity.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aplus.kira.kiralibrary.Mdialog;
import com.aplus.kira.kiralibrary.tools.UsualTools;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.fragment.AddInquirySheetBaseFragment;
import com.syrodex.yijijia.fragment.AddInquirySheetContactImfFragment;
import com.syrodex.yijijia.fragment.AddInquirySheetDemandFragment;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.constant.AddInquirySheetConstant;

import java.util.ArrayList;

/**
 * 发布询价单
 */
public class AddInquirySheetActivity extends BaseActivity {


    /**
     * Indicator bar under the tab labels. scroll moves it by rewriting its leftMargin through a
     * cast to FrameLayout.LayoutParams, so its parent in the layout must be a FrameLayout.
     */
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

    /**
     * Index of the page the pager last came to rest on, that is, where the offset was exactly 0.
     * It starts at 0 and is read by changeText and by the branch choice in scroll.
     */
    private int currentPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_inquiry_sheet;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("发布询价订单");
        AddInquirySheetConstant.getConstant().init();
        initVG();
    }

    private void initVG() {
        // Each page fragment is created once and held in this list, and getItem hands back the
        // same instances by index. Page order here must match the tab indices used by changeText
        // and onViewClicked: 0 base, 1 demand, 2 contact.
        final ArrayList<BaseFragment> mFragments = new ArrayList<>();
        mFragments.add(AddInquirySheetBaseFragment.getInstance());
        mFragments.add(AddInquirySheetDemandFragment.getInstance());
        mFragments.add(AddInquirySheetContactImfFragment.getInstance());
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
        // A limit of 3 is at least the two neighbours any of the three pages can have, so every
        // page stays created and keeps its state while the user swipes.
        vg.setOffscreenPageLimit(3);
        vg.setAdapter(adapter);
        vg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only onPageScrolled is handled. It fires repeatedly during a drag or an animated
                // move, so both the indicator and the tab highlight are driven from scroll.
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
     * Places the indicator for a pager position plus its fractional offset. Each tab is width/3
     * wide with its centre at width/6 + k*width/3, and subtracting half the line width centres the
     * bar. Example with a 1080px screen and a 60px line: position 1 at offset 0.5 gives 180 - 30 +
     * 1.5*360 = 690, halfway between the tab centres 540 and 900.
     */
    private void scroll(int position, float positionOffset) {
        // An offset of exactly 0 means the pager sits on a page, so that page becomes current and
        // the labels are restyled. Calls made mid-drag only move the line.
        if (positionOffset == 0) {
            currentPosition = position;
            changeText();
        }
        int width = UsualTools.getScreenWidth(getApplicationContext());
        int widthLine = vLine.getWidth();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vLine.getLayoutParams();
        // While dragging left, position is the page on the left and the offset runs from 1 down
        // to 0, so both branches place the line at position + offset. The reported position is
        // used, since the settled currentPosition lags while the pager crosses a middle page.
        if (position >= currentPosition) {
            layoutParams.leftMargin = (int) (width / 6f - widthLine / 2f + (position + positionOffset) * (width / 3f));
        } else {
            layoutParams.leftMargin = (int) (width / 6f - widthLine / 2f + (position + 1 - (1 - positionOffset)) * (width / 3f));
        }
        vLine.setLayoutParams(layoutParams);
    }

    private void scrollTo(int position) {
        int width = UsualTools.getScreenWidth(getApplicationContext());
        int widthLine = vLine.getWidth();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vLine.getLayoutParams();
        layoutParams.leftMargin = (int) (width / 6f + (width / 3f) * position - widthLine / 2);
        vLine.setLayoutParams(layoutParams);
    }


    /**
     * Resets all three labels to the 12sp grey style, then enlarges and darkens the one for
     * currentPosition; a position outside 0 to 2 leaves all of them grey. Sizes from getDimension
     * are applied as pixels, hence COMPLEX_UNIT_PX.
     */
    private void changeText() {
        tvBase.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));
        tvDemand.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));
        tvContact.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));

        tvBase.setTextColor(getResources().getColor(R.color.grey999));
        tvDemand.setTextColor(getResources().getColor(R.color.grey999));
        tvContact.setTextColor(getResources().getColor(R.color.grey999));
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
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back never finishes directly. The first listener confirms and finishes the activity,
        // while the second only dismisses the dialog and keeps the sheet open.
        Mdialog.showBooleanDialog(this,
                "是否退出当前询价单页面？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @OnClick({R.id.img_back, R.id.tv_base, R.id.tv_contact, R.id.tv_demand})
    public void onViewClicked(View view) {
        // Tapping a tab label only asks the pager to move. The highlight and indicator then follow
        // from the onPageScrolled calls that the move produces.
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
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
        }
    }
}
