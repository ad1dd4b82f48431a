/*
 * Collects the fields of a new resume on one form and posts them to the server.
 * afterSetContentView builds one selection dialog per choice field and fills most of them from
 * server lists as responses arrive. It chains province, city and area so that each pick loads the
 * next level. Every pick is kept in a bean field and echoed into its TextView, and onViewClicked
 * opens the matching dialog. For the submit button, onViewClicked checks the fields in a fixed
 * order before sending them with createResume, and a successful post returns RESULT_OK to the
 * caller.
 */
package com.syrodex.yijijia.activity.personal.resume;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

public class AddResumeActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_edu)
    TextView tvEdu;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_job_name)
    EditText etJobName;
    @BindView(R.id.tv_hy)
    TextView tvHy;
    @BindView(R.id.tv_job_status)
    TextView tvJobStatus;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_town)
    TextView tvTown;
    @BindView(R.id.et_from)
    EditText etFrom;
    @BindView(R.id.et_to)
    EditText etTo;
    @BindView(R.id.tv_job_class)
    TextView tvJobClass;

    /**
     * One dialog per single-choice field; each listener stores the pick in the bean of the same
     * field and shows its name in the matching TextView.
     */
    private SelectionDialog sexDialog, eduDialog, expDialog, proDialog, cityDialog, areaDialog,
            inudstryDialog, jobStatusDialog, typeDialog, arrivalTimeDialog;
    private MultiSelectionDialog positionDialog;

    /**
     * The current pick of each field, null until the user chooses. The submit checks read these
     * rather than the TextViews, and proBean and cityBean also supply the id for the next place
     * request.
     */
    private SelectionResult.DataBean proBean, cityBean, areaBean, sexBean, eduBean, expBean,
            industryBean, jobStatusBean, typeBean, arrivalTimeBean;
    /**
     * Entries chosen in the multi-selection dialog, null until it first reports; submit treats
     * null and an empty list alike.
     */
    private List<SelectionResult.DataBean> positionBeans;
    private int id;
    // How often in all a refused place request is sent again.
    private int retries = 3;

    private ResumeDetailResult.DataBeanXXXXXX bean;


    private SelectYearMonthDialog fromYearMonthDialog, toYearMonthDialog;
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_resume;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("id", 0);

        tvTitle.setText("添加简历");

        // The sex list is built locally, while each following call starts a request that fills its
        // dialog only when the response arrives, so a dialog opened earlier has not yet been given
        // its list here.
        getSex();

        getEdu();

        getExperience();

        getIndustry();
        getJobPosition();

        getJobStatus();

        getJobNature();

        getArrivalTime();

        // The three place dialogs are created before getProvince runs. The province listener can
        // refer to cityDialog and areaDialog, created further down, because it only runs on a
        // later user pick, by which time all three exist.
        proDialog = new SelectionDialog(this);
        proDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean dataBean) {
                proBean = dataBean;
                tvProvince.setText(proBean.getName());

                // Picking a province clears the city and area picks, their texts and their lists,
                // so a city or area of the previous province cannot stay selected or be offered;
                // getCity then loads cities for the new province.
                cityBean = null;
                tvCity.setText("");
                cityDialog.updateView(new ArrayList<>());

                areaBean = null;
                tvTown.setText("");
                areaDialog.updateView(new ArrayList<>());

                getCity();
            }
        });

        cityDialog = new SelectionDialog(this);
        cityDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean dataBean) {
                cityBean = dataBean;
                tvCity.setText(cityBean.getName());

                // Same reset one level down: a new city drops the area pick and list before
                // getArea loads areas for that city.
                areaBean = null;
                tvTown.setText("");
                areaDialog.updateView(new ArrayList<>());

                getArea();
            }
        });

        areaDialog = new SelectionDialog(this);
        areaDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean dataBean) {
                areaBean = dataBean;
                tvTown.setText(areaBean.getName());
            }
        });

        // Starts the first level of the place chain; city and area lists are requested only after
        // the user picks the level above.
        getProvince();
    }

    private void getSex() {
        sexDialog = new SelectionDialog(this);
        sexDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean dataBean) {
                sexBean = dataBean;
                tvSex.setText(sexBean.getName());
            }
        });

        // Two fixed entries with ids "1" and "2"; createResume receives the id of the chosen one,
        // while the name is only shown.
        List<SelectionResult.DataBean> dataBeans = new ArrayList<>();
        SelectionResult.DataBean dataBean = new SelectionResult.DataBean();
        dataBean.setId("1");
        dataBean.setName("男");
        dataBeans.add(dataBean);

        dataBean = new SelectionResult.DataBean();
        dataBean.setId("2");
        dataBean.setName("女");
        dataBeans.add(dataBean);
        sexDialog.updateView(dataBeans);
    }

    private void getEdu() {
        eduDialog = new SelectionDialog(this);
        eduDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean dataBean) {
                eduBean = dataBean;
                tvEdu.setText(eduBean.getName());
            }
        });

        // updateView replaces the dialog list with the server data on success; there is no
        // onFailure override here, so a failed request gets only MCommonCallback's default
        // handling and this dialog gets no list from it.
        MNet.get().getEducation(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                eduDialog.updateView(selectionResult.getData());
            }
        });
    }

    private void getExperience() {
        expDialog = new SelectionDialog(this);
        expDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean dataBean) {
                expBean = dataBean;
                tvExperience.setText(expBean.getName());
            }
        });

        MNet.get().getWork(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                expDialog.updateView(selectionResult.getData());
            }
        });
    }

    private void getIndustry() {
        inudstryDialog = new SelectionDialog(this);
        inudstryDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean dataBean) {
                industryBean = dataBean;
                tvHy.setText(industryBean.getName());
            }
        });

        MNet.get().getIndustry(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                inudstryDialog.updateView(selectionResult.getData());
            }
        });
    }

    private void getJobPosition() {
        positionDialog = new MultiSelectionDialog(this);
        positionDialog.setSelectListener(new MultiSelectionDialog.SelectListener() {
            @Override
            public void onSelect(List<SelectionResult.DataBean> dataBeans) {
                // Keeps the whole selected list for submit and joins the names with commas, e.g.
                // picks named A and B give "A,B"; an empty selection sets the text to "".
                positionBeans = dataBeans;
                String names = "";
                for (SelectionResult.DataBean dataBean : dataBeans) {
                    if (names.equals("")) {
                        names = dataBean.getName();
                    } else {
                        names += "," + dataBean.getName();
                    }
                }
                tvJobClass.setText(names);
            }
        });

        // Requests the position list with the literal "0"; its result fills the multi-selection
        // dialog.
        MNet.get().getJobPosition("0", new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                positionDialog.updateView(selectionResult.getData());
            }
        });
    }

    private void getJobStatus() {
        jobStatusDialog = new SelectionDialog(this);
        jobStatusDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean dataBean) {
                jobStatusBean = dataBean;
                tvJobStatus.setText(jobStatusBean.getName());
            }
        });

        MNet.get().getJobStatus(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                jobStatusDialog.updateView(selectionResult.getData());
            }
        });
    }

    private void getJobNature() {
        typeDialog = new SelectionDialog(this);
        typeDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean dataBean) {
                typeBean = dataBean;
                tvType.setText(typeBean.getName());
            }
        });

        MNet.get().getJobNature(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                typeDialog.updateView(selectionResult.getData());
            }
        });
    }

    private void getArrivalTime() {
        arrivalTimeDialog = new SelectionDialog(this);
        arrivalTimeDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean dataBean) {
                arrivalTimeBean = dataBean;
                tvReport.setText(arrivalTimeBean.getName());
            }
        });

        MNet.get().getArriveTime(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                arrivalTimeDialog.updateView(selectionResult.getData());
            }
        });
    }

    private void getProvince() {
        // The argument selects the level: the literal "0" here fills the province dialog, while
        // getCity and getArea pass the chosen province or city id.
        MNet.get().getPlace("0", new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                proDialog.updateView(selectionResult.getData());
            }

            @Override
            public void onFailure(String message, Throwable throwable) {
                super.onFailure(message, throwable);
                // Only an ApiException leads to a retry. The counter is post-decremented, so from
                // 3 the test passes at 3, 2 and 1, and at most three re-sends happen. getCity and
                // getArea spend from the same counter, which is never reset, so those re-sends are
                // shared by all place requests for the life of this activity.
                if (throwable instanceof ApiException && retries-- > 0) {
                    getProvince();
                }
            }
        });
    }

    private void getCity() {
        // The progress dialog stays up until either callback dismisses it; a retry shows it again
        // before its own request.
        showProgressDialog();
        // proBean is set here because the province listener assigns it just before calling this; a
        // retry resends whatever proBean holds at that moment.
        MNet.get().getPlace(proBean.getId(), new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                dismissProgressDialog();
                cityDialog.updateView(selectionResult.getData());
            }

            @Override
            public void onFailure(String message, Throwable throwable) {
                // Hands the failure to the base callback first and closes the dialog, then
                // repeats the request for the same province when the server returned an
                // ApiException, while retries are left.
                super.onFailure(message, throwable);
                dismissProgressDialog();
                if (throwable instanceof ApiException && retries-- > 0) {
                    getCity();
                }
            }
        });
    }

    private void getArea() {
        showProgressDialog();
        // cityBean is set here because only the city listener, right after assigning it, and this
        // method's own retry call it.
        MNet.get().getPlace(cityBean.getId(), new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult selectionResult) {
                dismissProgressDialog();
                areaDialog.updateView(selectionResult.getData());
            }

            @Override
            public void onFailure(String message, Throwable throwable) {
                // As in getCity, the base callback handles the failure before the dialog closes;
                // area retries draw from the counter already spent by province and city failures.
                super.onFailure(message, throwable);
                dismissProgressDialog();
                if (throwable instanceof ApiException && retries-- > 0) {
                    getArea();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind assigns the @BindView fields from this activity's views and attaches
        // onViewClicked to every id in its @OnClick list.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.tv_sex, R.id.tv_birth, R.id.tv_edu, R.id.tv_experience,
            R.id.tv_hy, R.id.tv_job_status, R.id.tv_report, R.id.tv_type, R.id.bt_post,
            R.id.tv_province, R.id.tv_city, R.id.tv_town, R.id.tv_job_class})
    public void onViewClicked(View view) {
        // Each choice field opens its own dialog; the birth field uses the date picker of the base
        // class, and its result is read back from tvBirth's text at submit.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_sex:
                sexDialog.show();
                break;
            case R.id.tv_birth:
                showDatePickDialog(tvBirth);
                break;
            case R.id.tv_edu:
                eduDialog.show();
                break;
            case R.id.tv_experience:
                expDialog.show();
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
            case R.id.tv_report:
                arrivalTimeDialog.show();
                break;
            case R.id.tv_type:
                typeDialog.show();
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
                // Checks run in a fixed order and stop at the first gap with a prompt from
                // showOne, so the user sees one message at a time; text fields must be non-empty
                // and choice fields must have a bean.
                String name = getEditString(etName);
                if (name.equals("")) {
                    showOne("请输入姓名");
                    return;
                }
                if (sexBean == null) {
                    showOne("请选择性别");
                    return;
                }
                String birth = getTextString(tvBirth);
                if (birth.equals("")) {
                    showOne("请选择出生年份");
                    return;
                }
                if (eduBean == null) {
                    showOne("请选择最高学历");
                    return;
                }
                if (expBean == null) {
                    showOne("请选择工作经验");
                    return;
                }
                String address = getEditString(etAddress);
                if (address.equals("")) {
                    showOne("请输入现居地址");
                    return;
                }
                String tel = getEditString(etPhone);
                if (tel.equals("")) {
                    showOne("请输入联系电话");
                    return;
                }
                String email = getEditString(etEmail);
                if (email.equals("")) {
                    showOne("请输入联系邮箱");
                    return;
                }
                String jobName = getEditString(etJobName);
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
                // The salary bounds are only checked for being non-empty and are sent as typed.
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
                // Joins the chosen position ids the same way the names were joined, e.g. ids 3 and
                // 7 give "3,7"; positionBeans is non-empty here because of the check above.
                String ids = "";
                for (SelectionResult.DataBean dataBean : positionBeans) {
                    if (ids.equals("")) {
                        ids = dataBean.getId();
                    } else {
                        ids += "," + dataBean.getId();
                    }
                }

                // createResume receives the ids of every choice field, not the shown names,
                // together with the typed strings.
                showProgressDialog();
                MNet.get().createResume(name, sexBean.getId(), birth, address, eduBean.getId(),
                        expBean.getId(), tel, email, jobName, industryBean.getId(), ids,
                        proBean.getId(), cityBean.getId(), areaBean.getId(), from, to,
                        jobStatusBean.getId(), typeBean.getId(), arrivalTimeBean.getId(),
                        new MCommonCallback<CommonResult>() {
                            @Override
                            public void onSuccess(CommonResult commonResult) {
                                // After the server message is shown, RESULT_OK tells the caller
                                // that a resume was added, and the activity closes.
                                dismissProgressDialog();
                                showOne(commonResult.getMessage());
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(String message, Throwable throwable) {
                                // On failure the base callback handles the message and the form
                                // stays open with all input kept, so the user can post again.
                                super.onFailure(message, throwable);
                                dismissProgressDialog();
                            }
                        });
                break;
            default:
                break;
        }
    }
}
