/*
 * Loads and lists the quotes made on one inquiry, with pull-to-refresh. A row click either shows
 * the winner's contact details in a dialog or, for an enterprise inquiry, selects that quote as
 * the winner. getData fetches by the inquiry id and appends to the adapter, so refresh empties the
 * adapter first. Callbacks check getView so they never touch views after teardown.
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

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.PriceListAdapter;
import com.syrodex.yijijia.dialog.ContactImfDialog;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.InquiryDetailResult;
import com.syrodex.yijijia.pub.resultBean.MPriceListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class InquirySheetDetailPriceListFragment extends BaseFragment {

    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    Unbinder unbinder;

    private PriceListAdapter adapter;

    private int businessType;
    private InquiryDetailResult.DataBean data;

    public static InquirySheetDetailPriceListFragment getInstance(int businessType,
                                                                  InquiryDetailResult.DataBean data) {
        InquirySheetDetailPriceListFragment fragment = new InquirySheetDetailPriceListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("businessType", businessType);
        bundle.putSerializable("data", data);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inquiry_sheet_detail_price_list;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        businessType = getArguments().getInt("businessType", 0);
        data = (InquiryDetailResult.DataBean) getArguments().getSerializable("data");

        // Created once per view setup and reused for every winning-row click.
        contactImfDialog = new ContactImfDialog(getActivity());

        lRefresh.setEnableRefresh(true);
        // Load more is turned off, since the whole list comes back in one request.
        lRefresh.setEnableLoadmore(false);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Cleared before the request because getData appends, which would otherwise
                // duplicate rows.
                adapter.setNewData(new ArrayList<>());

                getData();
            }
        });

        initRv();

        getData();
    }

    /**
     * Rows that are neither winning nor on an enterprise inquiry do nothing when clicked.
     */
    private PriceListAdapter.SelectClickListener listener = new PriceListAdapter.SelectClickListener() {
        @Override
        public void onSelectClick(MPriceListResult.DataBeanX dataBeanX) {
            if (dataBeanX.isIs_winning()) {
                // Passes the quote's name and its contact name and phone fields to the dialog.
                contactImfDialog.show(dataBeanX.getName(), dataBeanX.getA_exname(), dataBeanX.getA_extel());
            } else if (data.isIs_enterprises()) { // 企业
                showProgressDialog();
                // Sends the inquiry id and the chosen quote's id.
                MNet.get().selectPriceCompany(data.getId(), dataBeanX.getId(),
                        new MCommonCallback<CommonResult>() {
                            @Override
                            public void onSuccess(CommonResult commonResult) {
                                dismissProgressDialog();

                                showOne(commonResult.getMessage());

                                // Marks the row as winning locally and redraws the list instead of
                                // fetching it again, so a second click on it opens the contact
                                // dialog.
                                dataBeanX.setIs_winning(true);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String msg, Throwable throwable) {
                                super.onFailure(msg, throwable);

                                dismissProgressDialog();
                            }
                        });
            }
        }
    };

    /**
     * Assigned in afterSetContentView before the list is built, so it exists by the time a row can
     * be clicked.
     */
    private ContactImfDialog contactImfDialog;

    private void initRv() {
        adapter = new PriceListAdapter(getContext());
        // The adapter is told whether the inquiry is an enterprise one, matching the check in the
        // click listener.
        adapter.setIs_enterprises(data.isIs_enterprises());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setSelectClickListener(listener);
    }

    private void getData() {
        // Results are appended, so callers that want a fresh list must empty the adapter first, as
        // onRefresh does.
        MNet.get().getMyPriceList(data.getId(), new MCommonCallback<MPriceListResult>() {
            @Override
            public void onSuccess(MPriceListResult mPriceListResult) {
                // The reply can arrive after the view is destroyed and unbound, when the bound
                // fields can no longer be used, so it is dropped.
                if (getView() == null) {
                    return;
                }
                lRefresh.setVisibility(View.VISIBLE);

                // Both spinners are stopped, so whichever gesture started the load is ended.
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();

                adapter.appendData(mPriceListResult.getData());
            }

            @Override
            public void onFailure(String msg, Throwable throwable) {
                if (getView() == null) {
                    return;
                }
                // A failure shows the tip, but rows already in the adapter stay.
                tvTip.setVisibility(View.VISIBLE);

                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Binds against the root view the base class inflates from getLayoutId.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the bound views after the base teardown; the getView checks in getData keep
        // late replies from using them.
        unbinder.unbind();
    }
}
