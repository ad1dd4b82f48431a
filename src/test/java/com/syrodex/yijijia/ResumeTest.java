/*
 * Robolectric tests that drive the resume screens of the app against the in-memory backend that
 * AppTest provides: the resume list, creating a resume from the apply dialog, the resume detail,
 * and its editors. Each test seeds a resume for user 1 with mine(), opens screens, taps views and
 * waits for toasts or view text, then checks the stored rows. editor() remembers the intent it
 * started in lastEditor, and the two-argument save() posts that editor and hands RESULT_OK back to
 * the detail, so it must follow the editor() call that opened the same editor. Failure tests
 * register failing paths in backend.failing, and failedUntilItStops() waits for the retries to
 * settle and then clears the failure.
 */
package com.syrodex.yijijia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.JsonObject;
import com.syrodex.yijijia.activity.personal.PersonalCenterActivity;
import com.syrodex.yijijia.activity.personal.resume.AddResumeActivity;
import com.syrodex.yijijia.activity.personal.resume.EditResumeBaseActivity;
import com.syrodex.yijijia.activity.personal.resume.EditResumeDescriptionActivity;
import com.syrodex.yijijia.activity.personal.resume.EditResumeEducationActivity;
import com.syrodex.yijijia.activity.personal.resume.EditResumeJobHuntingActivity;
import com.syrodex.yijijia.activity.personal.resume.EditResumeProjectExperienceActivity;
import com.syrodex.yijijia.activity.personal.resume.EditResumeWorkExperienceActivity;
import com.syrodex.yijijia.activity.personal.resume.ResumeDetailActivity;
import com.syrodex.yijijia.activity.personal.resume.ResumeListActivity;
import com.syrodex.yijijia.dialog.OfferDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResumeTest extends AppTest {

    /**
     * Runs before every test, so each test acts for this account; the helpers and the checks below
     * treat it as user 1.
     */
    @Before
    public void login() {
        loginAs("13800000001");
    }

    // ---- my resumes ----

    @Test
    public void myResumesListOpenDeleteAndShowAnAddedOne() {
        // Starts user 1 with exactly one resume, which is why the list must show a single row.
        JsonObject mine = mine("数控编程");
        PersonalCenterActivity centre = open(PersonalCenterActivity.class);
        click(centre, R.id.l_resume);
        // The list is started from the very intent the centre launched, so it gets the extras the
        // app really sends.
        ResumeListActivity list = start(ResumeListActivity.class, shadowOf(centre).getNextStartedActivity());
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals("数控编程", textOutsideLists(row(rv, 0), R.id.tv_name));
        assertEquals(1, rv.getAdapter().getItemCount());

        // A row tap must open the detail with the resume's id as the "id" extra.
        row(rv, 0).findViewById(R.id.l_item).performClick();
        Intent detail = next(ResumeDetailActivity.class);
        assertEquals(mine.get("id").getAsInt(), detail.getIntExtra("id", 0));

        // The add screen itself is not run; the second resume goes straight into the backend, and
        // a faked RESULT_OK makes the list reload and show two rows.
        click(list, R.id.img_right2);
        Intent add = next(AddResumeActivity.class);
        mine("质检员");
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        awaitRows(rv, 2);

        // Row 0 is still the first resume, so deleting it leaves the "质检员" one; the table lookup
        // proves the delete reached the backend.
        row(rv, 0).findViewById(R.id.btn_del).performClick();
        await(() -> rv.getAdapter().getItemCount() == 1 && "质检员".equals(textOutsideLists(row(rv, 0), R.id.tv_name)));
        assertNull(backend.table("resumes").find(mine.get("id").getAsInt()));
    }

    // ---- create (from the apply dialog) ----

    @Test
    public void createTellsEachEmptyFieldInOrderThenStoresAll() {
        Activity host = open(PersonalCenterActivity.class);
        OfferDialog offer = new OfferDialog(host, 1);
        offer.show();
        TextView confirm = offer.findViewById(R.id.bt_confirm);
        // Tapping only after the button reads "马上添加" ensures the dialog has finished loading and
        // now offers to add a resume, since user 1 has none yet.
        await(() -> "马上添加".contentEquals(confirm.getText()));
        confirm.performClick();
        Intent form = shadowOf(host).getNextStartedActivity();
        AddResumeActivity add = start(AddResumeActivity.class, form);

        // Each step pairs the toast expected from a post with that field still empty and the
        // action that fills it. Because one post is made per step, the screen must report the
        // missing fields in exactly this order.
        Object[][] steps = {
                {"请输入姓名", (Runnable) () -> type(add, R.id.et_name, "刘洋")},
                {"请选择性别", (Runnable) () -> pick(add, R.id.tv_sex)},
                {"请选择出生年份", (Runnable) () -> birth(add, 1995, 4, 1)},
                {"请选择最高学历", (Runnable) () -> pick(add, R.id.tv_edu)},
                {"请选择工作经验", (Runnable) () -> pick(add, R.id.tv_experience)},
                {"请输入现居地址", (Runnable) () -> type(add, R.id.et_address, "深圳市福田区")},
                {"请输入联系电话", (Runnable) () -> type(add, R.id.et_phone, "13700000000")},
                {"请输入联系邮箱", (Runnable) () -> type(add, R.id.et_email, "ly@mail.example")},
                {"请输入期望职位", (Runnable) () -> type(add, R.id.et_job_name, "钳工")},
                {"请选择从事行业", (Runnable) () -> pick(add, R.id.tv_hy)},
                {"请选择工作职能", (Runnable) () -> tick(add, R.id.tv_job_class, 1)},
                {"请选择求职状态", (Runnable) () -> pick(add, R.id.tv_job_status)},
                {"请选择工作性质", (Runnable) () -> pick(add, R.id.tv_type)},
                {"请选择到岗时间", (Runnable) () -> pick(add, R.id.tv_report)},
                {"请选择省", (Runnable) () -> pick(add, R.id.tv_province)},
                {"请选择市", (Runnable) () -> pick(add, R.id.tv_city)},
                {"请选择区", (Runnable) () -> pick(add, R.id.tv_town)},
                {"请输入最低要求薪资", (Runnable) () -> type(add, R.id.et_from, "5000")},
                {"请输入最高要求薪资", (Runnable) () -> type(add, R.id.et_to, "8000")}};
        // There are 19 steps, so 19 posts are made and every one must be refused.
        for (Object[] step : steps) {
            click(add, R.id.bt_post);
            awaitToast((String) step[0]);
            ((Runnable) step[1]).run();
        }
        // None of the refused posts may have stored anything.
        assertTrue(backend.table("resumes").where("user_id", 1).isEmpty());
        click(add, R.id.bt_post);
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JsonObject row = backend.table("resumes").first("user_id", 1);
        // The birthday reads 05 because the date picker's month is zero-based (4 is May); pick()
        // takes the first item of each list, and tick() takes row 1.
        assertEquals("刘洋|1|1995-05-01|1|1|深圳市福田区|13700000000|ly@mail.example|钳工|1|2|1|1|1|440000|440300|440304|5000|8000",
                fields(row, "name", "sex", "birthday", "edu", "exp", "living", "telphone", "email", "job_name", "hy",
                        "job_classid", "jobstatus", "type", "report", "provinceid", "cityid", "three_cityid", "minsalary", "maxsalary"));

        // Fakes the add screen returning OK with request code 3 to the dialog, which must then
        // reload and offer to send the new resume.
        offer.onActivityResult(3, Activity.RESULT_OK, null);
        TextView title = offer.findViewById(R.id.tv_title);
        await(() -> "发送简历".contentEquals(title.getText()));
        assertEquals("钳工", textOutsideLists(row(offer.findViewById(R.id.rv), 0), R.id.tv_content));
    }

    @Test
    public void createPlacePickersCloseTheirProgressOnAFailureAndStopAsking() {
        // The screen asks for this path as it opens. The second start runs after
        // failedUntilItStops() has cleared the failure, so its first list loads.
        backend.failing.put("/api/city/0", 500);
        start(AddResumeActivity.class, new Intent());
        failedUntilItStops("/api/city/0");
        AddResumeActivity add = start(AddResumeActivity.class, new Intent());
        // Both an HTTP 500 and code 0 (a network error) are tried. In each round, picking a
        // province fails to load its cities, a plain pick then loads them, and picking a city
        // fails to load its districts.
        for (int code : new int[]{500, 0}) {
            failedPick(add, R.id.tv_province, "/api/city/440000", code);
            pick(add, R.id.tv_province);
            failedPick(add, R.id.tv_city, "/api/city/440300", code);
        }
    }

    // ---- detail ----

    @Test
    public void detailShowsEveryPartAndEachRowOpensItsEditorOrIsDeleted() {
        // The copy carries one work, one education and one project entry from the seed, which
        // gives the texts expected below.
        int id = mine("CNC编程员").get("id").getAsInt();
        ResumeDetailActivity detail = detail(id);
        assertEquals("王强|男|1990-06-15|5|大专|深圳市宝安区西乡街道|13900000101|wangqiang@mail.example|CNC编程员|全职 | 深圳市宝安区 | 8000-12000|十年数控加工经验，熟悉五轴编程。",
                texts(detail, R.id.tv_name, R.id.tv_sex, R.id.tv_birth, R.id.tv_work_age, R.id.tv_hightest_edu, R.id.tv_address,
                        R.id.tv_phone, R.id.tv_email, R.id.tv_job_name, R.id.tv_job_des, R.id.tv_des));
        assertEquals("2012-07-2019-04", textOutsideLists(row(detail.findViewById(R.id.rv_work_experience), 0), R.id.tv_date));
        assertEquals("数控技术 | 大专", textOutsideLists(row(detail.findViewById(R.id.rv_education_experience), 0), R.id.tv_major));

        // Each part holds the list, the hint shown once the list is empty, the editor class the
        // row opens, and the JSON array key in the stored resume.
        Object[][] parts = {
                {R.id.rv_work_experience, R.id.tv_hint_rv_work_experience, EditResumeWorkExperienceActivity.class, "work"},
                {R.id.rv_education_experience, R.id.tv_hint_education_experience, EditResumeEducationActivity.class, "edu_list"},
                {R.id.rv_project_experience, R.id.tv_hint_project_experience, EditResumeProjectExperienceActivity.class, "project"}};
        for (Object[] part : parts) {
            RecyclerView rv = detail.findViewById((int) part[0]);
            row(rv, 0).findViewById(R.id.l_item).performClick();
            Intent editor = next((Class<?>) part[2]);
            assertEquals(id, editor.getIntExtra("id", 0));
            assertTrue(editor.getSerializableExtra("bean") != null);

            // Deleting the single row must empty both the list (the hint shows) and the stored
            // array.
            row(rv, 0).findViewById(R.id.btn_del).performClick();
            await(() -> detail.findViewById((int) part[1]).getVisibility() == View.VISIBLE);
            assertEquals(0, backend.table("resumes").find(id).getAsJsonArray((String) part[3]).size());
        }
    }

    // ---- edit base info, description and job wishes ----

    @Test
    public void editorsOfBaseDescriptionAndWishesRefuseEmptyAndDetailShowsTheChange() {
        int id = mine("CNC编程员").get("id").getAsInt();
        ResumeDetailActivity detail = detail(id);

        // The wait makes sure the loaded values are in place before typing; a late load could
        // otherwise overwrite the input.
        EditResumeBaseActivity base = editor(detail, R.id.iv_edit, EditResumeBaseActivity.class);
        await(() -> "大专".contentEquals(((TextView) base.findViewById(R.id.tv_edu)).getText())
                && ((TextView) base.findViewById(R.id.tv_experience)).getText().length() > 0);
        // A single space must count as empty, so the name is checked after trimming.
        type(base, R.id.et_name, " ");
        click(base, R.id.bt_post);
        awaitToast("请输入姓名");
        type(base, R.id.et_name, "王大强");
        type(base, R.id.et_email, "");
        click(base, R.id.bt_post);
        awaitToast("请输入联系邮箱");
        type(base, R.id.et_email, "wdq@mail.example");
        save(detail, base);
        await(() -> "王大强".contentEquals(((TextView) detail.findViewById(R.id.tv_name)).getText()));
        // Sex, education and experience keep their seed values because only the name and email
        // were changed.
        assertEquals("1|2|4|wdq@mail.example", fields(backend.table("resumes").find(id), "sex", "edu", "exp", "email"));

        EditResumeDescriptionActivity des = editor(detail, R.id.iv_edit_des, EditResumeDescriptionActivity.class);
        assertEquals("十年数控加工经验，熟悉五轴编程。", textOutsideLists(des.getWindow().getDecorView(), R.id.et_des));
        type(des, R.id.et_des, "");
        click(des, R.id.bt_post);
        awaitToast("请输入自我评价");
        type(des, R.id.et_des, "熟悉西门子系统。");
        save(detail, des);
        await(() -> "熟悉西门子系统。".equals(textOutsideLists(detail.getWindow().getDecorView(), R.id.tv_des)));

        EditResumeJobHuntingActivity wish = editor(detail, R.id.iv_job_edit, EditResumeJobHuntingActivity.class);
        // The district is the last of the province, city and district texts to fill, so its text
        // shows the form has loaded.
        await(() -> "宝安区".contentEquals(((TextView) wish.findViewById(R.id.tv_town)).getText()));
        type(wish, R.id.et_job_name, "");
        click(wish, R.id.bt_post);
        awaitToast("请输入期望职位");
        type(wish, R.id.et_job_name, "五轴编程员");
        type(wish, R.id.et_to, "");
        click(wish, R.id.bt_post);
        awaitToast("请输入最高要求薪资");
        type(wish, R.id.et_to, "15000");
        save(detail, wish);
        await(() -> "全职 | 深圳市宝安区 | 8000-15000".contentEquals(((TextView) detail.findViewById(R.id.tv_job_des)).getText()));
        assertEquals("五轴编程员", textOutsideLists(detail.getWindow().getDecorView(), R.id.tv_job_name));
        // The other wishes and the seed district 440306 must survive the save unchanged.
        assertEquals("1|1|2|3|440306", fields(backend.table("resumes").find(id), "hy", "job_classid", "jobstatus", "report", "three_cityid"));
    }

    @Test
    public void wishesInACityWithNoDistrictsOpenWithThatCityAndNoDistrict() {
        // Adds a city under province 440000 that no row names as its parent, so it has no
        // districts.
        JsonObject city = new JsonObject();
        city.addProperty("id", "441900");
        city.addProperty("pid", "440000");
        city.addProperty("name", "东莞市");
        backend.table("city").insert(city);
        JsonObject mine = mine("质检员");
        mine.addProperty("cityid", 441900);
        EditResumeJobHuntingActivity wish = editor(detail(mine.get("id").getAsInt()), R.id.iv_job_edit, EditResumeJobHuntingActivity.class);
        // The latest dialog no longer showing means the loading progress has closed.
        await(() -> "东莞市".contentEquals(((TextView) wish.findViewById(R.id.tv_city)).getText())
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("广东省|东莞市|", texts(wish, R.id.tv_province, R.id.tv_city, R.id.tv_town));
    }

    @Test
    public void editorsThatNeedTheResumeWaitForItToLoad() {
        int id = mine("CNC编程员").get("id").getAsInt();
        // The detail's load of the resume fails, so the resume never loads.
        backend.failing.put("/api/user/resume/" + id, 500);
        ResumeDetailActivity detail = start(ResumeDetailActivity.class, new Intent().putExtra("id", id));
        click(detail, R.id.iv_job_edit);
        // The wishes editor must not open without a loaded resume.
        assertNull(shadowOf(detail).getNextStartedActivity());
        EditResumeBaseActivity base = editor(detail, R.id.iv_edit, EditResumeBaseActivity.class);
        for (int view : new int[]{R.id.tv_sex, R.id.tv_edu, R.id.tv_experience}) {
            click(base, view);
        }
        // Only this path fails, so both counted failures are requests for the resume: one from the
        // detail and one from the base editor.
        await(() -> backend.failures.get() == 2);
        for (int view : new int[]{R.id.tv_sex, R.id.tv_edu, R.id.tv_experience}) {
            click(base, view);
        }
        // None of the pickers may open a dialog, either before or after the failures.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wishEditorPlacePickersCloseTheirProgressOnAFailureAndStopAsking() {
        ResumeDetailActivity detail = detail(mine("CNC编程员").get("id").getAsInt());
        backend.failing.put("/api/city/0", 500);
        // The first editor trips the failing province list as it opens; the editor started after
        // the clear loads normally.
        editor(detail, R.id.iv_job_edit, EditResumeJobHuntingActivity.class);
        failedUntilItStops("/api/city/0");
        EditResumeJobHuntingActivity wish = editor(detail, R.id.iv_job_edit, EditResumeJobHuntingActivity.class);
        await(() -> "宝安区".contentEquals(((TextView) wish.findViewById(R.id.tv_town)).getText()));
        for (int code : new int[]{500, 0}) {
            failedPick(wish, R.id.tv_province, "/api/city/440000", code);
            pick(wish, R.id.tv_province);
            failedPick(wish, R.id.tv_city, "/api/city/440300", code);
        }
    }

    // ---- add and change work, education and project entries ----

    @Test
    public void entryEditorsTellEachEmptyFieldInOrderAddAndChangeEntries() {
        int id = mine("CNC编程员").get("id").getAsInt();
        ResumeDetailActivity detail = detail(id);

        // editor() rewrites lastEditor on each call, so every fillInOrder(), which saves through
        // it, comes right after the editor() it belongs to.
        EditResumeWorkExperienceActivity work = editor(detail, R.id.tv_add_work_experience, EditResumeWorkExperienceActivity.class);
        fillInOrder(detail, work, new Object[][]{
                {"请输入姓名", (Runnable) () -> type(work, R.id.et_name, "宁波模具厂")},
                {"请输入职位", (Runnable) () -> type(work, R.id.et_position, "编程组长")},
                {"请选择入职时间", (Runnable) () -> yearMonth(work, R.id.tv_from)},
                {"请输入工作内容", (Runnable) () -> type(work, R.id.et_des, "带领五人编程组。")}});
        EditResumeEducationActivity edu = editor(detail, R.id.tv_add_education_experience, EditResumeEducationActivity.class);
        fillInOrder(detail, edu, new Object[][]{
                {"请输入学校名称", (Runnable) () -> type(edu, R.id.et_school_name, "宁波大学")},
                {"请输入专业名称", (Runnable) () -> type(edu, R.id.et_major_name, "机械工程")},
                {"请选择学历", (Runnable) () -> pick(edu, R.id.tv_education)},
                {"请选择入学时间", (Runnable) () -> yearMonth(edu, R.id.tv_from)},
                {"请选择毕业时间", (Runnable) () -> yearMonth(edu, R.id.tv_to)}});
        EditResumeProjectExperienceActivity project = editor(detail, R.id.tv_add_project_experience, EditResumeProjectExperienceActivity.class);
        fillInOrder(detail, project, new Object[][]{
                {"请输入项目名称", (Runnable) () -> type(project, R.id.et_name, "叶轮加工")},
                {"请输入职责", (Runnable) () -> type(project, R.id.et_position, "工艺")},
                {"请选择开始时间", (Runnable) () -> yearMonth(project, R.id.tv_from)},
                {"请选择结束时间", (Runnable) () -> yearMonth(project, R.id.tv_to)},
                {"请输入项目描述", (Runnable) () -> type(project, R.id.et_des, "五轴叶轮试制。")}});
        RecyclerView works = detail.findViewById(R.id.rv_work_experience);
        RecyclerView edus = detail.findViewById(R.id.rv_education_experience);
        RecyclerView projects = detail.findViewById(R.id.rv_project_experience);
        // Each list holds the seed entry at row 0 and the new one at row 1.
        await(() -> works.getAdapter().getItemCount() == 2 && edus.getAdapter().getItemCount() == 2
                && projects.getAdapter().getItemCount() == 2);
        // The work entry was given no end date, so its date must end with "-至今".
        assertTrue(textOutsideLists(row(works, 1), R.id.tv_date).endsWith("-至今"));
        // "高中" is the first item of the education picker.
        assertEquals("机械工程 | 高中", textOutsideLists(row(edus, 1), R.id.tv_major));
        assertEquals("五轴叶轮试制。", textOutsideLists(row(projects, 1), R.id.tv_des));

        // Each change holds the list, the editor field to edit, and the row text that must show
        // the new value.
        int[][] changes = {{R.id.rv_work_experience, R.id.et_position, R.id.tv_position},
                {R.id.rv_education_experience, R.id.et_major_name, R.id.tv_major},
                {R.id.rv_project_experience, R.id.et_position, R.id.tv_position}};
        for (int[] change : changes) {
            RecyclerView rv = detail.findViewById(change[0]);
            row(rv, 0).findViewById(R.id.l_item).performClick();
            // This editor is not opened by editor(), so its intent is kept here and passed to
            // save() itself.
            Intent intent = shadowOf(detail).getNextStartedActivity();
            Activity editor = start(editorClass(intent), intent);
            await(() -> ((TextView) editor.findViewById(change[1])).length() > 0);
            type(editor, change[1], "改后");
            save(detail, editor, intent);
            await(() -> textOutsideLists(row(rv, 0), change[2]).startsWith("改后"));
            // An edit must change the row in place, not add another.
            assertEquals(2, rv.getAdapter().getItemCount());
        }
        // The first education entry keeps id "1", so editing updates the entry rather than
        // replacing it.
        assertEquals("1", fields(backend.table("resumes").find(id).getAsJsonArray("edu_list").get(0).getAsJsonObject(), "id"));
    }

    // ---- helpers ----

    /** A resume of the logged-in user (user 1), copied from seed talent 1 with its entries. */
    private JsonObject mine(String jobName) {
        // Only user_id and job_name are changed on the copy; tests later reach it by its "id".
        JsonObject row = insertCopy("resumes", backend.table("resumes").find(1));
        row.addProperty("user_id", 1);
        row.addProperty("job_name", jobName);
        return row;
    }

    private ResumeDetailActivity detail(int id) {
        ResumeDetailActivity detail = start(ResumeDetailActivity.class,
                new Intent().putExtra("id", id));
        // A non-empty name shows that the resume has loaded.
        await(() -> ((TextView) detail.findViewById(R.id.tv_name)).length() > 0);
        return detail;
    }

    /**
     * Resolves the editor class from the intent's component, for rows that open an editor not
     * known in advance; an unknown class fails the test.
     */
    @SuppressWarnings("unchecked")
    private static Class<Activity> editorClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapping in AssertionError turns a checked exception into a test failure.
            throw new AssertionError(e);
        }
    }

    /**
     * Set by editor() and read by save(detail, editor); it only ever holds the intent of the most
     * recently opened editor.
     */
    private Intent lastEditor;

    /** Taps the view on the detail and starts the editor it opens. */
    private <T extends Activity> T editor(Activity detail, int viewId, Class<T> clazz) {
        click(detail, viewId);
        lastEditor = next(clazz);
        return start(clazz, lastEditor);
    }

    /**
     * Valid only for the editor started by the latest editor() call.
     */
    private void save(Activity detail, Activity editor) {
        save(detail, editor, lastEditor);
    }

    /** Posts the editor, waits for it to close with RESULT_OK and hands that result to the detail. */
    private static void save(Activity detail, Activity editor, Intent intent) {
        click(editor, R.id.bt_post);
        await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The detail only handles a result for the same intent it started, hence the intent passed
        // in.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
    }

    /** Posts once a step, each time waiting for the step's toast, then makes the step's input. */
    private void fillInOrder(Activity detail, Activity editor, Object[][] steps) {
        for (Object[] step : steps) {
            click(editor, R.id.bt_post);
            awaitToast((String) step[0]);
            ((Runnable) step[1]).run();
        }
        save(detail, editor);
    }

    /** Shows the view's selection dialog and confirms its first item once the list is there. */
    private static void pick(Activity activity, int id) {
        click(activity, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelPicker wheel = dialog.findViewById(R.id.wheel);
        // The items may arrive later from a request; confirming an empty wheel would select
        // nothing.
        await(() -> !wheel.getData().isEmpty());
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Picks in the place dialog while the request the pick makes fails with the code (0: a network
     * error): the progress dialog closes and the app stops asking.
     */
    private void failedPick(Activity activity, int id, String path, int code) {
        backend.failing.put(path, code);
        pick(activity, id);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The latest dialog after the pick must be the progress dialog opened by the request that
        // the pick made.
        assertTrue(progress instanceof ProgressDialog);
        await(() -> !progress.isShowing());
        failedUntilItStops(path);
    }

    /**
     * Waits until calls to the path have failed and no more came for half a second (a retry comes
     * at once, and a network error may count more than once, as the HTTP client tries again
     * itself), and ends the failure.
     */
    private void failedUntilItStops(String path) {
        // One-element arrays let the lambda keep its count and time across polls.
        int[] failed = {0};
        long[] since = {0};
        // Example: failures reach 1 at 0 ms and 2 at 10 ms, so the timer restarts at 10 ms, and
        // the wait ends after 510 ms with no change.
        await(() -> {
            if (failed[0] != backend.failures.get()) {
                failed[0] = backend.failures.get();
                since[0] = System.currentTimeMillis();
            }
            return failed[0] > 0 && System.currentTimeMillis() - since[0] > 500;
        });
        // Clearing the path and the counter lets the next request succeed and the next count start
        // from 0.
        backend.failing.remove(path);
        backend.failures.set(0);
    }

    /** Ticks the n-th row of the multi-selection dialog and confirms. */
    private static void tick(Activity activity, int id, int n) {
        // n is zero-based, so n = 1 ticks the second row.
        click(activity, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rv = dialog.findViewById(R.id.rv);
        row(rv, n).performClick();
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    /** Confirms the year-month dialog as it opens (this month). */
    private static void yearMonth(Activity activity, int id) {
        // The dialog opens on the current month, so this sets this month.
        click(activity, id);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    private static void birth(Activity activity, int year, int month, int day) {
        click(activity, R.id.tv_birth);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 4 means May.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirm posted to the main thread before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the view with the id under root, not counting the rows of lists under root. */
    private static String textOutsideLists(View root, int id) {
        // An id found nowhere outside lists makes find() return null, so this throws
        // NullPointerException.
        return ((TextView) find(root, id)).getText().toString();
    }

    /**
     * A depth-first search that checks root first and never enters a RecyclerView, so ids inside
     * list rows are skipped.
     */
    private static View find(View root, int id) {
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup && !(root instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Joins the texts with "|"; a separator is added only after non-empty output, so "广东省", "东莞市"
     * and "" give "广东省|东莞市|".
     */
    private static String texts(Activity activity, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() == 0 ? "" : "|").append(textOutsideLists(activity.getWindow().getDecorView(), id));
        }
        return out.toString();
    }

}
