/*
 * Hosts three tabs, each in its own FrameLayout container. A tap on a tab layout calls
 * replaceFragment, which hides all three containers, shows the chosen one, swaps its fragment in
 * and then highlights the matching icon and label through changeIcons. On startup the activity
 * forces tab 1, fetches the user's personal info and stores it in Constant, and requests all
 * dynamic permissions. lastIndex is the only state carried between calls, and it makes a repeated
 * tap on the current tab do nothing.
 */
package com.syrodex.yijijia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.kuaishang.kssdk.KSConfig;

import com.aplus.kira.kiralibrary.tools.permission.PermissionCallback;
import com.aplus.kira.kiralibrary.tools.permission.PermissionUtil;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.fragment.InformationFragment;
import com.syrodex.yijijia.fragment.MainFragment;
import com.syrodex.yijijia.fragment.PersonalFragment;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.PersonalImfResult;

public class MainActivity extends BaseActivity {

    @BindView(R.id.l_fragment1)
    FrameLayout lFragment1;
    @BindView(R.id.iv_main)
    ImageView ivMain;
    @BindView(R.id.tv_main)
    TextView tvMain;
    @BindView(R.id.iv_imf)
    ImageView ivImf;
    @BindView(R.id.tv_imf)
    TextView tvImf;
    @BindView(R.id.iv_personal)
    ImageView ivPersonal;
    @BindView(R.id.tv_personal)
    TextView tvPersonal;
    @BindView(R.id.l_fragment2)
    FrameLayout lFragment2;
    @BindView(R.id.l_fragment3)
    FrameLayout lFragment3;
    private FragmentManager fragmentManager;
    /**
     * Starts at 0, which matches no tab, and is updated even when the index is outside 1 to 3.
     */
    private int lastIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // Must be assigned before replaceFragment runs, because every tab switch begins a
        // transaction on it.
        fragmentManager = getSupportFragmentManager();
        // Forced, so tab 1 is shown whatever lastIndex holds.
        replaceFragment(1, true);
        // On success the personal data is saved to Constant; on failure the base handling runs
        // first, then the message is passed to showOne.
        MNet.get().getPersonImf(new MCommonCallback<PersonalImfResult>() {
            @Override
            public void onSuccess(PersonalImfResult data) {
                Constant.savePersonalImf(data.getData());
            }

            @Override
            public void onFailure(String msg, Throwable t) {
                super.onFailure(msg, t);
                showOne(msg);
            }
        });
        PermissionUtil.getInstance(getApplicationContext()).requestAllDynamicPermissons(
                this,
                new PermissionCallback.OneMethodCallback() {
                    @Override
                    public void onPermissionCallback(String[] grantedPermissions, String[] deniedPermissions) {

                    }
                }
        );
    }


    /**
     * Skips only an unforced repeat of the current tab. For example, with lastIndex 2, a tap on
     * l_imf returns early and a tap on l_personal switches to tab 3. An index outside 1 to 3 hides
     * all containers, changes no fragment and deselects every icon.
     */
    private void replaceFragment(int index, boolean isForce) {
        if (lastIndex == index && !isForce) {
            return;
        }
        lastIndex = index;
        // All containers are hidden first so that exactly one is visible once the switch has run.
        lFragment1.setVisibility(View.GONE);
        lFragment2.setVisibility(View.GONE);
        lFragment3.setVisibility(View.GONE);
        switch (index) {
            case 1:
                lFragment1.setVisibility(View.VISIBLE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.l_fragment1, MainFragment.getInstance());
                // Commits even if the activity state was already saved, where a plain commit would
                // throw IllegalStateException; the change can then be lost on restore.
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                lFragment2.setVisibility(View.VISIBLE);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.l_fragment2, InformationFragment.getInstance());
                transaction.commitAllowingStateLoss();
                break;
            case 3:
                lFragment3.setVisibility(View.VISIBLE);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.l_fragment3, PersonalFragment.getInstance());
                transaction.commitAllowingStateLoss();
                break;
        }
        changeIcons(index);
    }

    private void changeIcons(int index) {
        // Clears all six views first so that only the chosen tab's icon and label stay selected;
        // the default case leaves none selected.
        ivMain.setSelected(false);
        tvMain.setSelected(false);
        ivImf.setSelected(false);
        tvImf.setSelected(false);
        ivPersonal.setSelected(false);
        tvPersonal.setSelected(false);
        switch (index) {
            case 1:
                ivMain.setSelected(true);
                tvMain.setSelected(true);
                break;
            case 2:
                ivImf.setSelected(true);
                tvImf.setSelected(true);
                break;
            case 3:
                ivPersonal.setSelected(true);
                tvPersonal.setSelected(true);
                break;
            default:
                break;
        }
    }


    @OnClick({R.id.l_main, R.id.l_imf, R.id.l_personal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.l_main:
                replaceFragment(1, false);
                break;
            case R.id.l_imf:
                replaceFragment(2, false);
                break;
            case R.id.l_personal:
                replaceFragment(3, false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KSConfig.closeDialog(this);
    }
}
