/*
 * Shows two swipeable pages, a job list and a company list, under a pair of tab labels with a
 * sliding underline. ViewPager scroll callbacks drive scroll, which moves the underline on every
 * frame. Once a page settles, scroll records currentPosition and calls changeText to highlight
 * that page's label. Tapping a label switches the page. The search label opens SearchActivity with
 * a search type chosen from currentPosition, so the search follows whichever page last settled.
 */
package com.syrodex.yijijia.activity.main.talentMarket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.SearchActivity;
import com.syrodex.yijijia.activity.personal.PersonalCenterActivity;
import com.syrodex.yijijia.fragment.CompanyListFragment;
import com.syrodex.yijijia.fragment.JobListFragment;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.constant.SearchType;

import java.util.ArrayList;

public class TalentMarketListActivityForJob extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_types)
    LinearLayout lTypes;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.vg)
    ViewPager vg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_talent_market_list_for_job;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("易机加人才市场");

        initVG();
    }


    /**
     * Holds the pages in tab order: index 0 is the job list and index 1 is the company list.
     * changeText, the label clicks and the search type all assume this order, so adding or
     * reordering pages means changing those switches too.
     */
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();

    private void initVG() {
        mFragments.add(JobListFragment.getInstance(1,null));
        mFragments.add(CompanyListFragment.getInstance());
        // The adapter reads straight from mFragments, so getCount is 2 and getItem returns the
        // same instance each time it is asked.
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
        // Only onPageScrolled is used. It fires on each frame of a swipe or of a setCurrentItem
        // animation, and with a zero offset when a page comes to rest, which is when scroll
        // updates the labels.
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
     * Index of the page that last settled with a zero offset. It starts at 0, matching the first
     * page shown, and the search click reads it.
     */
    private int currentPosition;

    private void scroll(int position, float positionOffset) {
        // A zero offset means the pager is resting on position, so the settled page is recorded
        // before the margin is computed.
        if (positionOffset == 0) {
            currentPosition = position;
            changeText();
        }
        int[] location = new int[2];
        lTypes.getLocationOnScreen(location);

        int width = lTypes.getWidth();
        int widthLine = vLine.getWidth();
        float begin = location[0] - widthLine / 2f + width / 4f;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vLine.getLayoutParams();
        // When moving toward a later page, the margin is begin plus currentPosition + offset tab
        // widths. With the numbers above, halfway from page 0 to page 1 gives 180 + 0.5 * 200 =
        // 280, and at rest on page 1 it gives 380.
        if (position >= currentPosition) {
            params.leftMargin = (int) (begin + (currentPosition + positionOffset) * (width / 2f));
        } else {
            // When moving back from the settled page, position is the page to the left and the
            // offset falls from 1 to 0, so the margin is begin plus currentPosition - 1 + offset
            // tab widths. From page 1 with an offset of 0.25: 180 + 0.25 * 200 = 230.
            params.leftMargin = (int) (begin + (currentPosition - (1 - positionOffset)) * (width / 2f));
        }
        vLine.setLayoutParams(params);
    }

    /**
     * Resets both labels to the small grey style, then gives only the label at currentPosition the
     * larger dark style, so exactly one label stands out after each settle.
     */
    private void changeText() {
        tvJob.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));
        tvCompany.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp12));

        tvJob.setTextColor(getResources().getColor(R.color.grey999));
        tvCompany.setTextColor(getResources().getColor(R.color.grey999));
        switch (currentPosition) {
            case 0:
                tvJob.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp14));
                tvJob.setTextColor(getResources().getColor(R.color.black333));
                break;
            case 1:
                tvCompany.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.sp14));
                tvCompany.setTextColor(getResources().getColor(R.color.black333));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The job and company labels only move the pager. Their styling then follows from the scroll
     * callbacks and is not set here.
     */
    @OnClick({R.id.img_back, R.id.bt_personal_center, R.id.tv_search, R.id.iv_search, R.id.tv_job, R.id.tv_company})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_personal_center:
                startActivity(PersonalCenterActivity.class);
                break;
            case R.id.tv_job:
                vg.setCurrentItem(0);
                break;
            case R.id.tv_company:
                vg.setCurrentItem(1);
                break;
            case R.id.tv_search:
                // A currentPosition of 0 searches jobs; any other value searches companies.
                SearchActivity.toActivity(getApplicationContext(),currentPosition==0?SearchType.TALLENT_MARKET_JOB:SearchType.TALLENT_MARKET_COMPANY);
                break;
        }
    }
}
