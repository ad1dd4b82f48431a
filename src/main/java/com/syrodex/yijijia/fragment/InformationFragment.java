/*
 * Shows a paged list of news items in a pull-to-refresh list, and opens an item's detail screen
 * when it is tapped. The number of the page to fetch lives in one field. A pull-down sets it to 1
 * and clears the list, while a pull-up raises it, and each fetch appends its result to the
 * adapter. Descriptions longer than 50 characters are cut before display. Views are bound with
 * ButterKnife in onCreateView and released in onDestroyView.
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
import butterknife.Unbinder;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.information.InformationDetailActivity;
import com.syrodex.yijijia.adapter.ImfAdapter;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.NewsListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends BaseFragment {//资讯
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView unbinds it.
     */
    Unbinder unbinder;
    /**
     * One-based page number. A refresh resets it to 1, and a load-more raises it before the
     * request is sent and takes it back when the request fails.
     */
    private int page = 1;
    /**
     * Created in initRv. The refresh listener registered just before initRv runs only touches it
     * once a gesture fires, which is after initRv has run.
     */
    ImfAdapter adapter;

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static InformationFragment getInstance() {
        InformationFragment fragment = new InformationFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_imf;
    }


    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        imgBack.setVisibility(View.GONE);
        tvTitle.setText("易机加");
        lRefresh.setEnableRefresh(true);// 启用刷新
        lRefresh.setEnableLoadmore(true);//启用加载更多
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() { //刷新的监听事件
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {//上拉加载
                // The page is raised before the request is sent, so getData asks for the next
                // page; onFailure lowers it again.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//下拉刷新
                page = 1;
                // Results are always appended, so the list is emptied first to let page 1 replace
                // the old rows rather than add to them.
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });
        initRv();
        // Initial load of page 1 without any gesture.
        getData();
    }

    private void initRv() {
        adapter = new ImfAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // The clicked position indexes the adapter's items, and only the item's id is
                // passed on.
                InformationDetailActivity.toActivity(adapter.getItem(position).getId());
            }
        });
    }

    private void getData() {
        // Each call fetches the page currently held in the field and appends the result to what
        // the adapter already shows.
        MNet.get().getNews(0, page, new MCommonCallback<NewsListResult>() {
            @Override
            public void onSuccess(NewsListResult result) {
                // An answer that comes after the view is gone has nothing left to show.
                if (getView() == null) {
                    return;
                }
                List<NewsListResult.DataBean> data = result.getData();
                // A 60-character description becomes its first 50 characters plus "...", which is
                // 53 in all; one of 50 or fewer is left as it is.
                for (NewsListResult.DataBean bean : data) {
                    if (bean.getDescription().length() > 50) {
                        String newDes = bean.getDescription().substring(0, 50) + "...";
                        bean.setDescription(newDes);
                    }
                }
                adapter.appendData(data);
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
            }

            @Override
            public void onFailure(String msg, Throwable t) {
                showOne(msg);
                // The page that failed is asked for again by the next load-more.
                if (page > 1) {
                    // Page 1 is never lowered, so a failed first page is asked for as page 1
                    // again.
                    page--;
                }
                if (getView() == null) {
                    return;
                }
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after the parent has torn down the view, releasing the bound view references.
        unbinder.unbind();
    }
}
