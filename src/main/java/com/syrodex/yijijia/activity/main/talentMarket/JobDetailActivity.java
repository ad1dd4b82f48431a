/*
 * Shows one job posting and lets the user bookmark it or apply. The job id comes from the launch
 * intent and is also handed to an OfferDialog, which is built before the detail request. The apply
 * button and forwarded activity results then reach a dialog for that same job. When the detail
 * arrives, the code fills the header, welfare tags, company block, HTML description, bookmark
 * state, apply-bar visibility and contact phone. The bookmark icon's selected state means
 * "bookmarked" and changes only after the server confirms.
 */
package com.syrodex.yijijia.activity.main.talentMarket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.FlowItemTagsAdapter;
import com.syrodex.yijijia.dialog.OfferDialog;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.JobDetailResult;
import com.syrodex.yijijia.pub.util.MaxRecyclerView;
import com.syrodex.yijijia.pub.util.SelectionItemDecoration;
import com.library.flowlayout.FlowLayoutManager;

public class JobDetailActivity extends BaseActivity {

    private int id;

    /**
     * Both launchers store the id under "id", the key read in afterSetContentView. Without it the
     * screen requests job 0, and the dialog is given 0 too.
     */
    public static void toActivity(Fragment fragment,int id) {
        Intent intent = new Intent(MyApplication.getApplication(), JobDetailActivity.class);
        intent.putExtra("id", id);
        fragment.startActivity(intent);
    }

    public static void toActivity(Activity activity,int id) {
        Intent intent = new Intent(MyApplication.getApplication(), JobDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_job_detail;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("id", 0);
        tvTitle.setText("职业详情");
        // The icon comes from a selector drawable, so its look follows the selected state that
        // is_follow and the bookmark toggles set.
        imgRight2.setImageResource(R.drawable.selector_iv_collect);
        // The dialog is created here, so it exists before bt_post can open it and before
        // onActivityResult forwards results to it.
        offerDialog = new OfferDialog(this, id);
        getData();
    }

    private void getData() {
        MNet.get().getJobDetail(id, new MCommonCallback<JobDetailResult>() {
            @Override
            public void onSuccess(JobDetailResult jobDetailResult) {
                JobDetailResult.DataBean bean = jobDetailResult.getData();
                tvName.setText(bean.getName());
                tvSalary.setText(bean.getSalary());
                tvNum.setText("已申请：" + bean.getSnum());
                tvDes.setText(bean.getJob_edu() + " | " + bean.getJob_exp());

                // The welfare list is laid out as wrapping tags by FlowLayoutManager, with
                // SelectionItemDecoration given 7 and 7.
                FlowItemTagsAdapter tagsAdapter = new FlowItemTagsAdapter(getApplicationContext(), bean.getWelfare());
                FlowLayoutManager manager = new FlowLayoutManager();
                SelectionItemDecoration itemDecoration = new SelectionItemDecoration(getApplicationContext(), 7, 7);
                rvTags.addItemDecoration(itemDecoration);
                rvTags.setLayoutManager(manager);
                rvTags.setAdapter(tagsAdapter);
                Glide.with(getApplicationContext()).load(bean.getCompany_logo()).into(ivPic);
                tvCompanyName.setText(bean.getCompany_name());
                tvCompanyDes.setText(bean.getJob_hy() + "/" + bean.getJob_pr() + "/" + bean.getJob_mun());
                tvAddress.setText(bean.getAddress() + bean.getAddress_info());
                // The description is parsed as HTML, so its markup becomes styled text instead of
                // showing as raw tags.
                tvJobDes.setText(Html.fromHtml(bean.getDescription()));
                imgRight2.setSelected(bean.isIs_follow());
                // The apply bar is only ever made visible here, when send_status is false; nothing
                // in this class hides it again.
                if (!bean.isSend_status()) {
                    lPost.setVisibility(View.VISIBLE);
                }
                // When the contact number and contact name are the same string, the number is
                // shown alone. Otherwise the name follows in parentheses, e.g. number 123 with
                // name A shows "123(A)".
                if (bean.getLinktel().equals(bean.getLinkman()))
                {
                    tvPhone.setText(bean.getLinktel());
                }
                else
                {
                    tvPhone.setText(bean.getLinktel() + "(" + bean.getLinkman() + ")");
                }

            }
        });
    }

    private void addTag(LinearLayout lTag, String tag) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_item_tag, null);
        TextView tvTag = view.findViewById(R.id.tv_tag);
        tvTag.setText(tag);
        lTag.addView(view);
        if (lTag.getChildCount() > 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = (int) getResources().getDimension(R.dimen.dp6);
            view.setLayoutParams(params);
        }
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right1)
    ImageView imgRight1;
    @BindView(R.id.img_right2)
    ImageView imgRight2;


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_salary)
    TextView tvSalary;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.rv_tags)
    MaxRecyclerView rvTags;

    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_company_des)
    TextView tvCompanyDes;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_job_des)
    TextView tvJobDes;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.l_phone)
    LinearLayout lPhone;
    @BindView(R.id.l_post)
    LinearLayout lPost;
    private OfferDialog offerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.img_right2, R.id.bt_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right2:
                // The selected state picks cancelCollectJobs or collectJobs. The progress dialog
                // closes on success and failure alike, and the icon flips only on success, so a
                // failed request leaves it unchanged.
                if (imgRight2.isSelected()) {
                    showProgressDialog();
                    MNet.get().cancelCollectJobs(id, new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();
                            showOne(commonResult.getMessage());
                            imgRight2.setSelected(false);
                        }

                        @Override
                        public void onFailure(String msg, Throwable throwable) {
                            super.onFailure(msg, throwable);
                            dismissProgressDialog();
                        }
                    });
                } else {
                    showProgressDialog();
                    MNet.get().collectJobs(id, new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();
                            showOne(commonResult.getMessage());
                            imgRight2.setSelected(true);
                        }

                        @Override
                        public void onFailure(String msg, Throwable throwable) {
                            super.onFailure(msg, throwable);
                            dismissProgressDialog();
                        }
                    });
                }
                break;
            case R.id.bt_post:
                // Opens the dialog built in afterSetContentView for this job id.
                offerDialog.show();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result reaches the dialog before the base class sees it. This relies on the dialog
        // having been created in afterSetContentView.
        offerDialog.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
