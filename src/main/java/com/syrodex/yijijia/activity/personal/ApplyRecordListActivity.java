/*
 * Shows application records across five swipeable tabs, each an ApplyRecordListFragment built with
 * its own numeric argument, under a row of labels with a sliding underline. onPageScrolled calls
 * scroll on every frame. When a page settles, scroll records currentPosition and calls changeText
 * to restyle the labels. Label taps only call setCurrentItem, and the styling follows from the
 * scroll callbacks that result. The underline math divides the full screen width into five equal
 * tabs, so it treats the label row as spanning the whole screen.
 */
package com.syrodex.yijijia.activity.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aplus.kira.kiralibrary.tools.UsualTools;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.fragment.ApplyRecordListFragment;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.base.BaseFragment;

import java.util.ArrayList;

public class ApplyRecordListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.tv_communicate)
    TextView tvCommunicate;
    @BindView(R.id.tv_interview)
    TextView tvInterview;
    @BindView(R.id.tv_inappropriate)
    TextView tvInappropriate;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.vg)
    ViewPager vg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_record;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("申请记录");
        // A limit of 5 with five pages keeps every page attached, so switching tabs does not tear
        // down and rebuild any page's views.
        vg.setOffscreenPageLimit(5);
        initVG();
    }
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();

    private void initVG() {
        // The pages are listed in tab order 0 to 4, matching tvAll, tvCheck, tvCommunicate,
        // tvInterview and tvInappropriate. The arguments are not in ascending order, so this list
        // and the label order must be edited together.
        mFragments.add(ApplyRecordListFragment.getInstance(0));
        mFragments.add(ApplyRecordListFragment.getInstance(2));
        mFragments.add(ApplyRecordListFragment.getInstance(3));
        mFragments.add(ApplyRecordListFragment.getInstance(6));
        mFragments.add(ApplyRecordListFragment.getInstance(4));
        // The adapter serves the same fragment instances from mFragments, so getCount is 5.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }
        };
        vg.setAdapter(adapter);
        // Only onPageScrolled is used. It also fires with a zero offset when a page settles, which
        // is what updates the labels.
        vg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Index of the page that last settled with a zero offset. It starts at 0 and decides which
     * label changeText highlights.
     */
    private int currentPosition;

    private void scroll(int position, float positionOffset) {
        // A zero offset means the pager is resting on position.
        if (positionOffset == 0) {
            currentPosition = position;
            changeText();
        }
        // Each of the five tabs counts as one fifth of the screen width, so tab i's centre lies at
        // width/10 + i * width/5.
        int width = UsualTools.getScreenWidth(getApplicationContext());
        int widthLine = vLine.getWidth();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vLine.getLayoutParams();
        // When moving forward or at rest, the line's left edge sits half the line's width left of
        // the centre reached after position + offset tabs. Example with a 1080 screen and a 60
        // line: 108 - 30 + 2 * 216 = 510 at rest on tab 2, and 78 + 1.5 * 216 = 402 halfway from
        // tab 1 to tab 2.
        if (position >= currentPosition) {
            params.leftMargin = (int) (width / 10f - widthLine / 2f + (position + positionOffset) * (width / 5f));
        } else {
            // A backward swipe reports the page on the left as position, with the offset running
            // from 1 down to 0. This therefore also comes to position + positionOffset tab widths,
            // so the line moves smoothly in both directions. The reported position is used, since
            // the settled currentPosition lags while the pager crosses a middle page.
            params.leftMargin = (int) (width / 10f - widthLine / 2f + (position + 1 - (1 - positionOffset)) * (width / 5f));
        }
        vLine.setLayoutParams(params);
    }

    /**
     * Resets all five labels to the small grey style, then gives the label at currentPosition the
     * larger dark style. A position outside 0 to 4 would leave every label plain.
     */
    private void changeText() {
        tvAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));
        tvCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));
        tvCommunicate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));
        tvInterview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));
        tvInappropriate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));

        tvAll.setTextColor(getResources().getColor(R.color.grey999));
        tvCheck.setTextColor(getResources().getColor(R.color.grey999));
        tvCommunicate.setTextColor(getResources().getColor(R.color.grey999));
        tvInterview.setTextColor(getResources().getColor(R.color.grey999));
        tvInappropriate.setTextColor(getResources().getColor(R.color.grey999));
        switch (currentPosition) {
            case 0:
                tvAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp14));
                tvAll.setTextColor(getResources().getColor(R.color.black333));
                break;
            case 1:
                tvCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp14));
                tvCheck.setTextColor(getResources().getColor(R.color.black333));
                break;
            case 2:
                tvCommunicate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp14));
                tvCommunicate.setTextColor(getResources().getColor(R.color.black333));
                break;
            case 3:
                tvInterview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp14));
                tvInterview.setTextColor(getResources().getColor(R.color.black333));
                break;
            case 4:
                tvInappropriate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp14));
                tvInappropriate.setTextColor(getResources().getColor(R.color.black333));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Each label maps to its page index. This mapping must match the fragment order in initVG and
     * the cases in changeText.
     */
    @OnClick({R.id.img_back, R.id.tv_all, R.id.tv_check, R.id.tv_communicate, R.id.tv_inappropriate, R.id.tv_interview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_all:
                vg.setCurrentItem(0);
                break;
            case R.id.tv_check:
                vg.setCurrentItem(1);
                break;
            case R.id.tv_communicate:
                vg.setCurrentItem(2);
                break;
            case R.id.tv_interview:
                vg.setCurrentItem(3);
                break;
            case R.id.tv_inappropriate:
                vg.setCurrentItem(4);
                break;
        }
    }
}
