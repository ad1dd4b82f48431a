/*
 * Shows one resume and lets the user edit every part of it. Resume data is fetched by id and
 * spread over basic-info labels, three experience lists (work, education, project), a
 * job-intention line and a self-description. Every edit, add or item tap opens an editor with
 * Constant.RESUME_CODE and a callback that calls getData, so the whole screen reloads after an
 * editor returns. Deleting a list item calls the delete service with a category string and the
 * item id, then reloads the same way. The fetched resume is kept in a field so the job-intention
 * editor can be given the whole object.
 */
package com.syrodex.yijijia.activity.personal.resume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.EducationExperienceAdapter;
import com.syrodex.yijijia.adapter.ProjectExperienceAdapter;
import com.syrodex.yijijia.adapter.WorkExperienceAdapter;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.mInterface.ActivityResultCallback;
import com.syrodex.yijijia.pub.mInterface.ExperienceViewClickListener;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.ResumeDetailResult;

public class ResumeDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_work_age)
    TextView tvWorkAge;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_hightest_edu)
    TextView tvHighestEdu;
    @BindView(R.id.rv_work_experience)
    RecyclerView rvWorkExperience;
    @BindView(R.id.tv_add_work_experience)
    TextView tvAddWorkExperience;
    @BindView(R.id.rv_education_experience)
    RecyclerView rvEducationExperience;
    @BindView(R.id.tv_add_education_experience)
    TextView tvAddEducationExperience;
    @BindView(R.id.rv_project_experience)
    RecyclerView rvProjectExperience;
    @BindView(R.id.tv_add_project_experience)
    TextView tvAddProjectExperience;
    @BindView(R.id.tv_job_name)
    TextView tvJobName;
    @BindView(R.id.tv_job_des)
    TextView tvJobDes;
    @BindView(R.id.tv_des)
    TextView tvDes;
    /**
     * The adapters are created once in the init methods, and each getData success replaces their
     * contents.
     */
    private WorkExperienceAdapter workExperienceAdapter;
    private EducationExperienceAdapter educationExperienceAdapter;
    private ProjectExperienceAdapter projectExperienceAdapter;
    private ResumeDetailResult.DataBeanXXXXXX bean;
    @BindView(R.id.tv_add_des)
    TextView tvAddDes;
    /**
     * Resume id read from the "id" extra; it is passed to every fetch, delete and editor.
     */
    private int id;
    @BindView(R.id.tv_hint_rv_work_experience)
    TextView tvHintRvWorkExperience;
    @BindView(R.id.tv_hint_education_experience)
    TextView tvHintEducationExperience;
    @BindView(R.id.tv_hint_project_experience)
    TextView tvHintProjectExperience;


    /**
     * Starts this screen for the given resume id, building the intent from the application context
     * and launching it from the calling activity.
     */
    public static void toActivity(Activity activity, int id) {
        Intent intent = new Intent(MyApplication.getApplication(), ResumeDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_resume_detail;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // A missing extra leaves the id at its initial 0.
        id = getIntent().getIntExtra("id", id);
        tvTitle.setText("我的简历");
        // The adapters must exist before getData runs, because its success callback writes the new
        // lists into all three of them.
        initWorkRv();
        initEducationRv();
        initProjectRv();
        getData();
    }

    private void initWorkRv() {
        workExperienceAdapter = new WorkExperienceAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rvWorkExperience.setLayoutManager(manager);
        rvWorkExperience.setAdapter(workExperienceAdapter);
        workExperienceAdapter.setExperienceViewClickListener(new ExperienceViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // This local shadows the bean field; it is the tapped work entry, passed to the
                // editor so the form opens filled in.
                ResumeDetailResult.DataBeanXXXXXX.WorkBean.DataBeanX bean = workExperienceAdapter.getData().get(position);
                Intent intent = new Intent(ResumeDetailActivity.this, EditResumeWorkExperienceActivity.class);
                intent.putExtra("id", ResumeDetailActivity.this.id);
                intent.putExtra("bean", bean);
                // RESUME_CODE is shared by every editor on this screen. Each callback does the
                // same thing, a full reload, so they need no separate codes.
                startActivity(intent, Constant.RESUME_CODE, new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent intent) {
                        getData();
                    }
                });
            }

            @Override
            public void onDelClick(int position) {
                // The progress dialog covers the delete call and is dismissed on both success and
                // failure.
                showProgressDialog();
                // The item is found by its position in the adapter's current list, and its id is
                // converted to a String for the request; "work" selects the category to delete
                // from.
                MNet.get().delExperience(ResumeDetailActivity.this.id, "work", workExperienceAdapter.getData().get(position).getId() + "", new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        dismissProgressDialog();
                        getData();
                    }

                    @Override
                    public void onFailure(String error, Throwable t) {
                        super.onFailure(error, t);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Same wiring as initWorkRv, but taps open EditResumeEducationActivity and deletes use the
     * "edu" category.
     */
    private void initEducationRv() {
        educationExperienceAdapter = new EducationExperienceAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rvEducationExperience.setLayoutManager(manager);
        rvEducationExperience.setAdapter(educationExperienceAdapter);
        educationExperienceAdapter.setExperienceViewClickListener(new ExperienceViewClickListener() {
            @Override
            public void onItemClick(int position) {
                ResumeDetailResult.DataBeanXXXXXX.EduBean.DataBeanXXX bean = educationExperienceAdapter.getData().get(position);
                Intent intent = new Intent(ResumeDetailActivity.this, EditResumeEducationActivity.class);
                intent.putExtra("id", ResumeDetailActivity.this.id);
                intent.putExtra("bean", bean);
                startActivity(intent, Constant.RESUME_CODE, new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent intent) {
                        getData();
                    }
                });
            }

            @Override
            public void onDelClick(int position) {
                showProgressDialog();
                // The education item's id is converted to a String, and "edu" names the category;
                // the list is only refreshed by the reload after success.
                MNet.get().delExperience(ResumeDetailActivity.this.id, "edu", educationExperienceAdapter.getData().get(position).getId() + "", new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        dismissProgressDialog();
                        getData();
                    }

                    @Override
                    public void onFailure(String error, Throwable t) {
                        super.onFailure(error, t);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Same wiring as initWorkRv, but taps open EditResumeProjectExperienceActivity and deletes use
     * the "project" category.
     */
    private void initProjectRv() {
        projectExperienceAdapter = new ProjectExperienceAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rvProjectExperience.setLayoutManager(manager);
        rvProjectExperience.setAdapter(projectExperienceAdapter);
        projectExperienceAdapter.setExperienceViewClickListener(new ExperienceViewClickListener() {
            @Override
            public void onItemClick(int position) {
                ResumeDetailResult.DataBeanXXXXXX.ProjectBean.DataBeanXX bean = projectExperienceAdapter.getData().get(position);
                Intent intent = new Intent(ResumeDetailActivity.this, EditResumeProjectExperienceActivity.class);
                intent.putExtra("id", ResumeDetailActivity.this.id);
                intent.putExtra("bean", bean);
                startActivity(intent, Constant.RESUME_CODE, new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent intent) {
                        getData();
                    }
                });
            }

            @Override
            public void onDelClick(int position) {
                showProgressDialog();
                // The project item's id is converted to a String, and "project" names the
                // category.
                MNet.get().delExperience(ResumeDetailActivity.this.id, "project", projectExperienceAdapter.getData().get(position).getId() + "", new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        dismissProgressDialog();
                        getData();
                    }

                    @Override
                    public void onFailure(String error, Throwable t) {
                        super.onFailure(error, t);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }


    /**
     * Fetches the resume and redraws every section from it. It is the single refresh path used by
     * all editors and deletes. No onFailure is overridden here, so after a failed fetch the
     * labels, lists and bean keep their previous values.
     */
    private void getData() {
        MNet.get().getResumeDetail(id, new MCommonCallback<ResumeDetailResult>() {
            @Override
            public void onSuccess(ResumeDetailResult resumeDetailResult) {
                // This is kept for the job-intention editor. Until the first fetch succeeds it is
                // null, and the job editor does not open.
                bean = resumeDetailResult.getData();
                ResumeDetailResult.DataBeanXXXXXX.ResumeBean resume = bean.getResume();
                tvName.setText(bean.getResume().getName());
                // Only a value of 1 shows the male label; any other value shows the female label.
                tvSex.setText(resume.getSex() == 1 ? "男" : "女");
                tvBirth.setText(resume.getBirthday());
                // The number is concatenated to a String because TextView.setText with an int
                // argument treats it as a resource id.
                tvWorkAge.setText(resume.getExperience() + "");
                tvAddress.setText(bean.getLiving());
                tvPhone.setText(bean.getTelphone());
                tvEmail.setText(bean.getEmail());
                tvHighestEdu.setText(bean.getEducation());
                // Each adapter's data is replaced wholesale, so positions used by the item and
                // delete listeners refer to this latest list.
                workExperienceAdapter.setNewData(bean.getWork().getData());
                educationExperienceAdapter.setNewData(bean.getEdu().getData());
                projectExperienceAdapter.setNewData(bean.getProject().getData());
                // Each section's hint label is shown only while that list is empty and hidden as
                // soon as it has at least one item.
                if (bean.getWork().getData().size() != 0) {
                    tvHintRvWorkExperience.setVisibility(View.GONE);
                } else {
                    tvHintRvWorkExperience.setVisibility(View.VISIBLE);
                }
                if (bean.getEdu().getData().size() != 0) {
                    tvHintEducationExperience.setVisibility(View.GONE);
                } else {
                    tvHintEducationExperience.setVisibility(View.VISIBLE);
                }
                if (bean.getProject().getData().size() != 0) {
                    tvHintProjectExperience.setVisibility(View.GONE);
                } else {
                    tvHintProjectExperience.setVisibility(View.VISIBLE);
                }

                tvJobName.setText(bean.getName());
                // The job line joins the resume type, city and salary with " | ", for example "A |
                // B | C".
                tvJobDes.setText(bean.getResume().getType() + " | " + bean.getCity() + " | " + bean.getSalary());
                tvDes.setText(bean.getDescription());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.iv_edit, R.id.tv_add_work_experience, R.id.tv_add_education_experience, R.id.tv_add_project_experience, R.id.tv_add_des, R.id.iv_edit_des, R.id.iv_job_edit})
    public void onViewClicked(View view) {
        // Every editor opened below is started with the same request code and a callback that
        // reloads the resume after it returns.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_edit:
                // The basic-info editor receives only the resume id.
                Intent intent = new Intent(ResumeDetailActivity.this, EditResumeBaseActivity.class);
                intent.putExtra("id", id);
                startActivity(intent, Constant.RESUME_CODE, new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent intent) {
                        getData();
                    }
                });
                break;
            case R.id.tv_add_work_experience:
                // No "bean" extra is sent, so the work editor opens empty and submits its entry
                // with an empty id, which adds a new entry.
                Intent workIntent = new Intent(ResumeDetailActivity.this, EditResumeWorkExperienceActivity.class);
                workIntent.putExtra("id", id);
                startActivity(workIntent, Constant.RESUME_CODE, new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent intent) {
                        getData();
                    }
                });
                break;
            case R.id.tv_add_education_experience:
                // Same as adding work: only the id is passed, so the education editor starts with
                // no existing entry.
                Intent educationIntent = new Intent(ResumeDetailActivity.this, EditResumeEducationActivity.class);
                educationIntent.putExtra("id", id);
                startActivity(educationIntent, Constant.RESUME_CODE, new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent intent) {
                        getData();
                    }
                });
                break;
            case R.id.tv_add_project_experience:
                // Only the id is passed, so the project editor starts without an existing entry.
                Intent projectIntent = new Intent(ResumeDetailActivity.this, EditResumeProjectExperienceActivity.class);
                projectIntent.putExtra("id", id);
                startActivity(projectIntent, Constant.RESUME_CODE, new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent intent) {
                        getData();
                    }
                });
                break;
            // Both the add button and the edit icon open the same description editor.
            case R.id.tv_add_des:
            case R.id.iv_edit_des:
                Intent desIntent = new Intent(ResumeDetailActivity.this, EditResumeDescriptionActivity.class);
                desIntent.putExtra("id", id);
                // The text currently shown is passed as "des" so the editor opens with the
                // existing description.
                desIntent.putExtra("des", getTextString(tvDes));
                startActivity(desIntent, Constant.RESUME_CODE, new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent intent) {
                        getData();
                    }
                });
                break;
            case R.id.iv_job_edit:
                // The editor is filled from the last-loaded resume, so it opens only once a fetch
                // has succeeded.
                if (bean == null) {
                    break;
                }
                // Unlike the other editors, this one receives the whole last-fetched resume object
                // as its "bean" extra.
                Intent jobIntent = new Intent(ResumeDetailActivity.this, EditResumeJobHuntingActivity.class);
                jobIntent.putExtra("id", id);
                jobIntent.putExtra("bean", bean);
                startActivity(jobIntent, Constant.RESUME_CODE, new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent intent) {
                        getData();
                    }
                });
                break;
            default:
                break;
        }
    }
}
