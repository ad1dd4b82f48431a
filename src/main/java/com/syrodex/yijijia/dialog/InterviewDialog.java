/*
 * Interview invitation dialog. On creation it starts two requests: one fills a SelectionDialog
 * with positions, the other fills contact name and phone from the user's profile. The user picks a
 * position and a date and fills in the other fields. The invite button checks each field in turn
 * and shows a message for the first empty one; only when all are present does it post the
 * invitation with the constructor's id, closing the dialog on success.
 */
package com.syrodex.yijijia.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dlc.commonlibrary.utils.ToastUtil;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.base.BaseDialog;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.PersonalImfResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

public class InterviewDialog extends BaseDialog {

    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.et_contacts)
    EditText etContacts;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_face_time)
    TextView tvFaceTime;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_remark)
    EditText etRemark;

    private SelectionDialog positionDialog;
    /**
     * Set only by the picker's select callback; it stays null until a position is chosen, and
     * while null the invite is not sent.
     */
    private SelectionResult.DataBean positionBean;
    /**
     * Passed to postInterview as its first argument.
     */
    private int id;

    public InterviewDialog(@NonNull Context context, int id) {
        super(context, R.style.my_style_dialog);
        this.id = id;
        setContentView(R.layout.dialog_invite);
        ButterKnife.bind(this);
        // Both requests start before the dialog is shown, and their callbacks write into the views
        // bound just above, so the bind has to come first.
        getPosition(context, id);
        getPersonImf();
    }

    private void getPosition(Context context, final int id) {
        positionDialog = new SelectionDialog(context);


        positionDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                positionBean = bean;
                tvJob.setText(positionBean.getName());
            }
        });
        // Positions reach the picker only through this success callback.
        MNet.get().getInterviewImf(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                positionDialog.updateView(selectionResult.getData());
            }
        });
    }

    private void getPersonImf() {
        MNet.get().getPersonImf(new MCommonCallback<PersonalImfResult>() {
            @Override
            public void onSuccess(PersonalImfResult personalImfResult) {
                PersonalImfResult.DataBean data = personalImfResult.getData();
                etContacts.setText(data.exname);
                etPhone.setText(data.extel);
            }

            @Override
            public void onFailure(String msg, Throwable cause) {
                super.onFailure(msg, cause);
                // On failure the contact fields stay empty for the user to fill in, and the error
                // text is shown.
                showOne(msg);
            }
        });
    }

    @OnClick({R.id.tv_job, R.id.l_dialog, R.id.tv_face_time, R.id.bt_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.l_dialog:
                dismiss();
                break;
            case R.id.tv_job:
                // Keeps the picker from opening with no choices, such as before the position
                // request has returned.
                if (positionDialog.getData().size() == 0) {
                    showOne("没有可选职位");
                    return;
                }
                positionDialog.show();
                break;
            case R.id.tv_face_time:
                showDatePickDialog(tvFaceTime);
                break;
            case R.id.bt_invite:
                // Checks run in screen order and stop at the first missing value, so each tap
                // shows at most one message.
                if (null == positionBean) {
                    ToastUtil.showOne(getContext(), "请选择面试职位");
                    return;
                }


                String name = getEditString(etContacts);
                if (name.equals("")) {
                    ToastUtil.showOne(getContext(), "请输入联系人姓名");
                    return;
                }


                String phone = getEditString(etPhone);
                if (phone.equals("")) {
                    ToastUtil.showOne(getContext(), "请输入联系人电话");
                    return;
                }


                // The date is filled by the picker into a TextView, so it is read here directly
                // rather than through getEditString.
                String time = tvFaceTime.getText().toString().trim();
                if (time.equals("")) {
                    ToastUtil.showOne(getContext(), "请选择面试时间");
                    return;
                }

                String address = getEditString(etAddress);
                if (address.equals("")) {
                    ToastUtil.showOne(getContext(), "请输入面试地址");
                    return;
                }


                String remark = getEditString(etRemark);
                if (remark.equals("")) {
                    ToastUtil.showOne(getContext(), "请输入面试备注");
                    return;
                }
                showProgressDialog();
                // The position id comes as a string and is parsed here; a non-numeric id throws
                // NumberFormatException before the request goes out. Note the argument order:
                // remark comes before time and address.
                MNet.get().postInterview(id, Integer.parseInt(positionBean.getId()), name, phone, remark, time, address,
                        new MCommonCallback<CommonResult>() {
                            @Override
                            public void onSuccess(CommonResult commonResult) {
                                // The progress indicator is closed in both callbacks. On success
                                // the server's message is shown and the dialog closes; on failure
                                // the dialog stays open with the values entered.
                                dismissProgressDialog();
                                showOne(commonResult.getMessage());
                                dismiss();
                            }

                            @Override
                            public void onFailure(String msg, Throwable cause) {
                                super.onFailure(msg, cause);
                                dismissProgressDialog();
                            }
                        });
                break;
        }
    }

    @Override
    public String getEditString(EditText editText) {
        return editText.getText().toString().trim();
    }
}
