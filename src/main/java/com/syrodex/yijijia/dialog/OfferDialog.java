/*
 * Sends one of the user's resumes for the target id given to the constructor, or for the ids
 * string set with setIds. The constructor fetches the resume list. If the list is empty, the title
 * and button switch to a prompt to add a resume, and confirm starts AddResumeActivity for a result
 * instead of sending. The host Activity must forward its onActivityResult to this dialog; a
 * RESULT_OK with the matching request code runs the stored callback, which fetches the list again
 * so the dialog updates in place. With a resume selected, the dialog posts either a single
 * submission or a batch one, depending on whether ids is set.
 */
package com.syrodex.yijijia.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.rv_tool.RecyclerViewUtil;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.personal.resume.AddResumeActivity;
import com.syrodex.yijijia.adapter.RadioAdapter;
import com.syrodex.yijijia.pub.base.BaseDialog;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.mInterface.ActivityResultCallback;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

public class OfferDialog extends BaseDialog {
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    private RadioAdapter adapter;
    /**
     * Cast to Activity in startActivity, so a dialog built with a non-Activity context throws
     * ClassCastException when it tries to launch.
     */
    private Context context;
    /**
     * The request code and callback are stored by startActivity and read by onActivityResult; a
     * second launch replaces both, so only the latest request is matched.
     */
    private int requestCode;
    private ActivityResultCallback resultCallback;
    private int id;
    /**
     * Null selects the single-target path using id; any non-null value sent through setIds selects
     * the batch endpoint.
     */
    private String ids;

    public OfferDialog(@NonNull Context context, int id) {
        super(context, R.style.my_style_dialog);
        this.context = context;
        this.id = id;
        setContentView(R.layout.dialog_offer);
        ButterKnife.bind(this);
        initRv(context);
        getData();
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    private void initRv(Context context) {
        adapter = new RadioAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        // Adds spacing between items, equal to the dp13 dimension converted to pixels and
        // truncated to an int.
        RecyclerViewUtil.addSpace(rv, manager, (int) (context.getResources().getDimension(R.dimen.dp13)));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Single choice, the same as in the other radio-style dialogs: everything is
                // cleared first, then the tapped resume is marked.
                for (SelectionResult.DataBean dataBean : adapter.getData()) {
                    dataBean.setSelect(false);
                }
                adapter.getData().get(position).setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getData() {
        MNet.get().getResumeList(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                adapter.setNewData(result.getData());
                // This size check matches the one in the confirm handler, so the button text "add
                // now" and its behaviour change together.
                if (adapter.getData().size() == 0) {
                    tvTitle.setText("您暂时还没有可以投递的简历");
                    btConfirm.setText("马上添加");
                } else {
                    tvTitle.setText("发送简历");
                    btConfirm.setText("确定");
                }
            }
        });
    }

    /**
     * Remembers the code and callback before launching, because the result reaches this dialog
     * only through onActivityResult.
     */
    public void startActivity(Class<?> cls, int requestCode, ActivityResultCallback callback) {
        this.requestCode = requestCode;
        this.resultCallback = callback;
        ((Activity) context).startActivityForResult(new Intent(context, cls), requestCode);
    }

    @OnClick({R.id.bt_confirm, R.id.l_dialog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.l_dialog:
                dismiss();
                break;
            case R.id.bt_confirm:
                // With no resumes, confirm opens the add-resume screen; when it returns OK, its
                // callback reloads the list rather than sending anything.
                if (adapter.getData().size() == 0) {
                    startActivity(AddResumeActivity.class, Constant.RESUME_CODE, new ActivityResultCallback() {
                        @Override
                        public void onResult(Intent data) {
                            getData();
                        }
                    });
                    return;
                }
                SelectionResult.DataBean selectEntity = null;
                for (SelectionResult.DataBean entity : adapter.getData()) {
                    if (entity.isSelect()) {
                        selectEntity = entity;
                        break;
                    }
                }
                if (selectEntity == null) {
                    showOne("请选择要发送的简历");
                    return;
                }
                // Both branches show progress and hide it in success and failure; only success
                // closes the dialog.
                if (ids == null) {
                    showProgressDialog();
                    // The bean id is a String and must parse as an int; a non-numeric id throws
                    // NumberFormatException here.
                    MNet.get().postResumeSubmission(id, Integer.parseInt(selectEntity.getId()), new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult result) {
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
                } else {
                    showProgressDialog();
                    MNet.get().postResumeALot(Integer.parseInt(selectEntity.getId()), ids, new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult result) {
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
                }
                break;
        }
    }

    /**
     * Does nothing unless both the result code is RESULT_OK and the request code matches the
     * stored one; data is passed on as given and may be null.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            if (resultCallback != null) {
                resultCallback.onResult(data);
            }
        }
    }
}
