/*
 * Lists the user's inquiry sheets or quotations, chosen by the role in the stored personal info:
 * role 1 gets inquiries, and any other role or missing info gets quotations. The same role test
 * runs in afterSetContentView for the title, in initRv to pick the adapter type and click target,
 * and in getData to pick the request. All three must agree for the item casts to hold. Pull-down
 * refresh clears the adapter and reloads it, and a row tap opens the detail page with a type code
 * and the item id.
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
import com.syrodex.yijijia.adapter.InquiryOrderAdapter;
import com.syrodex.yijijia.adapter.QuotationAdapter;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.MInquiryListResult;
import com.syrodex.yijijia.pub.resultBean.MQuotationListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class InquirySheetActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Declared with the base adapter type because it holds either an InquiryOrderAdapter or a
     * QuotationAdapter, depending on role.
     */
    BaseRecyclerAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_inquiry_order_list;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {

        // role 1 sees inquiry sheets, everyone else sees quotations
        if(Constant.getPersonalImf() != null && Constant.getPersonalImf().role == 1){
            tvTitle.setText("我的询价单");
        }else{
            tvTitle.setText("我的报价单");
        }

        lRefresh.setEnableRefresh(true);
        // Load-more is off; each response is treated as the full list.
        lRefresh.setEnableLoadmore(false);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Cleared before reloading because getData appends to the adapter contents.
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });
        // initRv must run before getData, whose callbacks append into the adapter it creates.
        initRv();
        getData();
    }


    private void initRv() {
        if(Constant.getPersonalImf() != null && Constant.getPersonalImf().role == 1){
            adapter = new InquiryOrderAdapter(getApplicationContext());
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                    // The cast holds only because this listener is attached to the inquiry
                    // adapter, whose items come from getMyInquiry.
                    MInquiryListResult.DataBean bean = (MInquiryListResult.DataBean) adapter.getItem(position);
                    // Type code 1 marks an inquiry, set against the 2 used for quotations below.
                    InquirySheetDetailActivity.toActivity(1,bean.getId());
                }
            });
        }else{
            adapter = new QuotationAdapter(getApplicationContext());
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                    // Quotation branch: items come from getMyQuotation, so the cast matches, and
                    // the detail page gets type 2.
                    MQuotationListResult.DataBean bean = (MQuotationListResult.DataBean) adapter.getItem(position);
                    InquirySheetDetailActivity.toActivity(2,bean.getId());
                }
            });
        }

        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
    }


    private void getData() {
        if(Constant.getPersonalImf() != null && Constant.getPersonalImf().role == 1){
            // Inquiry list request; the result is appended and the empty tip is set from the total
            // adapter size.
            MNet.get().getMyInquiry( 0,new MCommonCallback<MInquiryListResult>() {
                @Override
                public void onSuccess(MInquiryListResult mInquiryListResult) {
                    lRefresh.finishRefresh();
                    lRefresh.finishLoadmore();
                    adapter.appendData(mInquiryListResult.getData());
                    if (adapter.getData().size() == 0) {
                        tvTip.setVisibility(View.VISIBLE);
                    } else {
                        tvTip.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(String message, Throwable throwable) {
                    // On failure only the refresh indicators are stopped; the list and tip keep
                    // their current state.
                    super.onFailure(message, throwable);
                    lRefresh.finishRefresh();
                    lRefresh.finishLoadmore();
                }
            });
        }else{
            // Quotation list request, handled the same way as the inquiry branch.
            MNet.get().getMyQuotation(new MCommonCallback<MQuotationListResult>() {
                @Override
                public void onSuccess(MQuotationListResult mQuotationListResult) {
                    lRefresh.finishRefresh();
                    lRefresh.finishLoadmore();
                    adapter.appendData(mQuotationListResult.getData());
                    if (adapter.getData().size() == 0) {
                        tvTip.setVisibility(View.VISIBLE);
                    } else {
                        tvTip.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(String message, Throwable throwable) {
                    super.onFailure(message, throwable);
                    lRefresh.finishRefresh();
                    lRefresh.finishLoadmore();
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the back-button click handler after the base onCreate has
        // run.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
