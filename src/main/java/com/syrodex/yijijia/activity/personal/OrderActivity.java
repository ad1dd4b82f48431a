/*
 * Shows the user's order list: getData fetches orders through MNet and appends them to a
 * MyOrderAdapter in a RecyclerView, and tvTip appears when the adapter ends up empty.
 * Pull-to-refresh clears the adapter and reloads, so each refresh replaces the list. Load-more is
 * disabled and its handler does nothing; the back button closes the screen.
 */
package com.syrodex.yijijia.activity.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.MyOrderAdapter;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.MOrderListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class OrderActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    MyOrderAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("我的订单");
        lRefresh.setEnableLoadmore(false);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // getData appends, so the adapter is emptied first; otherwise each refresh would
                // list the orders twice.
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });

        // Must run before getData, whose success callback writes into the adapter created here.
        initRv();

        getData();
    }

    private void initRv() {
        adapter = new MyOrderAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
    }

    private void getData() {
        MNet.get().getOrderList(new MCommonCallback<MOrderListResult>() {
            @Override
            public void onSuccess(MOrderListResult mOrderListResult) {
                // Both indicators are finished so the spinner stops regardless of which gesture
                // began the load.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();

                adapter.appendData(mOrderListResult.getData());

                // A refresh that returns no orders leaves zero items and shows the tip; any item
                // hides it.
                if (adapter.getData().size() == 0) {
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message, Throwable throwable) {
                // On failure the list and tip stay as they were; only the refresh indicator is
                // stopped.
                super.onFailure(message, throwable);
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
            }
        });
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
