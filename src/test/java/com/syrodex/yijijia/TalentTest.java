/*
 * Robolectric tests of the talent market screens, run against the backend field inherited from
 * AppTest, whose tables the tests both edit and read back. A company account browses, filters and
 * searches resumes, opens a resume's detail, reports it and sends interview invitations. A
 * job-seeker account pages and filters jobs and companies, follows and collects them, and applies
 * with a resume. Each test logs in as a seeded phone, drives real activities and dialogs by view
 * id, and polls because replies arrive asynchronously. The assertions depend on seeded row order,
 * ids and names, and the private helpers at the end open screens from home, lay out pagers and
 * read list names.
 */
package com.syrodex.yijijia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syrodex.yijijia.activity.MainActivity;
import com.syrodex.yijijia.activity.SearchActivity;
import com.syrodex.yijijia.activity.main.talentMarket.CompanyDetailActivity;
import com.syrodex.yijijia.activity.main.talentMarket.JobDetailActivity;
import com.syrodex.yijijia.activity.main.talentMarket.TalentDetailActivity;
import com.syrodex.yijijia.activity.main.talentMarket.TalentMarketListActivity;
import com.syrodex.yijijia.activity.main.talentMarket.TalentMarketListActivityForJob;
import com.syrodex.yijijia.activity.personal.resume.AddResumeActivity;
import com.syrodex.yijijia.fragment.CompanyBriefIntroductionFragment;
import com.syrodex.yijijia.fragment.CompanyListFragment;
import com.syrodex.yijijia.fragment.JobListFragment;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.entity.JobEntity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.PersonalImfResult;
import com.syrodex.yijijia.pub.resultBean.TalentCompanyResult;
import com.syrodex.yijijia.pub.resultBean.TalentListResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TalentTest extends AppTest {

    // ---- talents, for companies ----

    @Test
    public void companyPagesFiltersClearsAndSearchesTalents() {
        // Eight copies of resume 1 with distinct names make the list longer than one page: the
        // first load shows 10 rows and load-more brings it to 12.
        JsonObject first = backend.table("resumes").find(1);
        for (int i = 1; i <= 8; i++) {
            insertCopy("resumes", first).addProperty("name", "王强" + i);
        }
        // For the second seeded account, the home category must route to TalentMarketListActivity,
        // which the assertion pins.
        Intent opened = openFromHome("13800000002");
        assertEquals(TalentMarketListActivity.class.getName(), opened.getComponent().getClassName());
        TalentMarketListActivity a = Robolectric.buildActivity(TalentMarketListActivity.class, opened).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        awaitRows(rv, 10);
        // autoLoadmore returns true when it starts a load; the next wait shows that the second
        // page is appended to the first rather than replacing it.
        assertTrue(((SmartRefreshLayout) a.findViewById(R.id.l_refresh)).autoLoadmore());
        awaitRows(rv, 12);

        click(a, R.id.l_job);
        // Job and tag choices take effect only after the commit button, which reloads the list
        // narrowed to two resumes.
        tapRow(a.findViewById(R.id.rv_select_parent), 1);       // 生产类
        tapRow(a.findViewById(R.id.rv_select_position), 0);     // CNC操作工
        click(a, R.id.l_tag);
        tapRow(a.findViewById(R.id.rv_select2), 1);             // 有经验
        click(a, R.id.tv_selection_commit);
        awaitNames(rv, "李明,赵军,");

        click(a, R.id.l_place);
        // The area filter stacks on the job and tag filters already committed, so only one of the
        // two resumes is left.
        tapRow(a.findViewById(R.id.rv_select_province), 2);     // 江苏省
        tapRow(a.findViewById(R.id.rv_select_city), 1);         // 苏州市
        click(a, R.id.tv_area_selection_commit);
        awaitNames(rv, "赵军,");

        click(a, R.id.l_place);
        // After the area is cleared, the list grows back to 10 rows, so the earlier job and tag
        // filters no longer apply either.
        click(a, R.id.tv_area_selection_clear);
        awaitRows(rv, 10);
        click(a, R.id.l_salary);
        tapRow(a.findViewById(R.id.rv_select2), 1);             // 3000-5000
        click(a, R.id.tv_selection_commit);
        awaitNames(rv, "陈丽,");

        // search() follows the SearchActivity started by this click and returns the names found
        // for the keyword.
        click(a, R.id.tv_search);
        assertEquals("陈丽,", search("质检"));
    }

    @Test
    public void areaPickerClosesItsDialogWhenAPlaceRequestIsRefused() {
        TalentMarketListActivity a = Robolectric.buildActivity(TalentMarketListActivity.class,
                openFromHome("13800000002")).setup().get();
        click(a, R.id.l_place);
        // backend.failing maps a request path to a status. A 500 on the province's city request
        // must produce exactly one counted failure and leave no dialog showing.
        backend.failing.put("/api/city/320000", 500);
        tapRow(a.findViewById(R.id.rv_select_province), 2);     // 江苏省
        await(() -> backend.failures.get() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // With failures cleared, tapping the province again loads its cities, so a city row exists
        // to tap; then the city's own request is made to fail.
        backend.failing.clear();
        tapRow(a.findViewById(R.id.rv_select_province), 2);
        backend.failing.put("/api/city/320500", 500);
        tapRow(a.findViewById(R.id.rv_select_city), 1);         // 苏州市
        await(() -> backend.failures.get() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        backend.failing.put("/api/city/320500", 0);             // offline: a few tries, then it stops
        tapRow(a.findViewById(R.id.rv_select_city), 1);
        // The check uses > rather than ==, because here the number of tries is not fixed.
        await(() -> backend.failures.get() > 2 && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void talentDetailOpensOnlyForPaidMembersAndShowsResumeAndPhone() {
        loginAs("13800000002");
        // Passing false caches the profile unchanged, so this account is not a member; the row tap
        // must only toast and start no activity.
        saveProfile("13800000002", false);
        TalentMarketListActivity list = open(TalentMarketListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        tapRow(rv, 0);
        awaitToast("查看详情信息，请先缴费成为会员");
        assertNull(shadowOf(list).getNextStartedActivity());

        // Marking only the cached profile as a member is enough for the same row tap to open the
        // detail; the backend is left unchanged.
        saveProfile("13800000002", true);
        tapRow(rv, 0);
        TalentDetailActivity a = follow(TalentDetailActivity.class);
        await(() -> "王强".equals(text(a, R.id.tv_name)));
        assertEquals("男", text(a, R.id.tv_sex));
        assertEquals("CNC编程员", text(a, R.id.tv_want_job));
        assertEquals("深圳市宝安区", text(a, R.id.tv_work_address));
        assertEquals("8000-12000", text(a, R.id.tv_want_salary));
        assertEquals("基本资料：大专", text(a, R.id.tv_base_imf));

        click(a, R.id.tv_phone);
        // The phone dialog reuses the id tv_phone, so its text is read from the latest dialog, not
        // from the activity.
        assertEquals("联系电话：13900000101", text(ShadowDialog.getLatestDialog(), R.id.tv_phone));
    }

    @Test
    public void reportNeedsAReasonThenFilesIt() {
        TalentDetailActivity a = talentDetail(2);
        click(a, R.id.img_right2);
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_report);
        // Submitting with no reason selected is refused by a toast. The second attempt reopens the
        // menu and the report dialog from the start.
        clickIn(ShadowDialog.getLatestDialog(), R.id.bt_report);
        awaitToast("请选择举报原因");

        click(a, R.id.img_right2);
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_report);
        Dialog reasons = ShadowDialog.getLatestDialog();
        tapRow(reasons.findViewById(R.id.rv), 4);                // 号码错误
        clickIn(reasons, R.id.bt_report);
        awaitToast("举报成功，我们会尽快处理");
        // The filed report is checked in the backend: the reason text from row 4 and user id 2 for
        // the account that talentDetail logs in.
        JsonObject row = backend.table("reports").first("resume_id", 2);
        assertEquals("号码错误", row.get("reason").getAsString());
        assertEquals(2, row.get("user_id").getAsInt());
    }

    @Test
    public void interviewFormToastsEachEmptyFieldInOrderThenSends() {
        TalentDetailActivity a = talentDetail(3);
        click(a, R.id.bt_invite);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog fills contact and phone from the logged-in account asynchronously, so the
        // test waits before its first submit.
        await(() -> "李四".equals(text(d, R.id.et_contacts)) && "13800000002".equals(text(d, R.id.et_phone)));
        // Validation runs in a fixed order (job, contact, phone, time, address, remark), and each
        // submit toasts only the first missing field.
        clickIn(d, R.id.bt_invite);
        awaitToast("请选择面试职位");
        // The click is repeated until a new dialog replaces d as the latest, because the picker
        // cannot open before its data has arrived.
        await(() -> {                                             // my posted jobs, once /api/announcing answered
            clickIn(d, R.id.tv_job);
            return ShadowDialog.getLatestDialog() != d;
        });
        // Submitting the picker with its default selection picks the first job, whose id 1 is
        // checked in the backend row at the end.
        clickIn(ShadowDialog.getLatestDialog(), R.id.btn_submit);
        assertEquals("CNC操作工", text(d, R.id.tv_job));

        ((TextView) d.findViewById(R.id.et_contacts)).setText(" ");
        // A single space is rejected like an empty field, so the contact check ignores surrounding
        // blanks.
        clickIn(d, R.id.bt_invite);
        awaitToast("请输入联系人姓名");
        ((TextView) d.findViewById(R.id.et_contacts)).setText("王经理");
        ((TextView) d.findViewById(R.id.et_phone)).setText("");
        clickIn(d, R.id.bt_invite);
        awaitToast("请输入联系人电话");
        ((TextView) d.findViewById(R.id.et_phone)).setText("0755-26660000");
        clickIn(d, R.id.bt_invite);
        awaitToast("请选择面试时间");
        // The date picker's positive button accepts its default date, and idle lets the callback
        // fill tv_face_time before the next submit.
        clickIn(d, R.id.tv_face_time);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        clickIn(d, R.id.bt_invite);
        awaitToast("请输入面试地址");
        ((TextView) d.findViewById(R.id.et_address)).setText("深圳市南山区科技园南区18号");
        clickIn(d, R.id.bt_invite);
        awaitToast("请输入面试备注");
        ((TextView) d.findViewById(R.id.et_remark)).setText("请携带简历");
        clickIn(d, R.id.bt_invite);
        awaitToast("面试邀请已发送");

        JsonObject row = backend.table("interviews").first("resume_id", 3);
        assertEquals("1", row.get("jobid").getAsString());
        assertEquals("王经理", row.get("linkman").getAsString());
        assertEquals("0755-26660000", row.get("linktel").getAsString());
        // The stored time must equal the text the dialog shows, whatever date the picker defaulted
        // to.
        assertEquals(text(d, R.id.tv_face_time), row.get("intertime").getAsString());
        assertEquals("请携带简历", row.get("content").getAsString());
        // A successful send also closes the invitation dialog.
        assertFalse(d.isShowing());
    }

    // ---- jobs and companies, for job seekers ----

    @Test
    public void seekerPagesAndFiltersJobsAndSwitchesToCompanies() {
        // Setting jog_user_type to 1 on the seeker's user row makes the home category open
        // TalentMarketListActivityForJob, as asserted next.
        backend.table("users").first("phone", "13800000001").addProperty("jog_user_type", 1);
        Intent opened = openFromHome("13800000001");
        assertEquals(TalentMarketListActivityForJob.class.getName(), opened.getComponent().getClassName());
        TalentMarketListActivityForJob a = Robolectric.buildActivity(TalentMarketListActivityForJob.class, opened).setup().get();
        // page lays the window out first so the pager creates the job list fragment's view before
        // it is searched.
        View jobs = page(a, JobListFragment.class);
        RecyclerView rv = jobs.findViewById(R.id.rv);
        awaitRows(rv, 10);
        assertTrue(((SmartRefreshLayout) jobs.findViewById(R.id.l_refresh)).autoLoadmore());
        // Load-more grows the job list from 10 to 14 rows.
        awaitRows(rv, 14);

        clickIn(jobs, R.id.l_welfare);
        tapRow(jobs.findViewById(R.id.rv_select2), 1);           // 包吃住
        clickIn(jobs, R.id.tv_selection_commit);
        // Welfare, salary and area filters combine: each commit narrows the previous result, from
        // four names to three and then to two.
        awaitNames(rv, "冲压操作工,品质检验员,模具钳工,CAM编程员,");
        clickIn(jobs, R.id.l_salary);
        tapRow(jobs.findViewById(R.id.rv_select2), 2);           // 5000-8000
        clickIn(jobs, R.id.tv_selection_commit);
        awaitNames(rv, "品质检验员,模具钳工,CAM编程员,");
        clickIn(jobs, R.id.l_place);
        tapRow(jobs.findViewById(R.id.rv_select_province), 1);  // 浙江省
        tapRow(jobs.findViewById(R.id.rv_select_city), 1);      // 宁波市
        clickIn(jobs, R.id.tv_area_selection_commit);
        awaitNames(rv, "模具钳工,CAM编程员,");
        clickIn(jobs, R.id.l_place);
        clickIn(jobs, R.id.tv_area_selection_clear);
        // Clearing the area brings back 10 rows, so the welfare and salary filters are dropped as
        // well.
        awaitRows(rv, 10);

        click(a, R.id.tv_search);
        assertEquals("数控编程员,CAM编程员,", search("编程"));
        // switchTo plays out the pager's scroll so the company page becomes current and its
        // fragment exists.
        switchTo(a, R.id.tv_company);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vg)).getCurrentItem());
        awaitRows(page(a, CompanyListFragment.class).findViewById(R.id.rv), 6);
    }

    @Test
    public void aJobPageThatFailedLoadsOnTheNextTryAndAReplyAfterLeavingIsDropped() {
        loginAs("13800000001");
        // The controller is kept so the activity can be paused, stopped and destroyed while a
        // request is pending.
        ActivityController<TalentMarketListActivityForJob> c = Robolectric.buildActivity(TalentMarketListActivityForJob.class).setup();
        View jobs = page(c.get(), JobListFragment.class);
        RecyclerView rv = jobs.findViewById(R.id.rv);
        SmartRefreshLayout refresh = jobs.findViewById(R.id.l_refresh);
        // The job list path and the total of 14 rows are passed for the failed page that is loaded
        // on the next try.
        loadMoreAfterAFailure(jobs, "/api/position", 14);

        // the list is reloading when the screen is left; the backend answers only after that
        awaitAnswered();
        // The refresh must start before the screen is torn down; nothing is asserted afterwards,
        // so the test fails only if the late reply throws.
        whileBackendWaits(() -> {
            assertTrue(refresh.autoRefresh());
            c.pause().stop().destroy();
        });
    }

    @Test
    public void seekerFiltersCompaniesFollowsOneFromTheListAndSearches() {
        loginAs("13800000001");
        TalentMarketListActivityForJob a = open(TalentMarketListActivityForJob.class);
        switchTo(a, R.id.tv_company);
        View companies = page(a, CompanyListFragment.class);
        RecyclerView rv = companies.findViewById(R.id.rv);
        awaitRows(rv, 6);

        clickIn(companies, R.id.l_industry);
        tapRow(companies.findViewById(R.id.rv_select2), 0);      // 机械制造
        clickIn(companies, R.id.tv_selection_commit);
        // Industry, nature and scale filters stack: three companies, then two, then one.
        awaitNames(rv, "深圳精工机械有限公司,宁波海达模具有限公司,苏州恒精精密制造有限公司,");
        clickIn(companies, R.id.l_nature);
        tapRow(companies.findViewById(R.id.rv_select2), 0);      // 民营
        clickIn(companies, R.id.tv_selection_commit);
        awaitNames(rv, "深圳精工机械有限公司,宁波海达模具有限公司,");
        clickIn(companies, R.id.l_scale);
        tapRow(companies.findViewById(R.id.rv_select2), 0);      // 20人以下
        clickIn(companies, R.id.tv_selection_commit);
        awaitNames(rv, "宁波海达模具有限公司,");
        clickIn(companies, R.id.l_scale);
        // Clearing the scale filter restores all 6 rows, so it also drops the industry and nature
        // filters.
        clickIn(companies, R.id.tv_selection_clear);
        awaitRows(rv, 6);
        clickIn(companies, R.id.l_welfare);
        tapRow(companies.findViewById(R.id.rv_select2), 2);      // 年终奖
        clickIn(companies, R.id.tv_selection_commit);
        awaitNames(rv, "广州汇达汽车零部件有限公司,苏州恒精精密制造有限公司,");
        // The expected tv_des text fixes the exact spacing of the separators between city, job
        // count and scale.
        assertEquals("广州市 |  职位3 | 100-499人", text(row(rv, 0), R.id.tv_des));

        // The follow button toggles on the row itself. Its text flips, and the backend gains a
        // followJobCompany row for company id 2, which the second tap removes again.
        clickIn(row(rv, 0), R.id.tv_focus);
        awaitToast("关注成功");
        assertEquals("取消关注", text(row(rv, 0), R.id.tv_focus));
        assertEquals(2, backend.table("followJobCompany").first("user_id", 1).get("target_id").getAsInt());
        clickIn(row(rv, 0), R.id.tv_focus);
        awaitToast("已取消关注");
        assertEquals("+关注", text(row(rv, 0), R.id.tv_focus));
        assertTrue(backend.table("followJobCompany").rows.isEmpty());

        click(a, R.id.tv_search);
        assertEquals("苏州恒精精密制造有限公司,", search("苏州"));
    }

    @Test
    public void companiesLoadAFailedPageOnTheNextPullAndALeftListTakesNoAnswer() {
        // Five copies of company 1 raise the company count from 6 to the 11 expected below.
        JsonObject first = backend.table("jobCompanies").find(1);
        for (int i = 1; i <= 5; i++) {
            insertCopy("jobCompanies", first).addProperty("name", "示例机械" + i);
        }
        loginAs("13800000001");
        ActivityController<TalentMarketListActivityForJob> screen = Robolectric.buildActivity(TalentMarketListActivityForJob.class).setup();
        switchTo(screen.get(), R.id.tv_company);
        View companies = page(screen.get(), CompanyListFragment.class);
        RecyclerView rv = companies.findViewById(R.id.rv);
        SmartRefreshLayout refresh = companies.findViewById(R.id.l_refresh);
        loadMoreAfterAFailure(companies, "/api/jobCompany", 11);

        // a pull, then back out of the screen before the answer comes
        whileBackendWaits(() -> {
            assertTrue(refresh.autoRefresh());
            screen.pause().stop().destroy();
        });
        // Besides surviving the late reply, the activity must really have reached the destroyed
        // state.
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void jobDetailShowsTheJobAndCollectsAndUncollects() {
        loginAs("13800000001");
        TalentMarketListActivityForJob list = open(TalentMarketListActivityForJob.class);
        // Row 1 of the job list is job id 2, as the collectPosition check below confirms.
        tapRow(page(list, JobListFragment.class).findViewById(R.id.rv), 1);
        JobDetailActivity a = follow(JobDetailActivity.class);
        await(() -> "机械工程师".equals(text(a, R.id.tv_name)));
        assertEquals("8000以上", text(a, R.id.tv_salary));
        assertEquals("本科 | 3-5年", text(a, R.id.tv_des));
        assertEquals("深圳精工机械有限公司", text(a, R.id.tv_company_name));
        assertEquals("机械制造/民营/20-99人", text(a, R.id.tv_company_des));
        assertEquals("13800000002(李四)", text(a, R.id.tv_phone));
        // For this seeker account, the l_post area is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.l_post).getVisibility());

        click(a, R.id.img_right2);
        awaitToast("收藏成功");
        assertTrue(a.findViewById(R.id.img_right2).isSelected());
        // The collect toggle writes and removes a collectPosition row keyed by user id 1, and the
        // icon's selected state follows it.
        assertEquals(2, backend.table("collectPosition").first("user_id", 1).get("target_id").getAsInt());
        click(a, R.id.img_right2);
        awaitToast("已取消收藏");
        assertFalse(a.findViewById(R.id.img_right2).isSelected());
        assertTrue(backend.table("collectPosition").rows.isEmpty());
    }

    @Test
    public void applyWithNoResumeOffersToAddOneThenSendsIt() {
        loginAs("13800000001");
        // Job 5 is opened directly; the seeker has no resume yet, so applying shows the add-resume
        // prompt first.
        JobDetailActivity a = Robolectric.buildActivity(JobDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class).putExtra("id", 5)).setup().get();
        click(a, R.id.bt_post);
        Dialog d = ShadowDialog.getLatestDialog();
        await(() -> "您暂时还没有可以投递的简历".equals(text(d, R.id.tv_title)));
        assertEquals("马上添加", text(d, R.id.bt_confirm));
        clickIn(d, R.id.bt_confirm);
        // The add screen is started for a result. The test does not run it: it creates the resume
        // through MNet.createResume and then delivers RESULT_OK by hand.
        ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddResumeActivity.class.getName(), add.intent.getComponent().getClassName());

        // A one-element array lets the anonymous callback set a flag that the await lambda can
        // read.
        boolean[] added = {false};
        MNet.get().createResume("刘洋", "1", "1995-03-01", "广州市越秀区", "2", "2", "13900000201", "liuyang@mail.example",
                "冲压工", "2", "2", "440000", "440100", "440104", "4000", "6000", "1", "1", "1",
                new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult result) {
                        added[0] = true;
                    }
                });
        await(() -> added[0]);
        // Delivering the result must make the dialog switch to the send step, which the title
        // check waits for.
        shadowOf(a).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        await(() -> "发送简历".equals(text(d, R.id.tv_title)));
        clickIn(d, R.id.bt_confirm);
        // Confirming without a chosen resume is refused by a toast.
        awaitToast("请选择要发送的简历");
        tapRow(d.findViewById(R.id.rv), 0);
        clickIn(d, R.id.bt_confirm);
        awaitToast("投递成功");
        JsonObject row = backend.table("applications").first("user_id", 1);
        assertEquals(5, row.get("job_id").getAsInt());
        // The application must reference the resume just created, looked up by the seeker's user
        // id 1.
        assertEquals(backend.table("resumes").first("user_id", 1).get("id").getAsInt(), row.get("resume_id").getAsInt());
    }

    @Test
    public void companyDetailFollowsAndListsItsJobsOnceThoughLoadMoreIsTried() {
        loginAs("13800000001");
        TalentMarketListActivityForJob list = open(TalentMarketListActivityForJob.class);
        click(list, R.id.tv_company);
        tapRow(page(list, CompanyListFragment.class).findViewById(R.id.rv), 0);
        CompanyDetailActivity a = follow(CompanyDetailActivity.class);
        await(() -> "深圳精工机械有限公司".equals(text(a, R.id.tv_company_name)));
        assertEquals("民营 |  深圳市 | 20-99人", text(a, R.id.tv_des));
        // page() finds the introduction fragment among the detail screen's pager pages.
        assertEquals("公司规模：20-99人", text(page(a, CompanyBriefIntroductionFragment.class), R.id.tv_scale));

        click(a, R.id.tv_focus);
        awaitToast("关注成功");
        assertEquals("取消关注", text(a, R.id.tv_focus));
        // Following from the detail screen targets company id 1, the first row of the unfiltered
        // list.
        assertEquals(1, backend.table("followJobCompany").first("user_id", 1).get("target_id").getAsInt());
        click(a, R.id.tv_focus);
        awaitToast("已取消关注");
        assertEquals("+关注", text(a, R.id.tv_focus));

        ((ViewPager) a.findViewById(R.id.vg)).setCurrentItem(1);
        View jobs = page(a, JobListFragment.class);
        RecyclerView rv = jobs.findViewById(R.id.rv);
        awaitNames(rv, "CNC操作工,机械工程师,质检员,数控编程员,");
        // With only four jobs, load-more must not start. idle then runs any pending work, and the
        // list must still hold the same four names with none appended.
        assertFalse(((SmartRefreshLayout) jobs.findViewById(R.id.l_refresh)).autoLoadmore());
        idle();
        awaitNames(rv, "CNC操作工,机械工程师,质检员,数控编程员,");
    }

    // ---- helpers ----

    /** Logs in, opens the home screen and taps its category 15 (找人才); returns the screen it starts. */
    private Intent openFromHome(String phone) {
        loginAs(phone);
        MainActivity main = open(MainActivity.class);
        // The tap waits until Constant holds the cached profile and the function grid exists,
        // because the tapped row must be present.
        await(() -> Constant.getPersonalImf() != null && main.findViewById(R.id.rv_function) != null);
        tapRow(main.findViewById(R.id.rv_function), 14);
        // The started intent is returned without opening it, so each caller builds the activity
        // itself.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Caches the account's profile as MainActivity does; a member is jog_user_type 2 with status 4. */
    private void saveProfile(String phone, boolean member) {
        // The backend user row is mapped by Gson onto the profile bean; a non-member keeps
        // whatever type and status the row holds.
        PersonalImfResult.DataBean bean = new Gson().fromJson(backend.table("users").first("phone", phone),
                PersonalImfResult.DataBean.class);
        if (member) {
            bean.jog_user_type = 2;
            bean.status = 4;
        }
        Constant.savePersonalImf(bean);
    }

    /**
     * Logs in as the company account and builds TalentDetailActivity for the given resume id
     * directly, skipping the list and its member check.
     */
    private TalentDetailActivity talentDetail(int id) {
        loginAs("13800000002");
        return Robolectric.buildActivity(TalentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TalentDetailActivity.class).putExtra("id", id)).setup().get();
    }

    /** Opens the search screen just started, searches the keyword and returns the names found. */
    private static String search(String keyword) {
        SearchActivity s = follow(SearchActivity.class);
        TextView et = s.findViewById(R.id.et_search);
        et.setText(keyword);
        // The editor action IME_ACTION_SEARCH starts the search, just as the keyboard's search key
        // would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = s.findViewById(R.id.rv);
        // The wait needs at least one row, so a search that finds nothing times out instead of
        // returning an empty string.
        await(() -> rv.getAdapter().getItemCount() > 0);
        return names(rv);
    }

    /** The view of the pager page holding a fragment of that class (the pager is laid out first). */
    private static View page(FragmentActivity a, Class<? extends Fragment> clazz) {
        // Measuring and laying out the whole window lets the ViewPager create its pages; fragments
        // without a view yet are skipped.
        layout(a.getWindow().getDecorView());
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (clazz.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        // Fails the test when no created page holds a fragment of the requested class.
        throw new AssertionError("no " + clazz.getSimpleName());
    }

    /** Taps a tab of the pager's screen and lets the pager's scroll run to its end, as frames would. */
    private static void switchTo(Activity a, int tab) {
        ViewPager vg = a.findViewById(R.id.vg);
        layout(vg);
        click(a, tab);
        // 40 steps of 25 ms advance the clock by one second. computeScroll is called by hand
        // because no frames are drawn to drive the scroll.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            vg.computeScroll();
        }
    }

    private static void layout(View any) {
        // The root is measured with EXACTLY specs at 1080x1920, so the layout does not depend on
        // the test's display configuration.
        View root = any.getRootView();
        root.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }


    private static void clickIn(Dialog d, int id) {
        // performClick returns false when the view has no click listener, so the assertion fails
        // at once on a dead view; idle then runs the work the click posted.
        assertTrue(d.findViewById(id).performClick());
        idle();
    }

    private static String text(Dialog d, int id) {
        // The id must name a TextView inside the dialog, otherwise the cast throws.
        return ((TextView) d.findViewById(id)).getText().toString();
    }


    /** The names the list holds: talents' uname, jobs' and companies' name, each followed by a comma. */
    private static String names(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        // The item type is tested by instanceof, and any item that is neither a JobEntity nor a
        // talent bean is cast to TalentCompanyResult.DataBean. Example: jobs named A and B give
        // "A,B,".
        for (Object o : (List<?>) ((BaseRecyclerAdapter<?>) rv.getAdapter()).getData()) {
            s.append(o instanceof JobEntity ? ((JobEntity) o).getName() : o instanceof TalentListResult.DataBean
                    ? ((TalentListResult.DataBean) o).getUname() : ((TalentCompanyResult.DataBean) o).getName()).append(',');
        }
        return s.toString();
    }

    private static void awaitNames(RecyclerView rv, String expected) {
        // If polling times out, assertEquals repeats the comparison so the failure message shows
        // the expected and actual names instead of a bare timeout.
        try {
            await(() -> expected.equals(names(rv)));
        } catch (AssertionError e) {
            assertEquals(expected, names(rv));
        }
    }
}
