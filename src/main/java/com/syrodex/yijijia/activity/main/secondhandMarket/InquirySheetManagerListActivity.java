/*
 * Lists the user's inquiries page by page, with pull-to-refresh and load-more, and the rows have
 * no click actions. The page field is shared state: load-more increments it before calling
 * getData, and refresh resets it to 1 and clears the adapter first. getData requests that page and
 * appends the rows. The tip view appears only when no rows are loaded at all. initRv must create
 * the adapter before the first getData.
 */
package com.syrodex.yijijia.activity.main.secondhandMarket;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.AskPriceManagerAdapter;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.entity.HomeEntity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.InquiryListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手市场-管理-寻购
 */
public class InquirySheetManagerListActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * One-based number of the page most recently requested. Failed load-mores lower it again.
     */
    private int page = 1;
    /**
     * Created in initRv and null until then.
     */
    AskPriceManagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_price_manager_list;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("询价管理");
        lRefresh.setEnableRefresh(true);
        lRefresh.setEnableLoadmore(true);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is increased before the request, so after page 2 has loaded, a
                // load-more asks for page 3.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // The rows are cleared first, so the reloaded page 1 is not appended after rows
                // that are already shown.
                adapter.setNewData(new ArrayList<InquiryListResult.DataBean>());
                getData();
            }
        });
        initRv();
        getData();
    }

    private void initRv() {
        List<HomeEntity> functionEntities = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            functionEntities.add(new HomeEntity());
        }
        // No click listener is set on this adapter, so tapping a row does nothing from this
        // screen.
        this.adapter = new AskPriceManagerAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
    }

    private void getData() {
        MNet.get().getInquiryList(page, new MCommonCallback<InquiryListResult>() {
            @Override
            public void onSuccess(InquiryListResult inquiryListResult) {
                // Which gesture started the request is not tracked, so both indicators are
                // stopped.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // The rows are appended after the existing ones; an empty page leaves the list
                // unchanged.
                adapter.appendData(inquiryListResult.getData());
                // The tip depends on the total row count, so it shows only when even page 1
                // returned nothing.
                if (adapter.getData().size() == 0) tvTip.setVisibility(View.VISIBLE);
                else tvTip.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String msg, Throwable throwable) {
                super.onFailure(msg, throwable);
                // On failure the current rows stay, the indicators are stopped and a failed
                // load-more gives its page back.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // A failed page 4 sets page back to 3, so the next load-more asks for page 4
                // again. A failed page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
