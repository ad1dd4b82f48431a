/*
 * Shows the message-centre list: getData fetches the user's messages through MNet and appends them
 * to a MessageAdapter in a RecyclerView inside a SmartRefreshLayout. Tapping an item with a
 * nonzero info id opens InquirySheetDetailActivity. Pull-to-refresh empties the adapter and calls
 * getData again, so each refresh replaces the list. Load-more is switched off and its handler is
 * empty. tvTip shows whenever the adapter holds no items after a successful load.
 */
package com.syrodex.yijijia.activity.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.main.InquirySheetDetailActivity;
import com.syrodex.yijijia.adapter.MessageAdapter;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.MMessageResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * Created in initRv, which runs before the first getData, so the success callback and the
     * refresh listener always have an adapter to write into.
     */
    MessageAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("消息中心");
        lRefresh.setEnableRefresh(true);
        // With load-more off, only the refresh gesture ever reaches the listener, which is why
        // onLoadmore can stay empty.
        lRefresh.setEnableLoadmore(false);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing first matters because getData appends: without it, each refresh would
                // add the same messages again after the old ones.
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });

        initRv();
        getData();
    }

    private void initRv() {
        adapter = new MessageAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Items whose info id is 0 open nothing. Otherwise toActivity gets 1 as its first
                // argument only when the stored profile's role is 2 and the message type is
                // "offer"; every other case gets 2. For example, role 2 with type "notice" passes
                // 2.
                MMessageResult.DataBean bean=adapter.getItem(position);
                if(bean.getInfo_id()!=0){
                    if(Constant.getPersonalImf().role==2&&bean.getType().equals("offer")){
                        InquirySheetDetailActivity.toActivity(1,bean.getInfo_id());
                    }else {
                        InquirySheetDetailActivity.toActivity(2,bean.getInfo_id());
                    }
                }
            }
        });
    }

    private void getData() {
        MNet.get().getMyMessageList(new MCommonCallback<MMessageResult>() {
            @Override
            public void onSuccess(MMessageResult mMessageResult) {
                // Both finish calls run so the indicator stops whichever gesture started the
                // request.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                adapter.appendData(mMessageResult.getData());
                // Checked after appending, so the tip appears only when the whole list is empty,
                // as when a refresh returns zero messages.
                if (adapter.getData().size() == 0) {
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message, Throwable throwable) {
                // On failure the list keeps what it held, which after a refresh means it stays
                // empty, and tvTip keeps its previous visibility.
                super.onFailure(message, throwable);
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the back-button click handler to this activity's
        // views.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
