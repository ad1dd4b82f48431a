/*
 * Shows the booking list page by page in a RecyclerView inside a SmartRefreshLayout. Pull-down
 * refresh empties the adapter and reloads from page 1, and load-more fetches the next page.
 * getData appends each result to the adapter, and the empty-state tip is shown whenever the
 * adapter holds no rows after a successful load.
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
import com.syrodex.yijijia.adapter.BookManagerAdapter;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.BookListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class BookManagerListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.rv)
    RecyclerView rv;


    /**
     * Pages start at 1. Load-more increments the page before the request, and a failed request
     * takes it back; refresh resets it to 1.
     */
    private int page = 1;
    BookManagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_manager_list;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("预约管理");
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
                page = 1;
                // The adapter is cleared before the request because getData only appends; without
                // this, a refresh would add page 1 again below the old rows.
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });
        // The adapter must exist before the first getData, since the success callback appends to
        // it.
        initRv();
        getData();
    }

    private void initRv() {
        adapter = new BookManagerAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);

    }

    private void getData() {
        MNet.get().getBookList(page, new MCommonCallback<BookListResult>() {
            @Override
            public void onSuccess(BookListResult bookListResult) {
                // One callback serves both gestures, so both indicators are finished whichever one
                // started the request.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                adapter.appendData(bookListResult.getData());
                // This tests the accumulated total, not just this page, so an empty later page
                // leaves the tip hidden while earlier rows remain.
                if (adapter.getData().size() == 0) {
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg, Throwable e) {
                super.onFailure(msg, e);
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // Undoes the load-more increment so the next attempt asks for the same page. For
                // example, with page 2 loaded, load-more raises page to 3, and a failure brings it
                // back to 2. The guard keeps page at 1 when the first load or a refresh fails.
                if (page > 1) {
                    page--;
                }
            }
        });
    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
