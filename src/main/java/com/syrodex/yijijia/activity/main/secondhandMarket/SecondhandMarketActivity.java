/*
 * Hosts the four tabs of the second-hand market, each in its own FrameLayout container.
 * replaceFragment shows only the chosen container and replaces its content with the fragment
 * returned by that tab's getInstance. changeIcons then marks the matching icon and label as
 * selected. lastIndex records the current tab so that repeated taps are ignored unless the call is
 * forced. afterSetContentView forces tab 1 at start, after fragmentManager has been set.
 */
package com.syrodex.yijijia.activity.main.secondhandMarket;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.fragment.SecondhandMarketFindBuyerFragment;
import com.syrodex.yijijia.fragment.SecondhandMarketMainFragment;
import com.syrodex.yijijia.fragment.SecondhandMarketPersonalFragment;
import com.syrodex.yijijia.fragment.SecondhandMarketSupplierFragment;
import com.syrodex.yijijia.pub.base.BaseActivity;

/**
 * 二手市场
 */
public class SecondhandMarketActivity extends BaseActivity {

    @BindView(R.id.iv_main)
    ImageView ivMain;
    @BindView(R.id.tv_main)
    TextView tvMain;
    @BindView(R.id.iv_device)
    ImageView ivDevice;
    @BindView(R.id.tv_device)
    TextView tvDevice;
    @BindView(R.id.iv_supplier)
    ImageView ivSupplier;
    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.iv_personal)
    ImageView ivPersonal;
    @BindView(R.id.tv_personal)
    TextView tvPersonal;
    @BindView(R.id.l_fragment1)
    FrameLayout lFragment1;
    @BindView(R.id.l_fragment2)
    FrameLayout lFragment2;
    @BindView(R.id.l_fragment3)
    FrameLayout lFragment3;
    @BindView(R.id.l_fragment4)
    FrameLayout lFragment4;
    /**
     * Starts at 0, which matches no tab, and holds 1 to 4 once a tab has been shown.
     */
    private int lastIndex;
    /**
     * Set in afterSetContentView; replaceFragment needs it, so it must not be called before that.
     */
    private FragmentManager fragmentManager;


    @Override
    public int getLayoutId() {
        return R.layout.activity_secondhand_market;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // The call is forced so the first tab is built even if lastIndex already holds 1.
        replaceFragment(1, true);
    }

    private void replaceFragment(int index, boolean isForce) {
        // Tapping tab 2 while tab 2 is showing returns at once; tapping tab 3 carries on.
        if (lastIndex == index && !isForce) return;
        // lastIndex is recorded before the switch, so an index outside 1 to 4 hides every
        // container, selects no icon, and is still stored.
        this.lastIndex = index;
        // Every container is hidden first, so exactly one is visible after a valid index.
        lFragment1.setVisibility(View.GONE);
        lFragment2.setVisibility(View.GONE);
        lFragment3.setVisibility(View.GONE);
        lFragment4.setVisibility(View.GONE);
        switch (index) {
            case 1:
                lFragment1.setVisibility(View.VISIBLE);
                FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                // replace swaps out whatever fragment this container held. commitAllowingStateLoss
                // commits even after the activity state is saved, but that change can be lost if
                // the activity is restored.
                transaction1.replace(R.id.l_fragment1, SecondhandMarketMainFragment.getInstance());
                transaction1.commitAllowingStateLoss();
                break;
            case 2:
                lFragment2.setVisibility(View.VISIBLE);
                FragmentTransaction transaction2 = fragmentManager.beginTransaction();
                transaction2.replace(R.id.l_fragment2, SecondhandMarketFindBuyerFragment.getInstance());
                transaction2.commitAllowingStateLoss();
                break;
            case 3:
                lFragment3.setVisibility(View.VISIBLE);
                FragmentTransaction transaction3 = fragmentManager.beginTransaction();
                transaction3.replace(R.id.l_fragment3, SecondhandMarketSupplierFragment.getInstance());
                transaction3.commitAllowingStateLoss();
                break;
            case 4:
                lFragment4.setVisibility(View.VISIBLE);
                FragmentTransaction transaction4 = fragmentManager.beginTransaction();
                transaction4.replace(R.id.l_fragment4, SecondhandMarketPersonalFragment.getInstance());
                transaction4.commitAllowingStateLoss();
                break;

        }
        // Icons are updated only after the container switch, and for the same index.
        changeIcons(index);
    }

    private void changeIcons(int index) {
        // All eight views are cleared first, so only the chosen tab's icon and label stay
        // selected.
        ivMain.setSelected(false);
        tvMain.setSelected(false);
        ivDevice.setSelected(false);
        tvDevice.setSelected(false);
        ivSupplier.setSelected(false);
        tvSupplier.setSelected(false);
        ivPersonal.setSelected(false);
        tvPersonal.setSelected(false);
        switch (index) {
            case 1:
                ivMain.setSelected(true);
                tvMain.setSelected(true);
                break;
            case 2:
                ivDevice.setSelected(true);
                tvDevice.setSelected(true);
                break;
            case 3:
                ivSupplier.setSelected(true);
                tvSupplier.setSelected(true);

                break;
            case 4:
                ivPersonal.setSelected(true);
                tvPersonal.setSelected(true);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are bound after super.onCreate, onto this activity's fields.
        ButterKnife.bind(this);
    }


    /**
     * The four tab areas map to indexes: main 1, device 2, supplier 3, personal 4. These calls are
     * not forced, so tapping the current tab does nothing.
     */
    @OnClick({R.id.l_main, R.id.l_device, R.id.l_personal, R.id.l_supplier})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.l_main:
                replaceFragment(1, false);
                break;
            case R.id.l_device:
                replaceFragment(2, false);
                break;
            case R.id.l_supplier:
                replaceFragment(3, false);
                break;
            case R.id.l_personal:
                replaceFragment(4, false);
                break;
        }
    }


}
