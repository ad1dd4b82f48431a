/*
 * Shows a refreshable list of apply records for the browse value given to getInstance, fetched in
 * one request through MNet. Pull-to-refresh empties the adapter and calls getData again, whose
 * callback appends the records, ends the refresh indicator and shows the tip text when the list is
 * empty. Tapping a row opens the job detail screen for that record's job id. Views are bound by
 * ButterKnife in onCreateView and released in onDestroyView, so the network callbacks check
 * getView before touching them.
 */
package com.syrodex.yijijia.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.main.talentMarket.JobDetailActivity;
import com.syrodex.yijijia.adapter.ApplyRecordAdapter;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.ApplyRecordResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class ApplyRecordListFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    Unbinder unbinder;

    private ApplyRecordAdapter adapter;
    /**
     * Read from the arguments and sent unchanged to getApplyRecordList on every fetch.
     */
    int browse;

    /**
     * Stores browse in the arguments bundle so afterSetContentView can read it back, and the value
     * is kept when the system recreates the fragment.
     */
    public static ApplyRecordListFragment getInstance(int browse) {
        ApplyRecordListFragment fragment = new ApplyRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("browse", browse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_record;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // getArguments() is null when the fragment was not built through getInstance, and this
        // call would then throw.
        browse = getArguments().getInt("browse");
        lRefresh.setEnableRefresh(true);
        // With load-more off, the whole list comes from one request and onLoadmore has nothing to
        // do.
        lRefresh.setEnableLoadmore(false);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing first matters because getData appends, so without it a refresh would
                // show each record twice.
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });

        initRv();

        getData();
    }

    private void initRv() {
        adapter = new ApplyRecordAdapter(getContext());
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder commonHolder, int position) {
                JobDetailActivity.toActivity(ApplyRecordListFragment.this, adapter.getItem(position).getJob_id());
            }
        });
    }

    private void getData() {
        MNet.get().getApplyRecordList(browse, new MCommonCallback<ApplyRecordResult>() {
            @Override
            public void onSuccess(ApplyRecordResult applyRecordResult) {
                // An answer that comes after the view is gone has nothing left to show.
                if (getView() == null) {
                    return;
                }
                lRefresh.finishLoadmore();
                lRefresh.finishRefresh();
                // Appends to an adapter that is empty here, either on first load or after
                // onRefresh cleared it, so the tip check below sees the full count: zero records
                // shows the tip, one or more hides it.
                adapter.appendData(applyRecordResult.getData());

                if (adapter.getData().size() == 0) {
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                // On failure the rows and the tip keep their previous state; only the refresh
                // indicators are ended.
                super.onFailure(errorCode, e);
                if (getView() == null) {
                    return;
                }
                lRefresh.finishLoadmore();
                lRefresh.finishRefresh();
            }
        });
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
        unbinder.unbind();
    }
}
