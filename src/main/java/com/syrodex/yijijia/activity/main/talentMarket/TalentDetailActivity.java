/*
 * Shows one talent's profile, looked up by the integer id passed in the launching Intent, and
 * offers report, phone and interview actions on it. afterSetContentView reads the id, sets up the
 * header icons and three dialogs, then calls getData, whose network callback fills the text views
 * and keeps the returned record in bean. The click handler reads that shared state: the report
 * post and the interview dialog use id, and the phone dialog needs bean, which stays null until
 * the detail request succeeds.
 */
package com.syrodex.yijijia.activity.main.talentMarket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aplus.kira.kiralibrary.view.circularimg.CircularImage;
import com.bumptech.glide.Glide;
import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.dialog.InterviewDialog;
import com.syrodex.yijijia.dialog.ReportDialog;
import com.syrodex.yijijia.dialog.ReportDialog2;
import com.syrodex.yijijia.dialog.TelDialog;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;
import com.syrodex.yijijia.pub.resultBean.TalentDetailResult;

/**
 * 人才详情
 */
public class TalentDetailActivity extends BaseActivity {

    @BindView(R.id.img_right1)
    ImageView imgRight1;
    @BindView(R.id.iv_pic)
    CircularImage ivPic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    @BindView(R.id.tv_base_imf)
    TextView tvBaseImf;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_work_function)
    TextView tvWorkFunction;
    @BindView(R.id.tv_want_job)
    TextView tvWantJob;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_work_address)
    TextView tvWorkAddress;
    @BindView(R.id.tv_want_salary)
    TextView tvWantSalary;
    @BindView(R.id.tv_arrival_time)
    TextView tvArrivalTime;
    @BindView(R.id.tv_work_status)
    TextView tvWorkStatus;
    @BindView(R.id.tv_nature_work)
    TextView tvNatureWork;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right2)
    ImageView imgRight2;
    /**
     * Talent id from the Intent extra "id"; it is 0 when the extra is absent. The detail request,
     * the report post and the interview dialog all use it.
     */
    private int id;
    private ReportDialog reportDialog;
    private InterviewDialog interviewDialog;
    private TelDialog telDialog;
    /**
     * Last loaded detail record. It is null until getData's callback runs, which is why the phone
     * click checks it.
     */
    TalentDetailResult.DataBean bean;

    /**
     * Starts this screen for the given talent id; the Intent is built from the application context
     * but started from the passed activity.
     */
    public static void toActivity(Activity activity, int id) {
        Intent intent = new Intent(MyApplication.getApplication(), TalentDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_talent_detail;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("id", 0);

        tvTitle.setText("人才详情");
        imgRight1.setImageResource(R.drawable.selector_iv_collect);
        imgRight2.setImageResource(R.mipmap.more5);
        reportDialog = new ReportDialog(this);
        // The listener receives the chosen reason, or null when none was picked; in that case a
        // prompt is shown and nothing is posted.
        reportDialog.setReportClickListener(new ReportDialog2.ReportClickListener() {
            @Override
            public void onReportClick(SelectionResult.DataBean entity) {
                if (entity == null){
                    showOne("请选择举报原因");
                    return;
                }
                // Posts the talent id together with the reason's name, not its id, and shows the
                // server's message on success.
                MNet.get().postReport(id, entity.getName(), new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        showOne(commonResult.getMessage());
                    }
                });
            }
        });
        // The dialog is created with the id read above, so that id must already be set when this
        // line runs.
        interviewDialog = new InterviewDialog(this,id);
        telDialog = new TelDialog(this);
        getData();
    }

    private void getData(){
        MNet.get().getTalentDetail(id, new MCommonCallback<TalentDetailResult>() {
            @Override
            public void onSuccess(TalentDetailResult talentDetailResult) {
                bean = talentDetailResult.getData();
                // The photo is loaded with the application context rather than the activity.
                Glide.with(getApplicationContext()).load(bean.getPhoto()).into(ivPic);
                tvName.setText(bean.getUname());
                tvAge.setText(bean.getAge() + "岁");
                // Only a sex value of 1 shows 男; every other value, including 0, shows 女.
                tvSex.setText(bean.getSex() == 1 ? "男":"女");
                tvExperience.setText("工作经验：" + bean.getExperience());
                tvBaseImf.setText("基本资料：" + bean.getEducation());
                tvAddress.setText("现居住地：" + bean.getLiving());
                tvPhone.setText("联系方式：" + bean.getTelphone());
                // Joins the job names with "、", so ["A","B","C"] becomes "A、B、C". With a null or
                // empty list jobNames stays null and the view is given null.
                String jobNames = null;
                if (bean.getJob() != null) {
                    for (String name : bean.getJob()) {
                        if (jobNames == null) {
                            jobNames = name;
                        } else {
                            jobNames = jobNames + "、" + name;
                        }
                    }
                }
                tvWorkFunction.setText(jobNames);
                tvWantJob.setText(bean.getName());
                tvIndustry.setText(bean.getIndustry());
                tvWorkAddress.setText(bean.getCity());
                tvWantSalary.setText(bean.getSalary());
                tvArrivalTime.setText(bean.getReport());
                tvWorkStatus.setText(bean.getJob_status());
                tvNatureWork.setText(bean.getType());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.img_right1, R.id.img_right2, R.id.tv_chat, R.id.bt_invite, R.id.tv_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right2:
                // Only opens the reason picker; the actual post happens in the listener set in
                // afterSetContentView.
                reportDialog.show();
                break;
            case R.id.tv_phone:
                // details may not be loaded yet
                if (bean != null) {
                    telDialog.show(bean.getTelphone());
                }
                break;
            case R.id.bt_invite:
                // The interview dialog already holds the talent id from construction, so nothing
                // is passed here.
                interviewDialog.show();
                break;
        }
    }
}
