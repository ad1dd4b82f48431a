/*
 * Collects the contact part of an inquiry sheet and submits the whole sheet. A single TextWatcher
 * copies every contact field, the picked address's region ids and the SMS verification key into
 * the shared object from AddInquirySheetConstant.getConstant(). Other screens also fill that
 * object; the demand list, for example, writes its need field. The sex dialog and the address list
 * activity feed the same object. The post button checks that object field by field and sends it
 * with MNet.postInquiry, while the code button requests an SMS code and runs a 60-second countdown
 * on tvCode that onDestroyView and onDestroy cancel.
 */
package com.syrodex.yijijia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.personal.AddressListActivity;
import com.syrodex.yijijia.dialog.SelectionDialog;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.constant.AddInquirySheetConstant;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.database.AddressDatabase;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.MessageCodeResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

import java.util.ArrayList;
import java.util.List;

public class AddInquirySheetContactImfFragment extends BaseFragment {


    Unbinder unbinder;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_contacts)
    EditText etContacts;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_supplement)
    EditText etSupplement;
    @BindView(R.id.tv_sex)
    TextView tvSex;

    /**
     * Attaches an empty argument Bundle; nothing in this class reads arguments back.
     */
    public static AddInquirySheetContactImfFragment getInstance() {
        AddInquirySheetContactImfFragment instance = new AddInquirySheetContactImfFragment();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_inquiry_sheet_contact_imf;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // Selected is the idle look of the code button: the countdown clears selected and enabled
        // while it runs, and onFinish sets both back.
        tvCode.setSelected(true);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Rewrites every contact value on each edit of any of the six fields, not only the one
            // that changed, so the shared object always holds the full current text. The city
            // string is built from the picked address as "provinceId,cityId,areaId": ids 3, 45 and
            // 678 give "3,45,678". With no picked address, city keeps whatever it already held.
            // The verification key is copied here too, so it reaches the shared object only on the
            // first edit after the code response arrives.
            @Override
            public void afterTextChanged(Editable editable) {
                if (bean != null) {
                    AddInquirySheetConstant.getConstant().city = bean.getProvinceId() + "," + bean.getCityId() + "," + bean.getAreaId();
                }
                AddInquirySheetConstant.getConstant().address = getEditString(etAddress);
                AddInquirySheetConstant.getConstant().enterprise = getEditString(etCompany);
                AddInquirySheetConstant.getConstant().username = getEditString(etContacts);
                AddInquirySheetConstant.getConstant().phone = getEditString(etPhone);
                if (messageCodeResult != null) {
                    AddInquirySheetConstant.getConstant().verification_key = messageCodeResult.getData().getKey();
                }
                AddInquirySheetConstant.getConstant().verification_code = getEditString(etCode);
                AddInquirySheetConstant.getConstant().content = getEditString(etSupplement);

            }
        };
        // One watcher can serve all six fields because it recomputes everything no matter which
        // field fired.
        etAddress.addTextChangedListener(textWatcher);
        etCompany.addTextChangedListener(textWatcher);
        etContacts.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        etSupplement.addTextChangedListener(textWatcher);
        getSex();
    }

    private SelectionResult.DataBean sexBean;
    private SelectionDialog sexDialog;

    /**
     * Builds the sex dialog once, with two fixed options whose ids "1" and "2" are parsed to the
     * ints 1 and 2 when picked. The shared sex field is written only in onSelect, so until the
     * user picks an option it keeps its prior value.
     */
    private void getSex() {
        sexDialog = new SelectionDialog(getActivity());
        sexDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                sexBean = bean;
                tvSex.setText(sexBean.getName());
                AddInquirySheetConstant.getConstant().sex = Integer.parseInt(sexBean.getId());
            }
        });
        List<SelectionResult.DataBean> list = new ArrayList<>();
        SelectionResult.DataBean bean = new SelectionResult.DataBean();
        bean.setId("1");
        bean.setName("男");
        list.add(bean);
        bean = new SelectionResult.DataBean();
        bean.setId("2");
        bean.setName("女");
        list.add(bean);
        sexDialog.updateView(list);
        sexDialog.setSelectId(1);
    }

    /**
     * Holds the running SMS countdown, or null when none runs. Both onDestroy and onDestroyView
     * cancel and clear it so its callbacks stop touching tvCode and the activity.
     */
    private CountDownTimer timer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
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
        // Releases the bound views. Fields bound by ButterKnife must not be used after this, so
        // the countdown that writes to tvCode stops here too.
        unbinder.unbind();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Last SMS code response. The watcher copies its data key into verification_key, and the key
     * check before submitting depends on that copy.
     */
    MessageCodeResult messageCodeResult;

    @OnClick({R.id.bt_post, R.id.tv_code, R.id.tv_sex,R.id.tv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_post:
                // The checks run in a fixed order and stop at the first gap, showing one message
                // for it. Text fields count as missing when null or empty, receipt_type counts as
                // missing at 0, and freight and tax count as missing at -1. The fields
                // supplier_type, file_url, sex and content are sent without any check.
                AddInquirySheetConstant constant = AddInquirySheetConstant.getConstant();
                if (TextUtils.isEmpty(constant.title)) {
                    showOne("请输入询价标题");
                    return;
                }
                if (TextUtils.isEmpty(constant.meny)) {
                    showOne("请输入预选费用");
                    return;
                }
                if (TextUtils.isEmpty(constant.business)) {
                    showOne("请选择业务需求");
                    return;
                }
                if (TextUtils.isEmpty(constant.material_id)) {
                    showOne("请选择加工材料");
                    return;
                }
                if (constant.receipt_type == 0) {
                    showOne("请选择接单类型");
                    return;
                }
                if (constant.freight == -1) {
                    showOne("请选择运费计算方式");
                    return;
                }
                if (constant.tax == -1) {
                    showOne("请选择含税方式");
                    return;
                }
                if (TextUtils.isEmpty(constant.out_time)) {
                    showOne("请选择交货日期");
                    return;
                }
                if (TextUtils.isEmpty(constant.start_time)) {
                    showOne("请选择询价截止日期");
                    return;
                }
                if (TextUtils.isEmpty(constant.need)) {
                    showOne("请添加加工需求");
                    return;
                }
                if (TextUtils.isEmpty(constant.city)) {
                    showOne("请选择所在地址");
                    return;
                }
                if (TextUtils.isEmpty(constant.address)) {
                    showOne("请输入收货地址");
                    return;
                }
                if (TextUtils.isEmpty(constant.enterprise)) {
                    showOne("请输入公司名称");
                    return;
                }
                if (TextUtils.isEmpty(constant.username)) {
                    showOne("请输入联系人姓名");
                    return;
                }
                if (TextUtils.isEmpty(constant.phone)) {
                    showOne("请输入联系手机");
                    return;
                }
                // This fails if no code was requested. It also fails if the code arrived but no
                // watched field has changed since, because only the watcher copies the key.
                if (TextUtils.isEmpty(constant.verification_key)) {
                    showOne("请重新获取验证码");
                    return;
                }
                if (TextUtils.isEmpty(constant.verification_code)) {
                    showOne("请输入验证码");
                    return;
                }
                // Both callbacks dismiss the progress dialog. On failure, the base callback's
                // onFailure runs before the dismiss.
                showProgressDialog();
                MNet.get().postInquiry(constant.business, constant.supplier_type, constant.title, constant.out_time, constant.start_time,
                        constant.material_id, constant.meny, constant.need, constant.file_url, constant.receipt_type, constant.freight,
                        constant.tax, constant.city, constant.address, constant.enterprise, constant.phone, constant.verification_key,
                        constant.verification_code, constant.username, constant.sex, constant.content, new MCommonCallback<CommonResult>() {
                            @Override
                            public void onSuccess(CommonResult commonResult) {
                                dismissProgressDialog();
                                showOne(commonResult.getMessage());
                                // On success the sheet is done, so the host activity is closed,
                                // unless the user has already left it.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onFailure(String error, Throwable cause) {
                                super.onFailure(error, cause);
                                dismissProgressDialog();
                            }
                        });
                break;
            case R.id.tv_code:
                // Sends the phone text as typed; only an empty string is rejected here, with no
                // format check.
                String phone = getEditString(etPhone);
                if (phone.equals("")) {
                    showOne("请输入手机号码");
                    return;
                }
                showProgressDialog();
                MNet.get().sendMsgCode(phone, new MCommonCallback<MessageCodeResult>() {
                    @Override
                    public void onSuccess(MessageCodeResult messageCodeResult) {
                        dismissProgressDialog();
                        // The response is stored even when the view is already gone, so its key
                        // can still be used by a later submit.
                        AddInquirySheetContactImfFragment.this.messageCodeResult = messageCodeResult;
                        showOne(messageCodeResult.getMessage());
                        // A code that comes after the view is gone starts no countdown.
                        if (getView() == null) {
                            return;
                        }
                        tvCode.setSelected(false);
                        tvCode.setEnabled(false);
                        // Counts 60 seconds in 1-second ticks. Each tick shows the whole seconds
                        // left by integer division, so 42300 ms left shows "42s". onFinish
                        // restores the selected and enabled state and the fixed label.
                        timer = new CountDownTimer(60 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvCode.setText(millisUntilFinished / 1000 + "s");
                                    }
                                });
                            }

                            @Override
                            public void onFinish() {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvCode.setSelected(true);
                                        tvCode.setEnabled(true);
                                        tvCode.setText("获取验证码");
                                    }
                                });
                            }
                        };
                        timer.start();
                    }

                    @Override
                    public void onFailure(String error, Throwable cause) {
                        showOne(error);
                        dismissProgressDialog();
                    }
                });
                break;
            case R.id.tv_sex:
                sexDialog.show();
                break;
            case R.id.tv_select:
                // Starts the address list with this fragment as the caller, so the picked address
                // comes back through onActivityResult below.
                AddressListActivity.toActivity(this);
                break;
        }
    }

    /**
     * Address last picked from the list; the watcher builds the city string from its province,
     * city and area ids.
     */
    AddressDatabase bean;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with ADDRESS_CODE is taken as an address pick. Other results are
        // ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == Constant.ADDRESS_CODE) {
                    // bean is assigned before the setText calls because each setText fires the
                    // watcher, which reads bean to build city. The reverse order would store the
                    // previous address's ids.
                    bean = (AddressDatabase) data.getSerializableExtra("data");
                    etAddress.setText(bean.getAddress());
                    etContacts.setText(bean.getUsername());
                    etPhone.setText(bean.getPhone());
                }
                break;
        }
    }

    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_company)
    EditText etCompany;
}
