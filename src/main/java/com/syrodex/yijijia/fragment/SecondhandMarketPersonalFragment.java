/*
 * Personal center for the second-hand market: it sets the title, prepares a role dialog, and opens
 * the device, booking and inquiry management screens from its rows. The dialog offers two fixed
 * roles. Picking one sends its id to the server, and on success the message is shown and the app
 * restarts at MainActivity in a fresh task.
 */
package com.syrodex.yijijia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.MainActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.BookManagerListActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.DeviceManagerListActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.InquirySheetManagerListActivity;
import com.syrodex.yijijia.dialog.SelectionDialog;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

import java.util.ArrayList;
import java.util.List;

public class SecondhandMarketPersonalFragment extends BaseFragment {

    Unbinder unbinder;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Built once in afterSetContentView and shown when the role row is tapped.
     */
    private SelectionDialog roleDialog;
    public static SecondhandMarketPersonalFragment getInstance() {
        SecondhandMarketPersonalFragment fragment = new SecondhandMarketPersonalFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("易机加二手市场");

        initRoloDialog();
    }

    /**
     * Role ids are the fixed strings "1" and "2", built locally rather than fetched; the chosen id
     * is passed unchanged to editSecondhandMarketUser.
     */
    private void initRoloDialog() {
        roleDialog = new SelectionDialog(getActivity());
        roleDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean entity) {
                MNet.get().editSecondhandMarketUser(entity.getId(), new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        // Skips the work if the fragment was detached before the response, since
                        // getActivity() would be null below.
                        if (getActivity() == null) {
                            return;
                        }
                        showOne(commonResult.getMessage());
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the current
                        // task, so MainActivity starts as the only screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
            }
        });

        List<SelectionResult.DataBean> roles = new ArrayList<>();

        SelectionResult.DataBean entity = new SelectionResult.DataBean();
        entity.setId("1");
        entity.setName("个人");
        roles.add(entity);
        entity = new SelectionResult.DataBean();
        entity.setId("2");
        entity.setName("商家");
        roles.add(entity);

        roleDialog.updateView(roles);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.img_back, R.id.l_role, R.id.l_device_manager, R.id.l_book_manager, R.id.l_ask_price_manager})
    public void onViewClicked(View view) {
        // Back finishes the host activity; the other rows open the role dialog or a management
        // list screen.
        switch (view.getId()) {
            case R.id.img_back:
                getActivity().finish();
                break;
            case R.id.l_role://选择角色

                roleDialog.show();

                break;
            case R.id.l_device_manager://设备管理
                startActivity(DeviceManagerListActivity.class);

                break;
            case R.id.l_book_manager://预约管理
                startActivity(BookManagerListActivity.class);

                break;
            case R.id.l_ask_price_manager://询价单管理
                startActivity(InquirySheetManagerListActivity.class);

                break;
        }
    }
}
