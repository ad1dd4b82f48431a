/*
 * Robolectric tests drive the app's personal-area screens against a local backend: addresses, the
 * qualification audit, collections and follows, inquiry sheets and quotations, messages, orders,
 * collected jobs, application records and the role switch. Each test first logs a user in, then
 * sets up backend state through HTTP calls or direct table edits. It opens the screen by tapping
 * the same entry a user would, and drives views with clicks, typing, synthetic wheel touches and
 * faked picker results. It then checks both the screen and the backend tables. Started activities
 * are taken from the shadow's next-started intent and launched by hand. Results go back through
 * receiveResult, which needs the original request intent, so that intent must be kept.
 */
package com.syrodex.yijijia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.syrodex.yijijia.activity.MainActivity;
import com.syrodex.yijijia.activity.main.AddInquirySheetActivity;
import com.syrodex.yijijia.activity.personal.AddAddressActivity;
import com.syrodex.yijijia.activity.personal.AddressListActivity;
import com.syrodex.yijijia.activity.personal.ApplyRecordListActivity;
import com.syrodex.yijijia.activity.personal.AuditActivity;
import com.syrodex.yijijia.activity.personal.CollectionActivity;
import com.syrodex.yijijia.activity.personal.FocusActivity;
import com.syrodex.yijijia.activity.personal.InquirySheetActivity;
import com.syrodex.yijijia.activity.personal.JobCollectionListActivity;
import com.syrodex.yijijia.activity.personal.MessageActivity;
import com.syrodex.yijijia.activity.personal.OrderActivity;
import com.syrodex.yijijia.activity.personal.PersonalCenterActivity;
import com.syrodex.yijijia.activity.personal.TalentMarketFocusCompanysActivity;
import com.syrodex.yijijia.activity.personal.resume.AddResumeActivity;
import com.syrodex.yijijia.activity.personal.resume.ResumeListActivity;
import com.syrodex.yijijia.dialog.OfferDialog;
import com.syrodex.yijijia.fragment.AddInquirySheetContactImfFragment;
import com.syrodex.yijijia.fragment.PersonalFragment;
import com.syrodex.yijijia.pub.constant.AddInquirySheetConstant;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.database.AddressDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import example.service.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend, login, launching, waiting and view helpers used without a definition here are
 * inherited from AppTest.
 */
public class PersonalTest extends AppTest {

    // ---- addresses ----

    @Test
    public void addressesAreAddedEditedDeletedAndOneFillsTheSheetContact() {
        cacheProfile("13800000001");
        // An address owned by user 2 is stored first, so the empty list at the start and the two
        // rows later show that only user 1's addresses are listed.
        AddressDatabase other = new AddressDatabase();
        other.setUserId(2);
        MyApplication.mDaoSession.getAddressDatabaseDao().insert(other);
        AddInquirySheetActivity sheet = open(AddInquirySheetActivity.class);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 2 is the sheet's contact page.
        Fragment contact = sheet.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vg + ":2");
        assertTrue(contact instanceof AddInquirySheetContactImfFragment);
        contact.getView().findViewById(R.id.tv_select).performClick();
        // The request intent is kept because the list's result must later be routed back to the
        // sheet with it.
        Intent pick = next(AddressListActivity.class);
        AddressListActivity list = start(AddressListActivity.class, pick);
        // Waiting for zero rows confirms that user 2's address is not shown.
        RecyclerView rv = rows(list, 0);

        AddAddressActivity add = form(list, R.id.bt_post);
        fill(add, "张三", "13900000009", "科技路8号");
        // Each wheel is moved one row down from its first entry; the combined region text is
        // checked on the next line.
        area(add, 1, 1, 1);
        assertEquals("浙江省宁波市鄞州区", text(add, R.id.tv_area));
        // Handing the result back makes the list reload, so each saved address appears without
        // reopening the screen.
        saved(list, add);
        add = form(list, R.id.bt_post);
        fill(add, "王五", "13900000008", "深南大道1号");
        // Zero rows means no touch at all, so the wheels keep their first entries.
        area(add, 0, 0, 0);
        saved(list, add);
        awaitRows(rv, 2);

        // Row 0 is the first address saved, so the list keeps insertion order; its phone shows up
        // again in the row text checked below.
        row(rv, 0).findViewById(R.id.img_edit).performClick();
        // Passing 0 skips the extra click, because the edit icon already started the form.
        AddAddressActivity edit = form(list, 0);
        // In edit mode the title changes and the stored region is refilled, so saving only a new
        // name keeps the old region codes.
        assertEquals("编辑地址", text(edit, R.id.tv_title));
        assertEquals("浙江省宁波市鄞州区", text(edit, R.id.tv_area));
        type(edit, R.id.et_name, "李四");
        saved(list, edit);
        // The row shows the name and phone joined by two spaces.
        await(() -> text(row(rv, 0), R.id.tv_name).equals("李四  13900000009"));
        assertEquals(2, rv.getAdapter().getItemCount());

        // Deleting row 1 removes the second address and leaves the edited one.
        row(rv, 1).findViewById(R.id.btn_del).performClick();
        awaitRows(rv, 1);
        // A raw WHERE on USER_ID reads only user 1's rows, so user 2's seeded address does not
        // count toward the size.
        List<AddressDatabase> mine = MyApplication.mDaoSession.getAddressDatabaseDao().queryRaw("WHERE USER_ID = ?", "1");
        assertEquals(1, mine.size());
        // The stored province, city and area codes still match the one-row-down choice made before
        // the edit, and the name is the edited one.
        assertEquals("330000|330200|330212|李四", mine.get(0).getProvinceId() + "|" + mine.get(0).getCityId() + "|"
                + mine.get(0).getAreaId() + "|" + mine.get(0).getUsername());

        // In pick mode a row tap finishes the list with a result instead of opening the form.
        row(rv, 0).findViewById(R.id.l_item).performClick();
        assertTrue(list.isFinishing());
        shadowOf(sheet).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("科技路8号|李四|13900000009", texts(contact.getView(), R.id.et_address, R.id.et_contacts, R.id.et_phone));
        // The three region codes are also joined with commas into the shared sheet constant,
        // alongside the filled contact fields.
        assertEquals("330000,330200,330212", AddInquirySheetConstant.getConstant().city);
    }

    @Test
    public void addressFormTellsTheFirstEmptyFieldInTheCodesOrder() {
        // The form checks its fields in a fixed order, and only the first empty one is reported.
        cacheProfile("13800000001");
        AddAddressActivity add = start(AddAddressActivity.class, new Intent());
        Runnable[] fills = {
                () -> type(add, R.id.et_name, "张三"),
                () -> type(add, R.id.et_phone, "13900000009"),
                () -> area(add, 0, 0, 0),
                () -> type(add, R.id.et_address, "科技路8号")};
        String[] toasts = {"请输入收货人", "请输入收货人电话", "请选择所在地区", "请输入详细地址"};
        // Each pass taps save, expects the prompt for the field that is still first empty, and
        // only then fills that field. For example, pass 0 sees the name prompt with everything
        // empty; after the name is typed, pass 1 sees the phone prompt.
        for (int i = 0; i < toasts.length; i++) {
            click(add, R.id.bt_post);
            awaitToast(toasts[i]);
            fills[i].run();
        }
        // No row may be stored while any check fails; the fifth tap is the first that saves.
        assertEquals(0, MyApplication.mDaoSession.getAddressDatabaseDao().count());
        click(add, R.id.bt_post);
        awaitToast("保存成功");
        assertEquals(1, MyApplication.mDaoSession.getAddressDatabaseDao().count());
    }

    // ---- qualification audit ----

    @Test
    public void auditUploadsThreePhotosSubmitsAndAfterAFailedReviewShowsThemForAResubmit() throws IOException {
        // User 1 reaches the audit screen from the personal tab's l_author entry.
        AuditActivity audit = fromPersonalTab("13800000001", R.id.l_author, AuditActivity.class);
        // The submit button is shown only after the screen has loaded the user's state.
        await(() -> audit.findViewById(R.id.bt_post).isShown());
        // A user with no audit yet sees the agreement checkbox row and no document row, the
        // reverse of the money-check case below.
        assertEquals(View.VISIBLE, audit.findViewById(R.id.l_check).getVisibility());
        assertEquals(View.GONE, audit.findViewById(R.id.l_doc).getVisibility());
        type(audit, R.id.et_company, "宁波精工机械有限公司");
        type(audit, R.id.et_account, "6222000011112222");
        type(audit, R.id.et_bank, "工商银行宁波分行");
        type(audit, R.id.et_phone, "057400000001");
        // Each photo gets its own bytes {i, 1, 2}, so each stored picture URL can be matched to
        // the right column afterwards.
        int[] photos = {R.id.img_front, R.id.img_back_license, R.id.img_license};
        for (int i = 0; i < photos.length; i++) {
            photo(audit, photos[i], "photo" + i + ".png", new byte[]{(byte) i, 1, 2});
        }
        click(audit, R.id.img_checkbox);
        click(audit, R.id.bt_post);
        awaitToast("提交成功，请等待审核");
        assertTrue(audit.isFinishing());
        // The submitted form is read from the aptitude table by user id.
        JsonObject row = backend.table("aptitude").first("user_id", 1);
        assertEquals("宁波精工机械有限公司|6222000011112222|工商银行宁波分行|057400000001",
                fields(row, "public_account_name", "public_account_num", "public_account_bank", "public_account_tel"));
        String[] pictures = {"legal_person_a", "legal_person_b", "business_license_pic"};
        for (int i = 0; i < pictures.length; i++) {
            // Each picture column holds a URL; get fetches the bytes stored under its last segment
            // and compares them with what was written.
            assertArrayEquals(new byte[]{(byte) i, 1, 2}, get(fields(row, pictures[i])));
        }

        // Setting the user's status to 3 puts the audit into the state the test name calls a
        // failed review, before the screen is reopened.
        backend.table("users").find(1).addProperty("status", 3);
        AuditActivity again = start(AuditActivity.class, new Intent());
        // The reopened screen refills its fields from the stored submission, so only the bank is
        // changed before submitting again.
        await(() -> text(again, R.id.et_bank).equals("工商银行宁波分行"));
        type(again, R.id.et_bank, "农业银行宁波分行");
        click(again, R.id.img_checkbox);
        click(again, R.id.bt_post);
        await(again::isFinishing);
        // The resubmit carries no new photos, so the front-photo URL is expected to equal the one
        // read before it.
        assertEquals("农业银行宁波分行|" + fields(row, "legal_person_a"), fields(backend.table("aptitude").first("user_id", 1),
                "public_account_bank", "legal_person_a"));
    }

    @Test
    public void auditSubmitTellsEachMissingItemInTheCodesOrder() {
        // Eight checks run in a fixed order, each reported only while it is the first failing one.
        loginAs("13800000001");
        AuditActivity audit = start(AuditActivity.class, new Intent());
        await(() -> audit.findViewById(R.id.bt_post).isShown());
        // The fills follow the same order as the prompts; the last one ticks the agreement, and no
        // submit follows it.
        Runnable[] fills = {
                () -> type(audit, R.id.et_phone, "057400000001"),
                () -> type(audit, R.id.et_account, "6222000011112222"),
                () -> type(audit, R.id.et_bank, "工商银行"),
                () -> type(audit, R.id.et_company, "精工"),
                () -> photo(audit, R.id.img_front, "a.png", new byte[]{1}),
                () -> photo(audit, R.id.img_back_license, "b.png", new byte[]{2}),
                () -> photo(audit, R.id.img_license, "c.png", new byte[]{3}),
                () -> click(audit, R.id.img_checkbox)};
        String[] toasts = {"请输入对公账户预留电话", "请输入对公账号", "请输入开户银行", "请输入对公账户名称",
                "请选择身份证正面照片", "请选择身份证反面照片", "请选择营业执照照片", "请阅读并同意《用户许可协议》"};
        for (int i = 0; i < toasts.length; i++) {
            click(audit, R.id.bt_post);
            awaitToast(toasts[i]);
            fills[i].run();
        }
        // Every submit was refused, so the aptitude table stays empty.
        assertTrue(backend.table("aptitude").rows.isEmpty());
    }

    @Test
    public void auditUnderMoneyCheckIsLockedDownloadsTheAgreementAndTheCheckIsRefused() throws IOException {
        loginAs("13800000002");
        // Status 2 puts user 2 into the money-check state, which relabels the submit button and
        // locks the form.
        backend.table("users").first("phone", "13800000002").addProperty("status", 2);
        AuditActivity audit = start(AuditActivity.class, new Intent());
        await(() -> "验证公款".equals(text(audit, R.id.bt_post)));
        for (int id : new int[]{R.id.et_phone, R.id.et_account, R.id.et_bank, R.id.et_company, R.id.img_front,
                R.id.img_back_license, R.id.img_license}) {
            assertFalse(audit.findViewById(id).isEnabled());
        }
        assertEquals(View.GONE, audit.findViewById(R.id.l_check).getVisibility());
        assertEquals("用户许可协议.txt", text(audit, R.id.tv_doc_name));

        click(audit, R.id.tv_download);
        // The agreement is saved under "yjj" in external storage with the name the document row
        // shows.
        File doc = new File(Environment.getExternalStorageDirectory(), "yjj/用户许可协议.txt");
        awaitToast("文档已下载到：" + doc.getPath());
        // The saved file must match, byte for byte, what the backend serves for the document.
        assertArrayEquals(get(Backend.BASE + "/docs/agreement.txt"), Files.readAllBytes(doc.toPath()));

        // An empty amount is refused first; a filled amount gets the refusal toast, and the screen
        // stays open.
        click(audit, R.id.bt_post);
        awaitToast("请输入打款金额");
        type(audit, R.id.et_money, "0.12");
        click(audit, R.id.bt_post);
        awaitToast("暂不受理公账打款验证");
        assertFalse(audit.isFinishing());
    }

    // ---- collections and follows ----

    @Test
    public void collectedInquiriesShowOpenAndSomeAreCancelled() throws IOException {
        // Inquiries 4 and 5 are collected through the backend as another screen would, before the
        // list is opened.
        call("13800000001", "/api/wholeFollow/4");
        call("13800000001", "/api/wholeFollow/5");
        CollectionActivity list = fromPersonalTab("13800000001", R.id.l_backup, CollectionActivity.class);
        RecyclerView rv = rows(list, 2);
        // Newest first: row 0 is inquiry 5, and row 1, inquiry 4, opens with businessType 1 and id
        // 4.
        assertEquals(title("inquiries", 5), text(row(rv, 0), R.id.tv_title));
        row(rv, 1).performClick();
        assertEquals("InquirySheetDetailActivity 1 4", opened());

        // In manager mode a row tap selects instead of opening, and the counter shows selected
        // over total.
        click(list, R.id.bt_manager);
        row(rv, 0).performClick();
        assertEquals("1/2", text(list, R.id.tv_count));
        click(list, R.id.bt_cancel);
        awaitToast("已取消1个收藏");
        // Only inquiry 4 remains, proving the selected row 0, inquiry 5, was the one removed.
        await(() -> rv.getAdapter().getItemCount() == 1 && text(row(rv, 0), R.id.tv_title).equals(title("inquiries", 4)));
        assertEquals("4", backend.table("collectInquiry").rows.get(0).get("target_id").getAsString());
    }

    @Test
    public void followedSuppliersShowOpenAndAllAreCancelled() throws IOException {
        // Suppliers 1 and 3 are followed; the list shows 3 first, and opening row 1 gives a detail
        // intent with id 1 and no businessType extra.
        call("13800000001", "/api/myfollow/1");
        call("13800000001", "/api/myfollow/3");
        FocusActivity list = fromPersonalTab("13800000001", R.id.l_focus, FocusActivity.class);
        RecyclerView rv = rows(list, 2);
        assertEquals(backend.table("companies").find(3).get("a_name").getAsString(), text(row(rv, 0), R.id.tv_name));
        row(rv, 1).performClick();
        assertEquals("SupplierDetailActivity 1", opened());

        click(list, R.id.bt_manager);
        selectAll(list);
        assertEquals("2/2", text(list, R.id.tv_count));
        click(list, R.id.bt_cancel);
        awaitToast("已取消2个关注");
        // With all follows cancelled, the empty-list tip appears.
        await(() -> list.findViewById(R.id.tv_tip).isShown());
        assertTrue(backend.table("followCompany").rows.isEmpty());
    }

    @Test
    public void followedJobCompaniesShowOpenAndSomeAreCancelled() throws IOException {
        // Job companies 1 to 3 are followed in id order, so row 2 is company 1.
        for (int id = 1; id <= 3; id++) {
            call("13800000001", "/api/company/" + id + "/follow");
        }
        TalentMarketFocusCompanysActivity list = fromCentre(R.id.l_focus, TalentMarketFocusCompanysActivity.class);
        RecyclerView rv = rows(list, 3);
        // The description joins the location, the company's position count taken from the
        // positions table, and the size band with bars.
        assertEquals("深圳市 |  职位" + backend.table("positions").where("company_id", 1).size() + " | 20-99人",
                text(row(rv, 2), R.id.tv_des));
        row(rv, 2).performClick();
        assertEquals("CompanyDetailActivity 1", opened());

        click(list, R.id.bt_manager);
        // Row 0 is company 3; after it is cancelled, company 2 moves to row 0.
        row(rv, 0).performClick();
        click(list, R.id.bt_cancel);
        awaitToast("已取消1个关注");
        awaitRows(rv, 2);
        assertEquals(title("jobCompanies", 2), text(row(rv, 0), R.id.tv_company_name));
    }

    @Test
    public void followedJobCompaniesLoadAFailedPageAgain() throws IOException {
        for (int id = 1; id <= 6; id++) {
            // Copies of the first six seed companies are added so that the twelve follows below
            // have companies for every id up to 12.
            insertCopy("jobCompanies", backend.table("jobCompanies").find(id));
        }
        for (int id = 1; id <= 12; id++) {
            call("13800000001", "/api/company/" + id + "/follow");
        }
        TalentMarketFocusCompanysActivity list = fromCentre(R.id.l_focus, TalentMarketFocusCompanysActivity.class);
        // The shared helper is given the follow-list endpoint and the expected total of twelve
        // rows.
        loadMoreAfterAFailure(list.getWindow().getDecorView(), "/api/companyFollow", 12);
    }

    @Test
    public void cancellingOrSendingWithNoneSelectedOnlyToasts() {
        cacheProfile("13800000001");
        // Each entry pairs a list screen with the toast its cancel button gives when nothing is
        // selected.
        Object[][] screens = {{CollectionActivity.class, "请选择要取消的收藏"}, {FocusActivity.class, "请选择要取消的关注"},
                {TalentMarketFocusCompanysActivity.class, "请选择要取消的关注"}};
        for (Object[] screen : screens) {
            Activity list = start((Class<? extends Activity>) screen[0], new Intent());
            click(list, R.id.bt_manager);
            // toastOn clears earlier toasts first, because two of these screens share the same
            // text and an old toast would satisfy the wait.
            toastOn(list, R.id.bt_cancel, (String) screen[1]);
        }
        JobCollectionListActivity jobs = start(JobCollectionListActivity.class, new Intent());
        // Outside manager mode the same button sends resumes, inside it cancels, and each has its
        // own empty-selection prompt.
        toastOn(jobs, R.id.bt_post, "请选择要发布的职位");
        click(jobs, R.id.bt_manager);
        toastOn(jobs, R.id.bt_post, "请选择要取消的收藏");
        // Neither empty tap may open the resume dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof OfferDialog);
    }

    // ---- my inquiry sheets or quotations, messages, orders ----

    @Test
    public void aBuyerListsMySheetsAndASupplierMyQuotationsEachOpeningItsDetail() throws IOException {
        // For user 1 the list titles itself as the user's inquiry sheets.
        InquirySheetActivity sheets = fromPersonalTab("13800000001", R.id.l_inquiry, InquirySheetActivity.class);
        assertEquals("我的询价单", text(sheets, R.id.tv_title));
        RecyclerView rv = sheets.findViewById(R.id.rv);
        List<JsonObject> mine = backend.table("inquiries").where("user_id", 1);
        awaitRows(rv, mine.size());
        // The table's last row is the newest sheet, and the list shows it in row 0.
        JsonObject newest = mine.get(mine.size() - 1);
        assertEquals("单号：" + newest.get("inquiry_id").getAsString(), text(row(rv, 0), R.id.tv_order_num));
        row(rv, 0).performClick();
        assertEquals("InquirySheetDetailActivity 1 " + newest.get("id").getAsInt(), opened());

        // User 2 quotes on sheet 3; that user's list then shows quotations, and a tap opens
        // businessType 2 with the offer id.
        int offer = quote("13800000002", 3);
        InquirySheetActivity quotes = fromPersonalTab("13800000002", R.id.l_inquiry, InquirySheetActivity.class);
        assertEquals("我的报价单", text(quotes, R.id.tv_title));
        RecyclerView qv = rows(quotes, backend.table("offers").where("user_id", 2).size());
        assertEquals(title("inquiries", 3) + "|需求企业：示例采购公司", texts(row(qv, 0), R.id.tv_title, R.id.tv_company));
        row(qv, 0).performClick();
        assertEquals("InquirySheetDetailActivity 2 " + offer, opened());
    }

    @Test
    public void aSupplierSeesTheMessagesAndTheOrderOfAChosenOffer() throws IOException {
        int offer = quote("13800000002", 3);
        // User 1 picks the offer for sheet 3 by passing its id as uid; this should give the
        // supplier a message and an order.
        call("13800000001", "/api/mybusiness/3/enterprises", "uid", String.valueOf(offer));
        MainActivity main = personalTab("13800000002");
        MessageActivity messages = entry(main, R.id.l_message, MessageActivity.class);
        // Row 0 is about sheet 3 and opens the offer view; row 1 opens sheet 1 as type 1.
        RecyclerView rv = rows(messages, 2);
        assertTrue(text(row(rv, 0), R.id.tv_title).contains(title("inquiries", 3)));
        row(rv, 0).performClick();
        assertEquals("InquirySheetDetailActivity 2 " + offer, opened());
        row(rv, 1).performClick();
        assertEquals("InquirySheetDetailActivity 1 1", opened());

        OrderActivity orders = entry(main, R.id.l_order, OrderActivity.class);
        RecyclerView ov = rows(orders, 1);
        JsonObject order = backend.table("orders").first("user_id", 2);
        // The order row is checked against the order's number, the sheet title and the stored
        // money with its unit.
        assertEquals("单号：" + fields(order, "order_only") + "|" + title("inquiries", 3) + "|总计：" + fields(order, "money") + "元",
                texts(row(ov, 0), R.id.tv_order_num, R.id.tv_title, R.id.tv_total));
    }

    // ---- collected jobs, application records ----

    @Test
    public void collectedJobsOpenAreCancelledAndGetAResumeAddedFromTheDialog() throws IOException {
        for (int id = 1; id <= 3; id++) {
            // Positions 1 to 3 are collected in order, so row 0 shows position 3.
            call("13800000001", "/api/position/" + id + "/follow");
        }
        JobCollectionListActivity jobs = fromCentre(R.id.l_collection, JobCollectionListActivity.class);
        RecyclerView rv = rows(jobs, 3);
        assertEquals(title("positions", 3), text(row(rv, 0), R.id.tv_name));
        // Only the l_imf area opens the job; the row also holds a select box.
        row(rv, 0).findViewById(R.id.l_imf).performClick();
        assertEquals("JobDetailActivity 3", opened());

        click(jobs, R.id.bt_manager);
        // The row's own select box marks position 3, and the bottom button then cancels it.
        row(rv, 0).findViewById(R.id.img_select).performClick();
        click(jobs, R.id.bt_post);
        awaitToast("已取消1个收藏");
        awaitRows(rv, 2);

        click(jobs, R.id.bt_manager);
        selectAll(jobs);
        // This time the button leads to the offer dialog. The user has no resume, so the dialog
        // offers to add one, and confirming starts the resume form.
        click(jobs, R.id.bt_post);
        OfferDialog dialog = (OfferDialog) ShadowDialog.getLatestDialog();
        TextView confirm = dialog.findViewById(R.id.bt_confirm);
        assertEquals("马上添加", confirm.getText().toString());
        confirm.performClick();
        Intent add = next(AddResumeActivity.class);
        // The resume is stored before RESULT_OK is returned, so the dialog's reload finds it and
        // switches to its resume list.
        int resume = resumeOf(1);
        shadowOf(jobs).receiveResult(add, Activity.RESULT_OK, null);
        await(() -> "发送简历".equals(text(dialog.getWindow().getDecorView(), R.id.tv_title)));
        row(dialog.findViewById(R.id.rv), 0).performClick();
        confirm.performClick();
        awaitToast("已投递2个职位");
        List<JsonObject> sent = backend.table("applications").where("resume_id", resume);
        // Applications are stored in row order, position 2 and then position 1, for the chosen
        // resume.
        assertEquals("2|1", fields(sent.get(0), "job_id") + "|" + fields(sent.get(1), "job_id"));
    }

    @Test
    public void applicationRecordTabsFilterByStateAndATapOpensTheJob() throws IOException {
        int resume = resumeOf(1);
        for (int id = 1; id <= 3; id++) {
            // The resume applies to positions 1 to 3; user 2 then invites it to interview for
            // position 1, and position 3's application is set to state 4.
            call("13800000001", "/api/position/" + id, "eid", String.valueOf(resume));
        }
        call("13800000002", "/api/interview/" + resume, "jobid", "1", "linkman", "李四", "linktel", "13800000002",
                "intertime", "2030-01-02 10:00", "address", "科技园南区18号", "content", "带简历");
        backend.table("applications").first("job_id", 3).addProperty("state", 4);
        ApplyRecordListActivity records = fromCentre(R.id.l_record, ApplyRecordListActivity.class);
        // Each tab spec is a row count, optionally followed by row 0's status; jobs holds the
        // position row 0 must open, or 0 to skip. For example, tab 0 expects all 3 rows with
        // position 3 first, tabs 1 and 2 expect none, and tab 3 expects only the invited position
        // 1.
        String[] tabs = {"3 不合适", "0", "0", "1 邀面试", "1 不合适"};
        int[] jobs = {3, 0, 0, 1, 3};
        for (int i = 0; i < tabs.length; i++) {
            Fragment tab = records.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vg + ":" + i);
            RecyclerView rv = tab.getView().findViewById(R.id.rv);
            String[] want = tabs[i].split(" ");
            // A spec with one word checks only the count.
            await(() -> rv.getAdapter().getItemCount() == Integer.parseInt(want[0]) && (want.length == 1
                    || text(row(rv, 0), R.id.tv_status).equals(want[1])));
            if (jobs[i] != 0) {
                assertEquals(title("positions", jobs[i]), text(row(rv, 0), R.id.tv_name));
                row(rv, 0).performClick();
                assertEquals("JobDetailActivity " + jobs[i], opened());
            }
        }
        // The interview shortcut jumps the pager to tab index 3.
        click(records, R.id.tv_interview);
        assertEquals(3, ((ViewPager) records.findViewById(R.id.vg)).getCurrentItem());
    }

    @Test
    public void applicationRecordsLeftBeforeTheirListsArriveCloseQuietly() {
        loginAs("13800000001");
        ActivityController<ApplyRecordListActivity> records = Robolectric.buildActivity(ApplyRecordListActivity.class);
        // The backend holds its replies while the screen is set up and torn down, so the lists
        // arrive after destruction; any crash then fails the test.
        whileBackendWaits(() -> records.setup().pause().stop().destroy());
        assertTrue(records.get().isDestroyed());
    }

    // ---- talent-market personal centre ----

    @Test
    public void personalCentreEntriesOpenTheirListsAndTheCompanyRoleRestartsMain() {
        cacheProfile("13800000001");
        PersonalCenterActivity centre = open(PersonalCenterActivity.class);
        // Each entry pairs a centre item with the screen class its tap must start.
        Object[][] entries = {{R.id.l_resume, ResumeListActivity.class}, {R.id.l_focus, TalentMarketFocusCompanysActivity.class},
                {R.id.l_collection, JobCollectionListActivity.class}, {R.id.l_record, ApplyRecordListActivity.class}};
        for (Object[] entry : entries) {
            click(centre, (int) entry[0]);
            next((Class<?>) entry[1]);
        }
        click(centre, R.id.l_role);
        Dialog roles = ShadowDialog.getLatestDialog();
        WheelPicker wheel = roles.findViewById(R.id.wheel);
        assertEquals("[求职者, 企业]", wheel.getData().toString());
        // One row below the middle selects the second role.
        tap(wheel, 1);
        roles.findViewById(R.id.btn_submit).performClick();
        awaitToast("身份切换成功");
        assertEquals(2, backend.table("users").find(1).get("jog_user_type").getAsInt());
        assertTrue(centre.isFinishing());
        Intent restart = next(MainActivity.class);
        // Masking keeps only these two flags, so both must be set and any other flags are ignored.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Starting MainActivity from the restart intent reloads the profile, which must then carry
        // the new role.
        Robolectric.buildActivity(MainActivity.class, restart).setup();
        await(() -> Constant.getPersonalImf().jog_user_type == 2);
    }

    // ---- helpers ----

    /** Logs in and lets MainActivity cache the profile, as the app does at start. */
    private MainActivity cacheProfile(String phone) {
        // The cached profile is cleared before MainActivity starts, so the wait below sees this
        // user's profile rather than one left by an earlier login.
        loginAs(phone);
        Constant.savePersonalImf(null);
        MainActivity main = open(MainActivity.class);
        await(() -> Constant.getPersonalImf() != null);
        return main;
    }

    /** Opens MainActivity's personal tab, taps the entry and starts the screen it opens. */
    private <T extends Activity> T fromPersonalTab(String phone, int entry, Class<T> clazz) {
        // The entry's tap starts the target, which follow then launches.
        return entry(personalTab(phone), entry, clazz);
    }

    /** The same from the talent market's personal centre, as user 1. */
    private <T extends Activity> T fromCentre(int entry, Class<T> clazz) {
        // Always logs in as user 1, whatever screen is wanted.
        loginAs("13800000001");
        click(open(PersonalCenterActivity.class), entry);
        return follow(clazz);
    }

    private MainActivity personalTab(String phone) {
        MainActivity main = cacheProfile(phone);
        click(main, R.id.l_personal);
        // The personal tab is ready once its fragment sits in the l_fragment3 container.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.l_fragment3) instanceof PersonalFragment);
        return main;
    }

    private static <T extends Activity> T entry(MainActivity main, int entry, Class<T> clazz) {
        // The entry view is looked up inside the tab fragment, not the activity, so ids shared
        // with other tabs don't clash.
        main.getSupportFragmentManager().findFragmentById(R.id.l_fragment3).getView().findViewById(entry).performClick();
        return follow(clazz);
    }

    /** The detail screen a tap opened: its class, then its extras "businessType" (if any) and "id". */
    private static String opened() {
        // Reading the next started activity consumes it, so each call reports the tap that came
        // after the previous one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The greedy regex removes everything up to the last dot. For example, an intent with
        // businessType 1 and id 4 gives "InquirySheetDetailActivity 1 4", and one without
        // businessType gives just the class name and id.
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + (next.hasExtra("businessType") ? " " + next.getIntExtra("businessType", 0) : "") + " " + next.getIntExtra("id", 0);
    }

    /** The supplier quotes 2 yuan on the sheet's first demand row; the new offer's id. */
    private int quote(String phone, int sheet) throws IOException {
        // The need field is a JSON array that prices demand row 1 at "2"; the explanation is left
        // empty.
        call(phone, "/api/offer", "id", String.valueOf(sheet), "week", "10", "explain", "", "need", "[{\"id\":1,\"price\":\"2\"}]");
        List<JsonObject> offers = backend.table("offers").rows;
        // The new offer is taken to be the table's last row.
        return offers.get(offers.size() - 1).get("id").getAsInt();
    }

    /** Taps the select-all box of the bottom bar (the rows have boxes with the same id). */
    private static void selectAll(Activity activity) {
        ((View) activity.findViewById(R.id.tv_count).getParent()).findViewById(R.id.img_select).performClick();
        // Idling the main looper lets the selection changes settle before the counter is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toastOn(Activity activity, int id, String toast) {
        // Clearing toasts stops a toast left by an earlier screen from satisfying the wait.
        ShadowToast.reset();
        click(activity, id);
        awaitToast(toast);
    }

    /** Calls the backend as the user, as another screen of the app would; it must succeed. */
    private void call(String phone, String path, String... form) throws IOException {
        // NO_PROXY sends the request straight to the local backend port.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + path).openConnection(Proxy.NO_PROXY);
        // A token is issued for the user row found by phone, so the call runs as that user.
        c.setRequestProperty("Authorization", "Bearer " + backend.issueToken(backend.table("users").first("phone", phone)));
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder body = new StringBuilder();
        // Arguments are key, value pairs; only the values are URL-encoded. For example, "uid", "7"
        // adds "uid=7", with "&" before every pair but the first.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // Writing a body with doOutput set makes HttpURLConnection send a POST.
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\A" delimiter makes the scanner return the whole reply as one token.
            String reply = in.useDelimiter("\\A").next();
            // The reply itself is the failure message if it lacks status 200.
            assertTrue(reply, reply.contains("\"status_code\":200"));
        }
    }

    /** A resume of the user (copied from seed talent 1), as the resume screens store one. */
    private int resumeOf(int userId) {
        // The copy is given to the user with a fixed job name; its new id is returned.
        JsonObject row = insertCopy("resumes", backend.table("resumes").find(1));
        row.addProperty("user_id", userId);
        row.addProperty("job_name", "数控车工");
        return row.get("id").getAsInt();
    }

    private String title(String table, int id) {
        // Inquiries keep their heading in "title"; the other tables use "name".
        return backend.table(table).find(id).get(table.equals("inquiries") ? "title" : "name").getAsString();
    }

    /** Taps the view (0: none) on the list and starts the address form it opens. */
    private static AddAddressActivity form(AddressListActivity list, int id) {
        // An id of 0 means another tap has already started the form.
        if (id != 0) {
            click(list, id);
        }
        // The request intent is kept in lastForm so that saved can route the result back to the
        // list.
        lastForm = next(AddAddressActivity.class);
        return start(AddAddressActivity.class, lastForm);
    }

    /**
     * Shared between form and saved, so saved must come after the form call for the same form.
     */
    private static Intent lastForm;

    private static void fill(AddAddressActivity add, String name, String phone, String address) {
        type(add, R.id.et_name, name);
        type(add, R.id.et_phone, phone);
        type(add, R.id.et_address, address);
    }

    /** Opens the area dialog, moves each wheel down by the given rows and confirms. */
    private static void area(AddAddressActivity add, int province, int city, int area) {
        // The latest dialog after the tap is the region picker, with one wheel each for province,
        // city and area.
        click(add, R.id.tv_area);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.wheel_provice), province);
        tap(dialog.findViewById(R.id.wheel_city), city);
        tap(dialog.findViewById(R.id.wheel_area), area);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    /** Saves the form and hands its result to the list. */
    private static void saved(AddressListActivity list, AddAddressActivity add) {
        // Only the result code is forwarded, with no data, which is enough for the list to reload.
        click(add, R.id.bt_post);
        assertTrue(add.isFinishing());
        shadowOf(list).receiveResult(lastForm, shadowOf(add).getResultCode(), null);
    }

    /** Taps a wheel the given number of rows below its middle. */
    private static void tap(WheelPicker wheel, int rows) {
        // Zero means no touch, leaving the wheel on its current row.
        if (rows == 0) {
            return;
        }
        // Measuring with no bounds gives the wheel's natural height, which is split into five
        // visible rows.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float rowHeight = (wheel.getMeasuredHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 5f;
        // The row height comes from the measured size and the middle from the laid-out height. For
        // example, a height of 500 with no padding gives rows of 100 and a middle at 250, so rows
        // 1 taps at y 350.
        float y = wheel.getPaddingTop() + (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 2f
                + rows * rowHeight;
        long t = SystemClock.uptimeMillis();
        // Down and up share the same time and point, so the wheel sees a tap rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Taps the photo, and answers the picker it opens with a new image file. */
    private static void photo(Activity activity, int id, String name, byte[] bytes) {
        click(activity, id);
        // The picker request is captured so that the faked image list can be returned to it.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        ImageItem item = new ImageItem();
        // The image file is written into the app's cache directory under the given name.
        item.path = new File(activity.getCacheDir(), name).getPath();
        try {
            Files.write(new File(item.path).toPath(), bytes);
        } catch (IOException e) {
            // Wrapping the checked exception lets the Runnable lambdas in the tests call this
            // helper.
            throw new AssertionError(e);
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // The latest dialog after the result is the upload progress; once it closes, the photo is
        // uploaded.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
    }

    /** The bytes the backend serves at the URL. */
    private byte[] get(String url) throws IOException {
        // The backend keys uploads by the URL's last segment; for example,
        // ".../docs/agreement.txt" reads "agreement.txt".
        return backend.upload(url.substring(url.lastIndexOf('/') + 1));
    }

    private static RecyclerView rows(Activity activity, int count) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Waits until the list shows exactly that many rows before returning it.
        awaitRows(rv, count);
        return rv;
    }

    private static String texts(View parent, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // Texts are joined with bars, so three ids give "a|b|c", matching the strings the
            // assertions build.
            out.append(out.length() == 0 ? "" : "|").append(text(parent, id));
        }
        return out.toString();
    }
}
