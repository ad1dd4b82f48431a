/*
 * Shows a paged list of secondhand-market suppliers with pull-to-refresh and load-more. The page
 * field is the only paging state: refresh resets it to 1 and clears the adapter, load-more
 * increments it, and each request reads it. Each successful response is appended to the end of the
 * list. A failed load-more rolls page back so the next attempt asks for the same page again.
 * Tapping a row opens the detail screen for that supplier's id, and the header buttons close the
 * host activity or open the search screen.
 */
package com.syrodex.yijijia.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.SearchActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.SupplierDetailActivity;
import com.syrodex.yijijia.adapter.SupplierAdapter;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.constant.SearchType;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.SecondhandMarketSupplierListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class SecondhandMarketSupplierFragment extends BaseFragment {
    @BindView(R.id.iv_more_type)
    ImageView ivMoreType;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.rv)
    RecyclerView rv;
    Unbinder unbinder;
    /**
     * One-based page number sent with each request; it is changed before the request is made, not
     * after the response arrives.
     */
    private int page = 1;
    private SupplierAdapter adapter;


    public static SecondhandMarketSupplierFragment getInstance() {
        SecondhandMarketSupplierFragment fragment = new SecondhandMarketSupplierFragment();
        Bundle bundle = new Bundle();

        // The bundle is left empty, so the fragment is created without any input.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_secondhand_market_supplier;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("示例二手市场");
        lRefresh.setEnableRefresh(true);
        lRefresh.setEnableLoadmore(true);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing before the request leaves the list empty while page 1 loads; without
                // it, page 1 would be appended a second time and its rows would be duplicated.
                page = 1;
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });

        initRv();

        getData();
    }

    private void initRv() {
        adapter = new SupplierAdapter(getContext());

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // The position comes from the adapter's own click handling, so getItem returns the
                // row that was tapped and its id selects the detail page.
                SupplierDetailActivity.toActivity(SecondhandMarketSupplierFragment.this,
                        adapter.getItem(position).getId());
            }
        });
    }

    private void getData() {
        MNet.get().getSecondhandMarketSupplierList(page, null, new MCommonCallback<SecondhandMarketSupplierListResult>() {
            @Override
            public void onSuccess(SecondhandMarketSupplierListResult result) {
                // The response can arrive after the view has been destroyed and unbound, and
                // touching lRefresh then would fail.
                if (getView() == null) {
                    return;
                }
                // Both finish calls run on every response because the same callback serves refresh
                // and load-more, and only one of them is in progress.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                adapter.appendData(result.getData());
            }

            @Override
            public void onFailure(String msg, Throwable throwable) {
                super.onFailure(msg, throwable);
                if (getView() == null) {
                    return;
                }
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // Example: load-more raised page from 2 to 3 and the request failed, so page goes
                // back to 2 and the next load-more asks for 3 again; a failed refresh leaves page
                // at 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // BaseFragment.onCreateView has already inflated and bound this view. This second bind
        // stores its Unbinder in this class's own field, because the base field is
        // package-private, and onDestroyView releases it after the base one.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.img_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Finishes the whole host activity, not only this fragment.
                getActivity().finish();

                break;
            case R.id.tv_search:
                SearchActivity.toActivity(getContext(), SearchType.SECONDHAND_MARKET_SUPPLIER);

                break;
        }
    }
}
