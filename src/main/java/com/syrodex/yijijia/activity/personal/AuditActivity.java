/*
 * Loads and submits a qualification-review form: the public account phone, number, bank and name,
 * three pictures, and later a money amount. On start, getData fetches the saved record, fills the
 * fields, loads any stored pictures and uses the returned status to choose which controls are
 * shown or editable. Each picture tap picks one image, uploads it, previews the local file and
 * keeps the returned server path in a field. The post button then sends either the full form or
 * only the amount, chosen by status and isPay. The agreement document can be downloaded to
 * external storage using the URL and name from the fetched record.
 */
package com.syrodex.yijijia.activity.personal;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.AuditImfResult;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.FileUploadResult;
import com.syrodex.yijijia.pub.util.ImagePickerHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

public class AuditActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_bank)
    EditText etBank;
    @BindView(R.id.et_company)
    EditText etCompany;
    @BindView(R.id.bt_post)
    Button btPost;
    /**
     * Record returned by getData. download also reads it for the agreement URL and file name, so
     * it must be set before the download link is used.
     */
    AuditImfResult.DataBean bean;
    @BindView(R.id.img_front)
    ImageView imgFront;
    @BindView(R.id.img_back_license)
    ImageView imgBackLicense;
    @BindView(R.id.img_license)
    ImageView imgLicense;
    /**
     * Server paths of the three pictures. They start from the fetched record and are replaced by
     * the path each upload returns; bt_post requires all three to be non-empty.
     */
    String legal_person_a;
    String legal_person_b;
    String business_license_pic;
    @BindView(R.id.l_check)
    LinearLayout lCheck;
    @BindView(R.id.l_doc)
    RelativeLayout lDoc;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.img_checkbox)
    ImageView imgCheckbox;
    @BindView(R.id.tv_doc_name)
    TextView tvDocName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Review stage and payment flag copied from the fetched record. status drives the layout in
     * getData, and together with isPay it decides which request bt_post sends.
     */
    int status;
    int isPay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audit;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("资质审核");
        getData();
    }

    private void getData() {
        // The dialog opened here is closed in both the success and the failure callback.
        showProgressDialog();
        MNet.get().getAuthImf(new MCommonCallback<AuditImfResult>() {
            @Override
            public void onSuccess(AuditImfResult auditImfResult) {
                dismissProgressDialog();
                bean = auditImfResult.getData();
                etPhone.setText(bean.getPublic_account_tel());
                etAccount.setText(bean.getPublic_account_num());
                etBank.setText(bean.getPublic_account_bank());
                etCompany.setText(bean.getPublic_account_name());
                legal_person_a = bean.getLegal_person_a();
                legal_person_b = bean.getLegal_person_b();
                business_license_pic = bean.getBusiness_license_pic();
                // An empty path means no picture is stored yet, so the view keeps its layout
                // image. Only non-empty paths are passed to Glide.
                if (legal_person_a.equals(""))
                    ;
                else
                    Glide.with(getApplicationContext()).load(legal_person_a).into(imgFront);
                if (legal_person_b.equals(""))
                    ;
                else
                    Glide.with(getApplicationContext()).load(legal_person_b).into(imgBackLicense);
                if (business_license_pic.equals(""))
                    ;
                else
                    Glide.with(getApplicationContext()).load(business_license_pic).into(imgLicense);
                isPay = bean.getIs_pay();
                status = bean.getStatus();
                // 0 and 3 show the checkbox row and the post button for a full submission. 1 and 2
                // lock the form and show the document row, the amount field and a relabelled
                // button. 4 only locks the form and leaves the button as the layout sets it. Any
                // other value changes nothing.
                switch (status) {
                    case 0:
                        lCheck.setVisibility(View.VISIBLE);
                        btPost.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                    case 2:
                        etPhone.setEnabled(false);
                        etAccount.setEnabled(false);
                        etBank.setEnabled(false);
                        etCompany.setEnabled(false);
                        // A disabled view does not fire clicks, so its picker handler cannot run
                        // and the stored path cannot be replaced.
                        imgFront.setEnabled(false);
                        imgBackLicense.setEnabled(false);
                        imgLicense.setEnabled(false);
                        lDoc.setVisibility(View.VISIBLE);
                        etMoney.setVisibility(View.VISIBLE);
                        btPost.setVisibility(View.VISIBLE);
                        tvDocName.setText(bean.getAgreement_name());
                        btPost.setText("验证公款");
                        break;
                    case 3:
                        lCheck.setVisibility(View.VISIBLE);
                        btPost.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        etPhone.setEnabled(false);
                        etAccount.setEnabled(false);
                        etBank.setEnabled(false);
                        etCompany.setEnabled(false);
                        imgFront.setEnabled(false);
                        imgBackLicense.setEnabled(false);
                        imgLicense.setEnabled(false);
                        break;
                }
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                super.onFailure(s, throwable);
                // The base callback's failure handling runs first, then the dialog is closed so
                // the screen is not left blocked.
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and click handlers of this class to the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * One handler for every bound click. The three picture cases share one pattern and differ only
     * in the target view and the path field they fill.
     */
    @OnClick({R.id.img_back, R.id.img_front, R.id.img_back_license, R.id.img_license, R.id.img_checkbox, R.id.tv_protocol, R.id.tv_download, R.id.bt_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_front:
                // forPicture(true) is set before each pick. The callback may receive null when
                // nothing was chosen, and then it returns before any dialog is shown.
                ImagePickerHelper.forPicture(true);
                ImagePickerHelper.selectSingalPicture(this, new ImagePickerHelper.SingalImagePickCallback() {
                    @Override
                    public void onSingalImagePick(final ImageItem imageItem) {
                        if (imageItem == null)
                            return;
                        showProgressDialog();
                        try {
                            // Building the upload can throw before any callback exists, so the
                            // catch closes the dialog itself and asks the user to retry.
                            MNet.get().postFile("jjgpt_img", new File(imageItem.path), new MCommonCallback<FileUploadResult>() {
                                @Override
                                public void onSuccess(FileUploadResult fileUploadResult) {
                                    dismissProgressDialog();
                                    // The preview is loaded from the local file, while the field
                                    // keeps the server path, which is what the submission sends.
                                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(imageItem.path))).into(imgFront);
                                    legal_person_a = fileUploadResult.getData().getPath();
                                }

                                @Override
                                public void onFailure(String s, Throwable throwable) {
                                    super.onFailure(s, throwable);
                                    dismissProgressDialog();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            showOne("上传失败，请重试");
                        }
                    }
                });
                break;
            case R.id.img_back_license:
                // Same upload pattern as the front picture, targeting imgBackLicense and
                // legal_person_b.
                ImagePickerHelper.forPicture(true);
                ImagePickerHelper.selectSingalPicture(this, new ImagePickerHelper.SingalImagePickCallback() {
                    @Override
                    public void onSingalImagePick(final ImageItem imageItem) {
                        if (imageItem == null)
                            return;
                        showProgressDialog();
                        try {
                            MNet.get().postFile("jjgpt_img", new File(imageItem.path), new MCommonCallback<FileUploadResult>() {
                                @Override
                                public void onSuccess(FileUploadResult fileUploadResult) {
                                    dismissProgressDialog();
                                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(imageItem.path))).into(imgBackLicense);
                                    legal_person_b = fileUploadResult.getData().getPath();
                                }

                                @Override
                                public void onFailure(String s, Throwable throwable) {
                                    super.onFailure(s, throwable);
                                    dismissProgressDialog();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            showOne("上传失败，请重试");
                        }
                    }
                });
                break;
            case R.id.img_license:
                // Same upload pattern, targeting imgLicense and business_license_pic.
                ImagePickerHelper.forPicture(true);
                ImagePickerHelper.selectSingalPicture(this, new ImagePickerHelper.SingalImagePickCallback() {
                    @Override
                    public void onSingalImagePick(final ImageItem imageItem) {
                        if (imageItem == null)
                            return;
                        showProgressDialog();
                        try {
                            MNet.get().postFile("jjgpt_img", new File(imageItem.path), new MCommonCallback<FileUploadResult>() {
                                @Override
                                public void onSuccess(FileUploadResult fileUploadResult) {
                                    dismissProgressDialog();
                                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(imageItem.path))).into(imgLicense);
                                    business_license_pic = fileUploadResult.getData().getPath();
                                }

                                @Override
                                public void onFailure(String s, Throwable throwable) {
                                    super.onFailure(s, throwable);
                                    dismissProgressDialog();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            showOne("上传失败，请重试");
                        }
                    }
                });
                break;
            case R.id.img_checkbox:
                // The view's selected flag stores the agreement tick, and bt_post reads it.
                imgCheckbox.setSelected(!imgCheckbox.isSelected());
                break;
            case R.id.bt_post:
                // Status 0, or status 3 with isPay 0, sends the full form. Every other
                // combination, for example status 3 with isPay 1 or status 2, sends only the
                // amount from etMoney.
                if (status == 0 || (status == 3 && isPay == 0)) {
                    // Checks run in field order. The first empty field shows its own hint and
                    // stops, so only one message appears per tap.
                    String phone = getEditString(etPhone);
                    if (phone.equals("")) {
                        showOne(etPhone.getHint().toString());
                        return;
                    }
                    String account = getEditString(etAccount);
                    if (account.equals("")) {
                        showOne(etAccount.getHint().toString());
                        return;
                    }
                    String bank = getEditString(etBank);
                    if (bank.equals("")) {
                        showOne(etBank.getHint().toString());
                        return;
                    }
                    String company = getEditString(etCompany);
                    if (company.equals("")) {
                        showOne(etCompany.getHint().toString());
                        return;
                    }
                    // Pictures are checked by their server paths, so paths already filled in by
                    // getData pass without a new upload.
                    if (TextUtils.isEmpty(legal_person_a)) {
                        showOne("请选择身份证正面照片");
                        return;
                    }
                    if (TextUtils.isEmpty(legal_person_b)) {
                        showOne("请选择身份证反面照片");
                        return;
                    }
                    if (TextUtils.isEmpty(business_license_pic)) {
                        showOne("请选择营业执照照片");
                        return;
                    }
                    if (!imgCheckbox.isSelected()) {
                        showOne("请阅读并同意《用户许可协议》");
                        return;
                    }
                    showProgressDialog();
                    // Argument order is license path, the two person paths, then account, bank,
                    // company and phone.
                    MNet.get().auth(business_license_pic, legal_person_a, legal_person_b, account, bank,
                            company, phone, new MCommonCallback<CommonResult>() {
                                @Override
                                public void onSuccess(CommonResult commonResult) {
                                    dismissProgressDialog();
                                    showOne(commonResult.getMessage());
                                    // RESULT_OK tells the calling screen that the submission went
                                    // through before this one closes.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(String s, Throwable throwable) {
                                    super.onFailure(s, throwable);
                                    dismissProgressDialog();
                                }
                            });
                } else {
                    // The amount is sent as typed. Only emptiness is checked here.
                    String money = getEditString(etMoney);
                    if (TextUtils.isEmpty(money)) {
                        showOne(etMoney.getHint().toString());
                        return;
                    }
                    showProgressDialog();
                    MNet.get().authMoney(money, new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();
                            showOne(commonResult.getMessage());
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(String s, Throwable throwable) {
                            super.onFailure(s, throwable);
                            dismissProgressDialog();
                        }
                    });
                }
                break;
            case R.id.tv_download:
                download();
                break;
        }
    }

    /**
     * Downloads the agreement URL from bean into a yjj folder under external storage, saving it
     * under the agreement name. The success message rebuilds that same path for the user.
     */
    private void download() {
        showProgressDialog("正在下载...");
        String sdDirS = Environment.getExternalStorageDirectory().toString();
        String SDPATH = sdDirS+"/yjj";
        OkGo.<File>get(bean.getAgreement())
                .execute(new FileCallback(SDPATH, bean.getAgreement_name()) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        dismissProgressDialog();
                        File file = response.body();
                        // Logs the size of the downloaded file.
                        spm("download File.length():" + file.length());
                        showOne("文档已下载到：" + SDPATH+"/"+bean.getAgreement_name());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        dismissProgressDialog();
                        // The failure message includes the URL that was requested.
                        showOne("文档:" + bean.getAgreement() + ",下载失败");
                    }
                });
    }
}
