/*
 * Lets the user pick one inquiry from a list fetched over the network and send an invitation
 * linked to it for the company id passed to show(String). The constructor inflates the layout,
 * binds views, sets up the list with single-choice click handling, and then starts the inquiry
 * request, so the list fills in only when the callback arrives. The invite button takes the id of
 * the first selected entry and calls inviteOffer with that id and the stored com_id. A progress
 * indicator covers the request, and the dialog closes only on success.
 */
package com.syrodex.yijijia.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.InvitationInquiryAdapter;
import com.syrodex.yijijia.pub.base.BaseDialog;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.MInquiryResult;

public class InvitationDialog extends BaseDialog {
    @BindView(R.id.rv)
    RecyclerView rv;
    private InvitationInquiryAdapter adapter;
    /**
     * Set only by show(String); if the inherited show() is used instead, the invitation goes out
     * with whatever value this last held, which is null at first.
     */
    private String com_id;

    public InvitationDialog(@NonNull Context context) {
        super(context, R.style.my_style_dialog);
        setContentView(R.layout.dialog_invitation);
        // Binding has to run before initRv, because rv is injected here and initRv would otherwise
        // call methods on a null view.
        ButterKnife.bind(this);
        initRv();
        getData();

    }

    private void initRv() {
        adapter = new InvitationInquiryAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Single choice: every entry is cleared before the tapped one is marked, so
                // tapping row 2 after row 0 leaves only row 2 selected.
                for (MInquiryResult.DataBean dataBean : adapter.getData()) {
                    dataBean.setSelect(false);
                }
                adapter.getData().get(position).setSelect(true);
                // A full refresh is needed so the row that lost its selection is redrawn as well
                // as the tapped one.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getData() {
        MNet.get().getInquiry(new MCommonCallback<MInquiryResult>() {
            @Override
            public void onSuccess(MInquiryResult result) {
                // No onFailure override here, so a failed fetch leaves the list unchanged and only
                // the MCommonCallback base behaviour runs.
                adapter.setNewData(result.getData());

            }


        });
    }


    public void show(String com_id) {
        this.com_id = com_id;
        show();
    }

    @OnClick({R.id.bt_cancel, R.id.bt_invite, R.id.l_dialog})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.l_dialog:
                dismiss();
                break;
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_invite:
                // Zero stands for "nothing selected", so the check below also rejects an entry
                // whose id is 0.
                int offerId = 0;
                for (MInquiryResult.DataBean entity : adapter.getData()) {
                    if (entity.isSelect()) {
                        offerId = entity.getId();
                        break;
                    }
                }
                if (offerId == 0) {
                    showOne("请选择询价单");
                    return;
                }
                showProgressDialog();
                MNet.get().inviteOffer(offerId, com_id, new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult result) {
                        // On success the dialog closes after the server message is shown; on
                        // failure it stays open with the selection intact, so the user can tap
                        // invite again.
                        dismissProgressDialog();
                        showOne(result.getMessage());
                        dismiss();
                    }

                    @Override
                    public void onFailure(String t, Throwable e) {
                        super.onFailure(t, e);
                        dismissProgressDialog();
                    }
                });
                break;
        }
    }
}
