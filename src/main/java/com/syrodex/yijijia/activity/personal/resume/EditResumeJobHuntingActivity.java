/*
 * Edits the job-hunting intent section of a resume. On start it fills the job name and salary
 * fields from the passed resume bean, builds one selection dialog per choice field, and asks MNet
 * for each option list; each success callback loads its list and preselects the saved id.
 * Province, city and area form a chain: picking a parent clears the lower picks and fetches the
 * children of the chosen id. The submit button checks the fields in a fixed order, joins the
 * chosen job class ids and posts everything with the resume id; success returns RESULT_OK and
 * closes the screen.
 */
package com.syrodex.yijijia.activity.personal.resume;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.dialog.MultiSelectionDialog;
import com.syrodex.yijijia.dialog.SelectYearMonthDialog;
import com.syrodex.yijijia.dialog.SelectionDialog;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.ApiException;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.ResumeDetailResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

import java.util.ArrayList;
import java.util.List;

// 求职意向
public class EditResumeJobHuntingActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_job_name)
    EditText etJobName;
    @BindView(R.id.tv_hy)
    TextView tvHy;
    @BindView(R.id.tv_job_class)
    TextView tvJobClass;
    @BindView(R.id.tv_job_status)
    TextView tvJobStatus;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_town)
    TextView tvTown;
    @BindView(R.id.et_from)
    EditText etFrom;
    @BindView(R.id.et_to)
    EditText etTo;

    /**
     * Resume id taken from the "id" extra; it stays 0 if the extra is absent and is sent unchanged
     * with the update.
     */
    private int id;
    // How often in all a refused place request is sent again.
    private int retries = 3;
    /**
     * Saved resume data used to prefill the fields and to preselect dialog entries; read in
     * afterSetContentView and in the list success callbacks.
     */
    private ResumeDetailResult.DataBeanXXXXXX bean;
    private SelectionDialog inudstryDialog;
    private SelectionDialog jobStatusDialog;
    private SelectionDialog typeDialog;
    private SelectionDialog arrivalTimeDialog;
    private SelectionDialog proDialog;
    private SelectionDialog cityDialog;
    private SelectionDialog areaDialog;
    private SelectYearMonthDialog fromYearMonthDialog;
    private SelectYearMonthDialog toYearMonthDialog;
    /**
     * False until the first area list arrives; while false, city and area loads also preselect the
     * saved city and area ids, and after that later loads leave the lists without a preselection.
     */
    private boolean isInit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_resume_job_hunting;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("id", id);
        // Precondition: the intent must carry a bean under "bean", because the lines below and the
        // success callbacks read it without a null test.
        bean = (ResumeDetailResult.DataBeanXXXXXX) getIntent().getSerializableExtra("bean");

        tvTitle.setText("求职意向");

        etJobName.setText(bean.getName());
        etFrom.setText(bean.getResume().getMinsalary());
        etTo.setText(bean.getResume().getMaxsalary());

        // Each of these calls creates its dialog before starting its request, so the field's
        // dialog exists as soon as this method returns, even while its list is still loading.
        getIndustry();
        getJobPosition();
        getJobStatus();
        getJobNature();
        getArrivalTime();
        // The province listener refers to cityDialog and areaDialog, which are created below; all
        // three exist before getProvince starts the first place request at the end of this method.
        proDialog = new SelectionDialog(this);
        proDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                proBean = bean;
                tvProvince.setText(proBean.getName());
                // A new province invalidates the lower levels: the city and area picks, labels and
                // lists are emptied before the new city list is fetched, so the submit checks
                // treat them as unchosen until picked again.
                cityBean = null;
                tvCity.setText("");
                cityDialog.updateView(new ArrayList<SelectionResult.DataBean>());
                areaBean = null;
                tvTown.setText("");
                areaDialog.updateView(new ArrayList<SelectionResult.DataBean>());
                getCity();
            }
        });

        cityDialog = new SelectionDialog(this);
        cityDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                cityBean = bean;
                tvCity.setText(cityBean.getName());
                // A new city clears only the area level, then fetches the areas of the chosen
                // city.
                areaBean = null;
                tvTown.setText("");
                areaDialog.updateView(new ArrayList<SelectionResult.DataBean>());
                getArea();
            }
        });

        areaDialog = new SelectionDialog(this);
        areaDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                areaBean = bean;
                tvTown.setText(areaBean.getName());
            }
        });
        getProvince();
    }

    private void getIndustry() {
        inudstryDialog = new SelectionDialog(this);
        inudstryDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                industryBean = bean;
                tvHy.setText(industryBean.getName());
            }
        });
        MNet.get().getIndustry(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                inudstryDialog.updateView(result.getData());
                inudstryDialog.setSelectId(bean.getResume().getHy());
            }
        });
    }

    /**
     * Multi-choice dialog for job classes; positionBeans holds the last confirmed list and is null
     * until the first pick.
     */
    private MultiSelectionDialog positionDialog;
    private List<SelectionResult.DataBean> positionBeans;

    private void getJobPosition() {
        positionDialog = new MultiSelectionDialog(this);
        positionDialog.setSelectListener(new MultiSelectionDialog.SelectListener() {
            @Override
            public void onSelect(List<SelectionResult.DataBean> beans) {
                positionBeans = beans;
                // Joins the names with commas, adding no separator before the first: names A and B
                // give "A,B", and an empty list leaves the label empty.
                String positionNames = "";
                for (SelectionResult.DataBean bean : beans) {
                    if (positionNames.equals(""))
                        positionNames = bean.getName();
                    else
                        positionNames = positionNames + "," + bean.getName();
                }
                tvJobClass.setText(positionNames);
            }
        });

        MNet.get().getJobPosition("0", new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                positionDialog.updateView(result.getData());

                // The saved job class ids are one comma-separated string, so "3,7" becomes the
                // array {"3","7"} for the multi-select.
                positionDialog.setSelectIds(bean.getResume().getJob_classid().split(","));
            }
        });
    }

    private void getJobStatus() {
        jobStatusDialog = new SelectionDialog(this);
        jobStatusDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                jobStatusBean = bean;
                tvJobStatus.setText(jobStatusBean.getName());
            }
        });
        MNet.get().getJobStatus(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                jobStatusDialog.updateView(result.getData());
                jobStatusDialog.setSelectId(bean.getResume().getJobstatus());
            }
        });
    }

    private void getJobNature() {
        typeDialog = new SelectionDialog(this);
        typeDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                typeBean = bean;
                tvType.setText(typeBean.getName());
            }
        });

        MNet.get().getJobNature(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                typeDialog.updateView(result.getData());
                typeDialog.setSelectId(bean.getResume().getType_id());
            }
        });
    }

    private void getArrivalTime() {
        arrivalTimeDialog = new SelectionDialog(this);
        arrivalTimeDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                arrivalTimeBean = bean;
                tvReport.setText(arrivalTimeBean.getName());
            }
        });
        MNet.get().getArriveTime(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                arrivalTimeDialog.updateView(result.getData());
                arrivalTimeDialog.setSelectId(bean.getResume().getReport());
            }
        });
    }

    /**
     * Provinces are loaded once at start; on success the saved province id is preselected.
     */
    private void getProvince() {
        MNet.get().getPlace("0", new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                proDialog.updateView(result.getData());
                proDialog.setSelectId(bean.getResume().getProvinceid());
            }

            @Override
            public void onFailure(String errorString, Throwable e) {
                // Only an ApiException triggers a retry, issued at once while retries are left.
                // Other failures end with the base handling.
                super.onFailure(errorString, e);
                // Post-decrement: with retries at 3 the test passes at 3, 2 and 1, so at most
                // three re-sends happen. The counter is shared with getCity and getArea and is
                // never reset, so failures in any of the three draw from the same budget.
                if (e instanceof ApiException && retries-- > 0) {
                    getProvince();
                }
            }
        });
    }

    /**
     * Runs only from the province listener, so proBean is set here; the progress dialog is
     * dismissed on both outcomes, and a retry shows it again.
     */
    private void getCity() {
        showProgressDialog();
        MNet.get().getPlace(proBean.getId(), new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                dismissProgressDialog();
                cityDialog.updateView(result.getData());

                // Preselects the saved city only during the first load chain; see isInit.
                if (!isInit)
                    cityDialog.setSelectId(bean.getResume().getCityid());
            }

            @Override
            public void onFailure(String errorString, Throwable e) {
                super.onFailure(errorString, e);
                dismissProgressDialog();
                if (e instanceof ApiException && retries-- > 0) {
                    getCity();
                }
            }
        });
    }

    private void getArea() {
        showProgressDialog();
        // Runs only from the city listener, so cityBean is set here.
        MNet.get().getPlace(cityBean.getId(), new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                dismissProgressDialog();
                areaDialog.updateView(result.getData());
                // The first area result ends the initial chain: after the saved area is
                // preselected, isInit flips, so later city and area loads keep no saved choice.
                if (!isInit) {
                    areaDialog.setSelectId(bean.getResume().getThree_cityid());
                    isInit = true;
                }
            }

            @Override
            public void onFailure(String errorString, Throwable e) {
                super.onFailure(errorString, e);
                dismissProgressDialog();
                if (e instanceof ApiException && retries-- > 0) {
                    getArea();
                }
            }
        });
    }

    /**
     * Current picks, set only by the dialog listeners; null means not chosen, which the submit
     * checks reject. A province change resets cityBean and areaBean, and a city change resets
     * areaBean.
     */
    private SelectionResult.DataBean industryBean;
    private SelectionResult.DataBean jobStatusBean;
    private SelectionResult.DataBean typeBean;
    private SelectionResult.DataBean arrivalTimeBean;
    private SelectionResult.DataBean proBean;
    private SelectionResult.DataBean cityBean;
    private SelectionResult.DataBean areaBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler; those view fields are null until this
        // runs.
        ButterKnife.bind(this);
    }

    /**
     * Dispatches taps on the back icon, each choice label and the submit button; a label tap only
     * opens its dialog, which writes the pick back through its listener.
     */
    @OnClick({R.id.bt_post, R.id.tv_hy, R.id.tv_job_class, R.id.tv_job_status, R.id.tv_type, R.id.tv_report, R.id.tv_province, R.id.tv_city, R.id.tv_town, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.tv_hy:
                inudstryDialog.show();
                break;
            case R.id.tv_job_class:
                positionDialog.show();
                break;

            case R.id.tv_job_status:
                jobStatusDialog.show();
                break;
            case R.id.tv_type:
                typeDialog.show();
                break;
            case R.id.tv_report:
                arrivalTimeDialog.show();
                break;
            case R.id.tv_province:
                proDialog.show();
                break;
            case R.id.tv_city:
                cityDialog.show();
                break;
            case R.id.tv_town:
                areaDialog.show();
                break;

            case R.id.bt_post:
                String jobName = getEditString(etJobName);
                // Checks run in screen order and stop at the first gap: an empty job name shows
                // its prompt, and nothing else is checked or sent.
                if (jobName.equals("")) {
                    showOne("请输入期望职位");
                    return;
                }

                if (industryBean == null) {
                    showOne("请选择从事行业");
                    return;
                }

                if (positionBeans == null || positionBeans.isEmpty()) {
                    showOne("请选择工作职能");
                    return;
                }

                if (jobStatusBean == null) {
                    showOne("请选择求职状态");
                    return;
                }

                if (typeBean == null) {
                    showOne("请选择工作性质");
                    return;
                }

                if (arrivalTimeBean == null) {
                    showOne("请选择到岗时间");
                    return;
                }

                if (proBean == null) {
                    showOne("请选择省");
                    return;
                }

                if (cityBean == null) {
                    showOne("请选择市");
                    return;
                }

                if (areaBean == null) {
                    showOne("请选择区");
                    return;
                }

                // The salary bounds need only be non-empty; they go to the request as strings.
                String from = getEditString(etFrom);
                if (from.equals("")) {
                    showOne("请输入最低要求薪资");
                    return;
                }

                String to = getEditString(etTo);
                if (to.equals("")) {
                    showOne("请输入最高要求薪资");
                    return;
                }

                // Same comma join as the job class label, but over ids: picks with ids 3 and 7
                // give "3,7".
                String job_classid = "";
                for (SelectionResult.DataBean bean : positionBeans) {
                    if (job_classid.equals(""))
                        job_classid = bean.getId();
                    else
                        job_classid = job_classid + "," + bean.getId();
                }

                // The progress dialog stays up until the reply; success shows the server message,
                // sets RESULT_OK for the caller and closes, while failure only dismisses the
                // progress and keeps the form for another try.
                showProgressDialog();
                MNet.get().editResumeExpect(id, jobName, industryBean.getId(), job_classid, proBean.getId(), cityBean.getId(), areaBean.getId()
                        , from, to, jobStatusBean.getId(), typeBean.getId(), arrivalTimeBean.getId(), new MCommonCallback<CommonResult>() {
                            @Override
                            public void onSuccess(CommonResult result) {
                                dismissProgressDialog();
                                showOne(result.getMessage());
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(String errorString, Throwable e) {
                                super.onFailure(errorString, e);
                                dismissProgressDialog();
                            }
                        });
                break;
        }
    }
}
