/*
 * Shows the resumes returned by getPersonalResume in a pull-to-refresh list, and lets the user
 * open, delete or add one. afterSetContentView sets up the header and the refresh layout, builds
 * the adapter in initRv, then loads the list with getData. Each later reload goes through the
 * refresh listener, which empties the adapter before getData appends the server's list. Deleting a
 * row, or coming back from the add screen with a result, calls autoRefresh, so the list is rebuilt
 * from the server rather than edited in place. The tip view is shown only when the loaded list is
 * empty.
 */
package com.syrodex.yijijia.activity.personal.resume;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.MyResumeAdapter;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.mInterface.ActivityResultCallback;
import com.syrodex.yijijia.pub.mInterface.ExperienceViewClickListener;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

/**
 * 我的简历界面
 */

public class ResumeListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.img_right2)
    ImageView imgRight;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * Created in initRv. The refresh listener and both network callbacks read it, so it must exist
     * before any load starts.
     */
    private MyResumeAdapter adapter;

    /**
     * 简历列表
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_resume_list;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("我的简历");
        imgRight.setImageResource(R.mipmap.add2);
        lRefresh.setEnableRefresh(true);//是否启用下拉刷新功能
        // Only pull-to-refresh is active, so onLoadmore below is never triggered.
        // getPersonalResume takes no page argument and returns the whole list in one request.
        lRefresh.setEnableLoadmore(false);//是否启用上拉加载功能
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Cleared first because getData appends rather than replaces; without this a
                // refresh would show every resume twice.
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });
        // initRv must run before getData so the adapter exists when the response arrives.
        initRv();
        getData();
    }

    private void initRv() {
        adapter = new MyResumeAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {

            }
        });
        adapter.setExperienceViewClickListener(new ExperienceViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // The item's id is held as a string; the detail screen is given it parsed to an
                // int.
                ResumeDetailActivity.toActivity(ResumeListActivity.this, Integer.parseInt(adapter.getItem(position).getId()));
            }

            @Override
            public void onDelClick(int position) {
                // The dialog covers the screen while the delete request runs, and both callbacks
                // dismiss it.
                showProgressDialog();
                MNet.get().delResume(adapter.getItem(position).getId(), new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult t) {
                        dismissProgressDialog();
                        // The list is emptied and autoRefresh is called, which fires onRefresh
                        // above and reloads the full list from the server instead of removing only
                        // this row.
                        adapter.setNewData(new ArrayList<>());
                        lRefresh.autoRefresh();
                    }

                    @Override
                    public void onFailure(String message, Throwable e) {
                        super.onFailure(message, e);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * 获取个人简历
     */
    private void getData() {
        MNet.get().getPersonalResume(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult personalResumeResult) {
                // Both finish calls run on success and on failure, so the refresh header stops
                // whatever the outcome.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // appendData adds to what the adapter already holds, which is why callers clear it
                // first when they want a fresh list.
                adapter.appendData(personalResumeResult.getData());
                // The check runs after appending, so it looks at everything in the adapter, not
                // just this response. An empty response shows the tip only when the list was
                // already empty.
                if (adapter.getData().size() == 0) {
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message, Throwable e) {
                super.onFailure(message, e);
                // On failure the rows and the tip are left as they were.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects the @BindView fields and the @OnClick handler to this activity's views; the
        // fields stay null until this has run.
        ButterKnife.bind(this);
    }


    /**
     * Handles the back arrow and the add icon in the header.
     */
    @OnClick({R.id.img_back, R.id.img_right2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right2:
                // Opens the add screen with RESUME_CODE. A resume added there reloads the list.
                startActivity(AddResumeActivity.class, Constant.RESUME_CODE, new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent intent) {
                        lRefresh.autoRefresh();
                    }
                });
                break;
        }
    }
}
