/*
 * Lists the user's sale listings page by page, with pull-to-refresh and load-more, and lets each
 * row be deleted, edited or opened. The page field is shared state: load-more increments it before
 * calling getData, and refresh resets it to 1 and empties the adapter first. getData requests that
 * page and appends the returned rows. Both delete and a returned edit end in
 * lRefresh.autoRefresh(), so the list reloads through the same onRefresh path. initRv must create
 * the adapter before the first getData, because the success callback appends to it.
 */
package com.syrodex.yijijia.activity.main.secondhandMarket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.DeviceManagerAdapter;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.mInterface.ActivityResultCallback;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.EquipmentListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

/**
 * 二手市场-管理-出售
 */
public class DeviceManagerListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * One-based number of the page most recently requested. It is changed only by the refresh
     * listener and by the rollback in getData's failure path.
     */
    private int page = 1;
    /**
     * Created in initRv and null until then, so every use of it depends on initRv having run.
     */
    DeviceManagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_manager_list;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("设备管理");
        // Both gestures are turned on, and one listener serves both of them.
        lRefresh.setEnableRefresh(true);
        lRefresh.setEnableLoadmore(true);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is increased before the request, so after pages 1 and 2 have loaded,
                // the next load-more asks for page 3.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // The rows are cleared before the request, so the appended page 1 does not sit
                // beside rows that are already shown.
                adapter.setNewData(new ArrayList<EquipmentListResult.DataBean>());
                getData();
            }
        });
        // initRv runs before the first getData because getData's success callback appends to the
        // adapter.
        initRv();
        getData();
    }

    private void initRv() {
        this.adapter = new DeviceManagerAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setViewClickListener(new DeviceManagerAdapter.ViewClickListener() {
            @Override
            public void onDel(final EquipmentListResult.DataBean bean) {
                // The dialog is dismissed on both success and failure, so it cannot stay on screen
                // after the request ends.
                showProgressDialog();
                MNet.get().delEquipment(bean.getId(), new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        dismissProgressDialog();
                        showOne(commonResult.getMessage());
                        // The row is removed locally by the same bean instance, then the list
                        // reloads from page 1, since the server's later pages moved up by one.
                        adapter.getData().remove(bean);
                        adapter.notifyDataSetChanged();
                        lRefresh.autoRefresh();
                    }

                    @Override
                    public void onFailure(String msg, Throwable throwable) {
                        super.onFailure(msg, throwable);
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onEdit(EquipmentListResult.DataBean bean) {
                Intent intent = new Intent(DeviceManagerListActivity.this, AddSellDevicelActivity.class);
                // The editor receives the row's id under the "id" extra.
                intent.putExtra("id", bean.getId());
                // When the editor returns a result, autoRefresh triggers
                // onRefresh, which reloads from page 1.
                startActivity(intent, Constant.DEVICE_CODE, new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent intent) {
                        lRefresh.autoRefresh();
                    }
                });
            }

            @Override
            public void onItemClick(EquipmentListResult.DataBean bean) {
                // Opening a row shows the listing's detail screen, passing only its id.
                DeviceDetailActivity.toActivity(DeviceManagerListActivity.this, bean.getId());
            }
        });
    }

    private void getData() {
        MNet.get().getSecondhandMarketEquipmentList(page, new MCommonCallback<EquipmentListResult>() {
            @Override
            public void onSuccess(EquipmentListResult equipmentListResult) {
                // getData does not track whether a refresh or a load-more started it, so it stops
                // both indicators.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // The new page is added after the existing rows; an empty page adds nothing and
                // leaves the earlier rows in place.
                adapter.appendData(equipmentListResult.getData());
                // The tip is based on the adapter's total rows, not on this page. An empty page 3
                // after 20 rows keeps the tip hidden, while an empty page 1 shows it.
                if (adapter.getData().size() == 0) tvTip.setVisibility(View.VISIBLE);
                else tvTip.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String msg, Throwable throwable) {
                // On failure the list keeps its rows, the indicators are stopped and a failed
                // load-more gives its page back.
                super.onFailure(msg, throwable);
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // A failed request for page 3 sets page back to 2, so the next load-more asks for
                // page 3 again. A failed page 1 stays at 1.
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
