/*
 * Robolectric tests for the inquiry flow across screens: listing and filtering machining plants
 * and drawing quotes, posting a multi-page inquiry sheet, viewing its detail, quoting it as a
 * supplier, choosing and confirming that quote, and inviting suppliers. `signIn` switches the
 * account by writing the backend's user row straight into the cached profile, so one test can act
 * as the purchaser and then as the supplier. Pages inside pager screens are reached by fragment
 * class through `page`, and pickers and dialogs are answered through Robolectric shadows. The
 * posting screens keep their form in the `AddInquirySheetConstant` singleton, which some tests
 * fill directly to reach later validation steps.
 */
package com.syrodex.yijijia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syrodex.yijijia.activity.SearchActivity;
import com.syrodex.yijijia.activity.main.AddInquirySheetActivity;
import com.syrodex.yijijia.activity.main.InquirySheetDetailActivity;
import com.syrodex.yijijia.activity.main.MachiningPlantListActivity;
import com.syrodex.yijijia.activity.main.PictureQuoteListActivity;
import com.syrodex.yijijia.activity.main.SupplierDetailActivity;
import com.syrodex.yijijia.activity.personal.AddressListActivity;
import com.syrodex.yijijia.activity.personal.MessageActivity;
import com.syrodex.yijijia.dialog.BigPictureDialog;
import com.syrodex.yijijia.dialog.InvitationDialog;
import com.syrodex.yijijia.fragment.AddInquirySheetBaseFragment;
import com.syrodex.yijijia.fragment.AddInquirySheetContactImfFragment;
import com.syrodex.yijijia.fragment.AddInquirySheetDemandFragment;
import com.syrodex.yijijia.fragment.InquirySheetDetailBaseFragment;
import com.syrodex.yijijia.fragment.InquirySheetDetailContactImfFragment;
import com.syrodex.yijijia.fragment.InquirySheetDetailDemandFragment;
import com.syrodex.yijijia.fragment.InquirySheetDetailPriceListFragment;
import com.syrodex.yijijia.pub.constant.AddInquirySheetConstant;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.database.AddressDatabase;
import com.syrodex.yijijia.pub.resultBean.PersonalImfResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import example.service.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InquiryTest extends AppTest {
    /**
     * The two phone numbers match the purchaser and supplier accounts in the backend's users
     * table.
     */
    private static final String PURCHASER = "13800000001";
    private static final String SUPPLIER = "13800000002";

    /** Logs in and caches the profile, as the personal page stores it. */
    private void signIn(String phone) {
        loginAs(phone);
        JsonObject user = backend.table("users").first("phone", phone);
        // The profile cache is filled from the backend row, not from a request, so screens that
        // read it see the account at once without the personal page.
        Constant.savePersonalImf(new Gson().fromJson(user, PersonalImfResult.DataBean.class));
    }

    private static void set(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private JsonObject last(String table) {
        // Rows are appended, so the last row is the one the most recent post created.
        return backend.table(table).rows.get(backend.table(table).rows.size() - 1);
    }

    private static InquirySheetDetailActivity detail(int businessType, int id) {
        // Goes through the screen's own static entry point, so the extras it builds are what the
        // test exercises.
        InquirySheetDetailActivity.toActivity(businessType, id);
        return follow(InquirySheetDetailActivity.class);
    }

    /** The detail screen as detail opens it, with its controller, for the tests that leave it. */
    private static ActivityController<InquirySheetDetailActivity> detailScreen(int businessType, int id) {
        InquirySheetDetailActivity.toActivity(businessType, id);
        // Keeps the controller so the caller can pause and destroy the screen while a request is
        // pending.
        return Robolectric.buildActivity(InquirySheetDetailActivity.class, next(InquirySheetDetailActivity.class)).setup();
    }

    private static MachiningPlantListActivity plants(int category, String title) {
        MachiningPlantListActivity.toActivity(category, title);
        return follow(MachiningPlantListActivity.class);
    }

    /** The view of the activity's page of this class, once the pager has made it. */
    private static View page(FragmentActivity activity, Class<? extends Fragment> clazz) {
        // Fragments in a pager get views only once the pager makes them, so the lookup is retried
        // until one appears.
        await(() -> pageOf(activity, clazz) != null);
        return pageOf(activity, clazz);
    }

    private static View pageOf(FragmentActivity activity, Class<? extends Fragment> clazz) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment counts only once it has a view, so a matching fragment whose view is not
            // yet built is skipped.
            if (clazz.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** Answers the picture picker the app opened with one picture, as the picker returns it. */
    private void pick(Activity activity, String name) throws Exception {
        // Confirms that the app asked the image picker for a result before faking that result.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), asked.intent.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.name = name;
        // The file is written into the app's cache directory with real image bytes, so an upload
        // of the picked path sends a readable picture.
        item.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath();
        Files.write(new File(item.path).toPath(), backend.upload("part-1.png"));
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The reply carries the picked items under the picker's own extra key and is delivered
        // with `RESULT_OK`.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        await(() -> true);
    }

    /** Turns the wheel of the selection dialog shown to the position and submits it. */
    private static void choose(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelPicker) dialog.findViewById(R.id.wheel)).setSelectedItemPosition(position);
        tap(dialog.findViewById(R.id.btn_submit));
    }

    private static void date(View field, int year, int month, int day) {
        tap(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePickerDialog` months are zero-based, so month 5 is June.
        dialog.updateDate(year, month, day);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void plantsOfACategoryPageFilterSearchAndInvite() {
        signIn(PURCHASER);
        MachiningPlantListActivity list = plants(3, "数控加工");
        View root = list.getWindow().getDecorView();
        // a load-more that fails asks for the same page the next time
        loadMoreAfterAFailure(root, "/api/categories/3", 12);
        click(list, R.id.l_technology);
        tap(row(root, R.id.rv_select2, "铣削"));
        click(list, R.id.tv_selection_commit);
        // Filters add up: the milling technology filter gives 6 rows, and adding the 50-200 staff
        // scale leaves one, the Nanjing plant.
        awaitRows(root.findViewById(R.id.rv), 6);
        click(list, R.id.l_scale);
        tap(row(root, R.id.rv_select2, "50-200人"));
        click(list, R.id.tv_selection_commit);
        awaitRows(root.findViewById(R.id.rv), 1);
        row(root, R.id.rv, "南京永固数控加工厂");
        click(list, R.id.l_area);
        tap(row(root, R.id.rv_select_province, "浙江省"));
        click(list, R.id.tv_area_selection_commit);
        // Zhejiang has no plants in this category, so the counter reads "0/0".
        await(() -> text(root, R.id.tv_count).equals("0/0"));
        click(list, R.id.l_area);
        click(list, R.id.tv_area_selection_clear);
        // Clearing the area keeps the other filters out of this count and brings the list back to
        // 10 rows.
        awaitRows(root.findViewById(R.id.rv), 10);

        click(list, R.id.tv_search);
        SearchActivity search = follow(SearchActivity.class);
        type(search, R.id.et_search, "恒达");
        ((TextView) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows(search.findViewById(R.id.rv), 1);
        row(search.getWindow().getDecorView(), R.id.rv, "广州恒达数控加工厂");

        click(list, R.id.bt_select_more);
        // Inviting with no company selected shows a toast instead of a dialog.
        click(list, R.id.bt_invite);
        awaitToast("请选择邀请报价的公司");
        tap(row(root, R.id.rv, "深圳精工数控加工厂"));
        tap(row(root, R.id.rv, "广州恒达数控加工厂"));
        // The counter reads as selected over listed: two picked of ten shown.
        assertEquals("2/10", text(root, R.id.tv_count));
        click(list, R.id.bt_invite);
        await(() -> ShadowDialog.getLatestDialog() instanceof InvitationDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog refuses to invite until an inquiry sheet is picked.
        tap(dialog.findViewById(R.id.bt_invite));
        awaitToast("请选择询价单");
        tap(row(dialog.getWindow().getDecorView(), R.id.rv, "不锈钢螺杆加工"));
        tap(dialog.findViewById(R.id.bt_invite));
        awaitToast("已邀请2家企业报价");
        JsonObject message = last("messages");
        // The newest message is addressed to user 2, the supplier, with type "offer".
        assertEquals("2 offer", message.get("user_id").getAsString() + " " + message.get("type").getAsString());

        signIn(SUPPLIER);
        MessageActivity inbox = open(MessageActivity.class);
        // The supplier's inbox row opens inquiry 11 with business type 1.
        tap(row(inbox.getWindow().getDecorView(), R.id.rv, "示例采购公司邀请您为询价单《不锈钢螺杆加工》报价"));
        Intent invitation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, invitation.getIntExtra("businessType", 0));
        assertEquals(11, invitation.getIntExtra("id", 0));
    }

    @Test
    public void supplierDetailShowsTheCompanyFollowsAndCalls() {
        signIn(PURCHASER);
        MachiningPlantListActivity list = plants(3, "数控加工");
        tap(row(list.getWindow().getDecorView(), R.id.rv, "深圳精工数控加工厂"));
        SupplierDetailActivity detail = follow(SupplierDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        await(() -> text(root, R.id.tv_name).equals("深圳精工数控加工厂"));
        assertEquals("广东省深圳市南山区", text(root, R.id.tv_address));
        assertEquals("加工方式：车削", text(root, R.id.tv_processing_methods));
        assertEquals("关注公司", text(root, R.id.bt_focus));
        click(detail, R.id.bt_focus);
        awaitToast("关注成功");
        assertEquals("取消关注", text(root, R.id.bt_focus));
        // Following writes one follow row for company 1, and unfollowing leaves the follow table
        // empty.
        assertEquals(1, backend.table("followCompany").where("target_id", 1).size());
        click(detail, R.id.bt_focus);
        awaitToast("已取消关注");
        assertEquals("关注公司", text(root, R.id.bt_focus));
        assertEquals(0, backend.table("followCompany").rows.size());

        RecyclerView products = detail.findViewById(R.id.rv);
        await(() -> products.getChildCount() == 1);
        RecyclerView pics = products.getChildAt(0).findViewById(R.id.rv_item);
        await(() -> pics.getChildCount() == 3);
        // Tapping a product picture opens the big-picture dialog, which is dismissed so the phone
        // dialog below becomes the latest one.
        tap(pics.getChildAt(1).findViewById(R.id.img_pic));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BigPictureDialog);
        ShadowDialog.getLatestDialog().dismiss();

        click(detail, R.id.bt_phone);
        Dialog tel = ShadowDialog.getLatestDialog();
        assertEquals("联系电话：13900000001", text(tel.getWindow().getDecorView(), R.id.tv_phone));
        tap(tel.findViewById(R.id.bt_tel));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // `ACTION_DIAL` opens the dialer with the number filled in and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void drawingQuotesPageFilterAndOpenTheInquiry() {
        signIn(SUPPLIER);
        PictureQuoteListActivity list = open(PictureQuoteListActivity.class);
        View root = list.getWindow().getDecorView();
        // Eleven sheets in all once the failed page is retried. Each filter below narrows them, 11
        // to 4 to 2 to 1.
        loadMoreAfterAFailure(root, "/api/whole", 11);
        click(list, R.id.l_classification);
        tap(row(root, R.id.rv_select2, "CNC加工"));
        click(list, R.id.tv_selection_commit);
        awaitRows(root.findViewById(R.id.rv), 4);
        click(list, R.id.l_area);
        tap(row(root, R.id.rv_select_province, "广东省"));
        tap(row(root, R.id.rv_select_city, "深圳市"));
        click(list, R.id.tv_area_selection_commit);
        awaitRows(root.findViewById(R.id.rv), 2);
        click(list, R.id.l_material);
        tap(row(root, R.id.rv_select2, "铝合金"));
        click(list, R.id.tv_selection_commit);
        awaitRows(root.findViewById(R.id.rv), 1);
        View sheet = row(root, R.id.rv, "铝合金外壳CNC加工");
        assertEquals("广东省深圳市南山区", text(sheet, R.id.tv_address));
        tap(sheet);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("businessType", 0));
        assertEquals(1, detail.getIntExtra("id", 0));
    }

    @Test
    public void postAnInquirySheetStoresAllThatWasEntered() throws Exception {
        signIn(PURCHASER);
        AddInquirySheetActivity a = open(AddInquirySheetActivity.class);
        a.onBackPressed();
        // The negative button of the leave dialog keeps the form open.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(a.isFinishing());

        View base = page(a, AddInquirySheetBaseFragment.class);
        set(base, R.id.et_title, "齿轮箱壳体加工");
        set(base, R.id.et_price, "8000");
        tap(row(base, R.id.rv_demand, "CNC加工"));
        tap(row(base, R.id.rv_demand, "模具制造"));
        tap(row(base, R.id.rv_material, "铝合金"));
        tap(base.findViewById(R.id.l_order_type1));
        tap(base.findViewById(R.id.l_freight2));
        tap(base.findViewById(R.id.l_tax1));
        // Zero-based months: the deadline picked as 2027, 5, 10 is stored as `start_time`
        // 2027/06/10, and the delivery date 2027, 5, 30 as `out_time` 2027/06/30.
        date(base.findViewById(R.id.tv_date_end), 2027, 5, 10);
        date(base.findViewById(R.id.tv_date_delivery), 2027, 5, 30);
        tap(base.findViewById(R.id.tv_upload));
        pick(a, "gearbox.png");
        await(() -> text(base, R.id.tv_doc_name).equals("gearbox.png"));

        click(a, R.id.tv_demand);
        View demand = page(a, AddInquirySheetDemandFragment.class);
        // Three taps add three demand rows. The third is named and then deleted, so only the first
        // two are posted.
        tap(demand.findViewById(R.id.bt_post));
        tap(demand.findViewById(R.id.bt_post));
        tap(demand.findViewById(R.id.bt_post));
        ViewGroup rows = demand.findViewById(R.id.l_demands);
        View first = rows.getChildAt(0);
        set(first, R.id.et_name, "壳体");
        set(first, R.id.et_pic, "12");
        set(first, R.id.et_num, "KT-01");
        set(first, R.id.et_des, "按图加工");
        tap(first.findViewById(R.id.l_pic));
        // Wheel position 1 gives the unit "套" and position 2 gives "kg".
        choose(1);
        assertEquals("套", text(first, R.id.tv_unit));
        tap(first.findViewById(R.id.iv_pic));
        pick(a, "shell.png");
        // The picked picture is uploaded when chosen, and the shared form's demand JSON then holds
        // its uploads path.
        await(() -> AddInquirySheetConstant.getConstant().need.contains("/uploads/"));
        set(rows.getChildAt(2), R.id.et_name, "端盖");
        tap(rows.getChildAt(2).findViewById(R.id.tv_del));
        assertEquals(2, rows.getChildCount());
        View second = rows.getChildAt(1);
        set(second, R.id.et_name, "底板");
        set(second, R.id.et_pic, "3");
        tap(second.findViewById(R.id.l_pic));
        choose(2);
        assertEquals("kg", text(second, R.id.tv_unit));

        // An address saved locally lets the address list show a row to pick.
        MyApplication.mDaoSession.getAddressDatabaseDao().insert(new AddressDatabase(null, 1, "张三", PURCHASER,
                330000, "浙江省", 330100, "杭州市", 330106, "西湖区", "文三路1号"));
        click(a, R.id.tv_contact);
        View contact = page(a, AddInquirySheetContactImfFragment.class);
        tap(contact.findViewById(R.id.tv_select));
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        AddressListActivity addresses = start(AddressListActivity.class, asked.intent);
        tap(row(addresses.getWindow().getDecorView(), R.id.rv, "文三路1号").findViewById(R.id.l_item));
        // The address list's result is handed back to the form screen by hand, as the shadow does
        // not route it.
        shadowOf(a).receiveResult(asked.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("张三", text(contact, R.id.et_contacts));
        set(contact, R.id.et_company, "杭州示例机械");
        set(contact, R.id.et_supplement, "急单");
        tap(contact.findViewById(R.id.tv_sex));
        choose(1);
        assertEquals("女", text(contact, R.id.tv_sex));
        tap(contact.findViewById(R.id.tv_code));
        awaitToast("验证码已发送");
        set(contact, R.id.et_code, backend.lastCode(PURCHASER));
        tap(contact.findViewById(R.id.bt_post));
        awaitToast("发布成功");
        // A successful post closes the form.
        assertTrue(a.isFinishing());

        JsonObject sheet = last("inquiries");
        // Fields are joined into one string so a single mismatch shows every stored value at once.
        assertEquals("齿轮箱壳体加工 8000 [\"CNC加工\",\"模具制造\"] [\"铝合金\"] 企业 不包运费 含税 2027/06/10 2027/06/30",
                String.join(" ", Backend.str(sheet, "title"), Backend.str(sheet, "meny"), Backend.str(sheet, "business"),
                        Backend.str(sheet, "material"), Backend.str(sheet, "receipt_type"), Backend.str(sheet, "freight"),
                        Backend.str(sheet, "tax"), Backend.str(sheet, "start_time"), Backend.str(sheet, "out_time")));
        assertTrue(Backend.str(sheet, "file_url").startsWith(Backend.BASE + "/uploads/"));
        JsonArray lines = sheet.getAsJsonObject("inquiryPicsData").getAsJsonArray("data");
        assertEquals(2, lines.size());
        JsonObject line = lines.get(0).getAsJsonObject();
        assertEquals("壳体 12 KT-01 套 按图加工", String.join(" ", Backend.str(line, "material"), Backend.str(line, "num"),
                Backend.str(line, "mBarnd"), Backend.str(line, "unit"), Backend.str(line, "pic_content")));
        assertTrue(Backend.str(line, "img_url").startsWith(Backend.BASE + "/uploads/"));
        JsonObject last = lines.get(1).getAsJsonObject();
        assertEquals("底板 3 kg", Backend.str(last, "material") + " " + Backend.str(last, "num") + " " + Backend.str(last, "unit"));
        // The area codes come from the saved address. The sex picked at wheel position 1 is stored
        // as 2.
        assertEquals("330000 330100 330106 文三路1号 杭州示例机械 张三 13800000001 2 急单 1", String.join(" ",
                Backend.str(sheet, "province"), Backend.str(sheet, "city"), Backend.str(sheet, "area"), Backend.str(sheet, "address"),
                Backend.str(sheet, "enterprise"), Backend.str(sheet, "username"), Backend.str(sheet, "phone"),
                Backend.str(sheet, "sex"), Backend.str(sheet, "content"), Backend.str(sheet, "user_id")));
    }

    @Test
    public void inquiryDetailShowsItsPagesCollectsAndDownloads() {
        signIn(PURCHASER);
        InquirySheetDetailActivity a = detail(1, 2);
        View base = page(a, InquirySheetDetailBaseFragment.class);
        assertEquals("不锈钢法兰冲压", text(base, R.id.tv_order_title));
        assertEquals("询价截止至：2027/03/15", text(base, R.id.tv_date_end));
        assertEquals("交货日期：2027/03/28", text(base, R.id.tv_date_delivery));
        row(base, R.id.rv_demand, "五金冲压");
        // The bottom bar is hidden for the purchaser who owns this sheet.
        assertEquals(View.GONE, base.findViewById(R.id.l_bottom).getVisibility());
        click(a, R.id.img_right2);
        awaitToast("收藏成功");
        assertTrue(a.findViewById(R.id.img_right2).isSelected());
        assertEquals(1, backend.table("collectInquiry").where("target_id", 2).size());
        click(a, R.id.img_right2);
        awaitToast("已取消收藏");
        assertFalse(a.findViewById(R.id.img_right2).isSelected());
        tap(base.findViewById(R.id.tv_download));
        File saved = new File(Environment.getExternalStorageDirectory(), "yjj");
        // Downloading saves the sheet's two pictures into a "yjj" folder in external storage.
        await(() -> saved.list() != null && saved.list().length == 2);
        awaitToast("图片保存成功，请前往图库查看！");

        click(a, R.id.tv_demand);
        View demand = page(a, InquirySheetDetailDemandFragment.class);
        View flange = row(demand, R.id.rv, "DN80法兰");
        assertEquals("x30件", text(flange, R.id.tv_pic));
        assertEquals("材料编号：M0202", text(flange, R.id.tv_number));
        click(a, R.id.tv_contact);
        View contact = page(a, InquirySheetDetailContactImfFragment.class);
        assertEquals("浙江省杭州市西湖区科技园路2号", text(contact, R.id.tv_address));
        assertEquals("13800000001", text(contact, R.id.tv_phone));
        click(a, R.id.tv_list);
        View offer = row(page(a, InquirySheetDetailPriceListFragment.class), R.id.rv, "深圳精工数控加工厂");
        // `find` is used instead of a view id because the total is looked up by its text.
        assertTrue(find(offer, "总价：3450元") != null);
        assertEquals("预计周期：15天", text(offer, R.id.tv_days));
        row(offer, R.id.rv_item, "DN50法兰");
    }

    @Test
    public void aPriceListReplyAfterTheDetailWasLeftIsDropped() {
        signIn(PURCHASER);
        ActivityController<InquirySheetDetailActivity> c = detailScreen(1, 2);
        View prices = page(c.get(), InquirySheetDetailPriceListFragment.class);
        row(prices, R.id.rv, "深圳精工数控加工厂");
        // The first load must be answered before the reload, so only the reload is left pending
        // when the screen is destroyed.
        awaitAnswered();
        // the quotes are reloading when the detail is left; the backend answers only after that
        whileBackendWaits(() -> {
            assertTrue(((SmartRefreshLayout) prices.findViewById(R.id.l_refresh)).autoRefresh());
            c.pause().stop().destroy();
        });
    }

    @Test
    public void supplierQuotesTheInquirerChoosesItAndTheSupplierConfirms() {
        signIn(SUPPLIER);
        InquirySheetDetailActivity sheet = detail(1, 4);
        View contact = page(sheet, InquirySheetDetailContactImfFragment.class);
        // The tip on the contact page shows while the supplier's quote has not been chosen.
        assertEquals(View.VISIBLE, contact.findViewById(R.id.tv_tip).getVisibility());
        click(sheet, R.id.tv_demand);
        View demand = page(sheet, InquirySheetDetailDemandFragment.class);
        set(row(demand, R.id.rv, "铜接头"), R.id.et_price, "12.99");
        set(row(demand, R.id.rv, "铜垫片"), R.id.et_price, "3.99");
        set(demand, R.id.et_days, "7");
        // The typed prices and days give one total, and the same total text shows on the demand,
        // base and contact pages.
        assertEquals("天，总计 294.6 元", text(demand, R.id.tv_total));
        click(sheet, R.id.tv_base);
        View base = page(sheet, InquirySheetDetailBaseFragment.class);
        set(base, R.id.et_remark, "含运费");
        assertEquals("天，总计 294.6 元", text(base, R.id.tv_total));
        click(sheet, R.id.tv_contact);
        assertEquals("天，总计 294.6 元", text(contact, R.id.tv_total));
        tap(base.findViewById(R.id.bt_post));
        awaitToast("报价成功");
        // A successful quote closes the sheet.
        assertTrue(sheet.isFinishing());
        JsonObject offer = last("offers");
        assertEquals("294.6 7 含运费", Backend.str(offer, "total") + " " + Backend.str(offer, "week") + " " + Backend.str(offer, "explain"));

        signIn(PURCHASER);
        MessageActivity inbox = open(MessageActivity.class);
        tap(row(inbox.getWindow().getDecorView(), R.id.rv, "深圳精工数控加工厂对询价单《铜件表面镀镍》报价，总价 294.6 元"));
        InquirySheetDetailActivity quotation = follow(InquirySheetDetailActivity.class);
        click(quotation, R.id.tv_list);
        View prices = page(quotation, InquirySheetDetailPriceListFragment.class);
        assertTrue(find(row(prices, R.id.rv, "深圳精工数控加工厂"), "总价：294.6元") != null);
        tap(row(prices, R.id.rv, "选择该企业").findViewById(R.id.bt_post));
        awaitToast("已选择该企业");
        tap(row(prices, R.id.rv, "联系信息").findViewById(R.id.bt_post));
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("深圳精工数控加工厂 联系人：王经理 联系方式：13900000001",
                text(card, R.id.tv_company) + " " + text(card, R.id.tv_name) + " " + text(card, R.id.tv_phone));
        // After the choice, two orders wait for confirmation. The supplier's confirmation below
        // moves both to in progress.
        assertEquals(2, backend.table("orders").where("status", "待确认").size());

        signIn(SUPPLIER);
        MessageActivity supplierInbox = open(MessageActivity.class);
        tap(row(supplierInbox.getWindow().getDecorView(), R.id.rv, "您对询价单《铜件表面镀镍》的报价已被示例采购公司选中，请确认订单"));
        InquirySheetDetailActivity mine = follow(InquirySheetDetailActivity.class);
        click(mine, R.id.tv_contact);
        View inquirer = page(mine, InquirySheetDetailContactImfFragment.class);
        assertEquals(View.GONE, inquirer.findViewById(R.id.tv_tip).getVisibility());
        assertEquals("江苏省南京市鼓楼区科技园路4号", text(inquirer, R.id.tv_address));
        assertEquals("确认", text(inquirer, R.id.bt_post));
        tap(inquirer.findViewById(R.id.bt_post));
        awaitToast("确认成功");
        assertEquals(2, backend.table("orders").where("status", "进行中").size());
    }

    @Test
    public void onAPersonalSheetARowThatShowedTheWinningOfferShowsAnotherAsOnlyQuoted() {
        // The sheet is marked as not posted by an enterprise, and a copy of offer 1 is marked as
        // winning, so the list holds two offers and one of them won.
        backend.table("inquiries").find(2).addProperty("is_enterprises", false);
        insertCopy("offers", backend.table("offers").find(1)).addProperty("is_winning", true);
        signIn(PURCHASER);
        InquirySheetDetailActivity a = detail(1, 2);
        click(a, R.id.tv_list);
        RecyclerView rv = page(a, InquirySheetDetailPriceListFragment.class).findViewById(R.id.rv);
        awaitRows(rv, 2);
        assertEquals("联系信息", text(row(rv, 1), R.id.bt_post));
        // The row view that showed the winning offer, bound to the other offer, must show "已报价"
        // and not keep the contact button.
        assertEquals("已报价", text(rebind(rv, 1, 0), R.id.bt_post));
    }

    @Test
    public void pricesOnTheFirstAndLastRowOfALongSheetAreBothPostedAndCounted() {
        signIn(SUPPLIER);
        InquirySheetDetailActivity sheet = detail(1, 1);
        click(sheet, R.id.tv_demand);
        View demand = page(sheet, InquirySheetDetailDemandFragment.class);
        set(row(demand, R.id.rv, "外壳上盖"), R.id.et_price, "5");
        set(row(demand, R.id.rv, "铭牌"), R.id.et_price, "7");
        set(demand, R.id.et_days, "10");
        // Only the first and last items are priced. Both reach the stored offer, and the rows left
        // unpriced are not posted.
        assertEquals("天，总计 3100 元", text(demand, R.id.tv_total));
        tap(demand.findViewById(R.id.bt_post));
        awaitToast("报价成功");
        JsonArray lines = last("offers").getAsJsonArray("rows");
        assertEquals(2, lines.size());
        assertEquals("外壳上盖 铭牌", Backend.str(lines.get(0).getAsJsonObject(), "material") + " "
                + Backend.str(lines.get(1).getAsJsonObject(), "material"));
    }

    @Test
    public void aDemandRowShownForAnotherItemDropsThePriceTypedForTheFirst() {
        signIn(SUPPLIER);
        InquirySheetDetailActivity sheet = detail(1, 4);
        click(sheet, R.id.tv_demand);
        RecyclerView rv = page(sheet, InquirySheetDetailDemandFragment.class).findViewById(R.id.rv);
        set(row(rv, 0), R.id.et_price, "12.99");
        View reused = rebind(rv, 0, 1);
        assertEquals("铜垫片", text(reused, R.id.tv_title));
        // The price typed for the first item is cleared once its row view is bound to the second
        // item.
        assertEquals("", text(reused, R.id.et_price));
    }

    @Test
    public void eachMissingFieldOfTheSheetToastsInTheFormsOrder() {
        signIn(PURCHASER);
        AddInquirySheetActivity a = open(AddInquirySheetActivity.class);
        View base = page(a, AddInquirySheetBaseFragment.class);
        View post = page(a, AddInquirySheetContactImfFragment.class).findViewById(R.id.bt_post);
        AddInquirySheetConstant c = AddInquirySheetConstant.getConstant();
        // Each step fills exactly the field the last toast asked for, so the toasts must arrive in
        // the form's order. Most fields are written directly into the shared form singleton.
        expect(post, "请输入询价标题");
        c.title = "壳体";
        expect(post, "请输入预选费用");
        c.meny = "100";
        expect(post, "请选择业务需求");
        c.business = "1";
        expect(post, "请选择加工材料");
        c.material_id = "1";
        expect(post, "请选择接单类型");
        c.receipt_type = 2;
        expect(post, "请选择运费计算方式");
        c.freight = 0;
        expect(post, "请选择含税方式");
        c.tax = 0;
        // The dates go through the pickers rather than the singleton.
        expect(post, "请选择交货日期");
        date(base.findViewById(R.id.tv_date_delivery), 2027, 0, 20);
        expect(post, "请选择询价截止日期");
        date(base.findViewById(R.id.tv_date_end), 2027, 0, 5);
        expect(post, "请添加加工需求");
        c.need = "[{\"material\":\"壳体\",\"num\":\"1\"}]";
        expect(post, "请选择所在地址");
        c.city = "440000,440300,440305";
        expect(post, "请输入收货地址");
        c.address = "科技园路1号";
        expect(post, "请输入公司名称");
        c.enterprise = "示例采购公司";
        expect(post, "请输入联系人姓名");
        c.username = "张三";
        expect(post, "请输入联系手机");
        c.phone = PURCHASER;
        expect(post, "请重新获取验证码");
        // A made-up key and code get past the local checks and are then refused by the backend.
        c.verification_key = "stale";
        expect(post, "请输入验证码");
        c.verification_code = "0000";
        expect(post, "验证码错误或已失效");
        assertFalse(a.isFinishing());
        // No sheet was stored: the table still holds its 11 rows.
        assertEquals(11, backend.table("inquiries").rows.size());
        a.onBackPressed();
        // The positive button of the leave dialog closes the form.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
    }

    private static void expect(View post, String toast) {
        tap(post);
        awaitToast(toast);
    }

    @Test
    public void aSheetLeftBeforeTheCodeOrThePostIsAnsweredStaysClosedAndIsStored() {
        signIn(PURCHASER);
        // a code asked for, then the sheet left before the code comes
        ActivityController<AddInquirySheetActivity> asked = Robolectric.buildActivity(AddInquirySheetActivity.class).setup();
        View contact = page(asked.get(), AddInquirySheetContactImfFragment.class);
        set(contact, R.id.et_phone, PURCHASER);
        // The code request is still pending when its screen is destroyed, and the reply that comes
        // afterwards must not fail.
        whileBackendWaits(() -> {
            tap(contact.findViewById(R.id.tv_code));
            asked.pause().stop().destroy();
        });

        // a whole sheet posted, then left before the answer comes
        ActivityController<AddInquirySheetActivity> posted = Robolectric.buildActivity(AddInquirySheetActivity.class).setup();
        View post = page(posted.get(), AddInquirySheetContactImfFragment.class).findViewById(R.id.bt_post);
        AddInquirySheetConstant c = AddInquirySheetConstant.getConstant();
        c.title = "壳体加工";
        c.meny = "100";
        c.business = "1";
        c.material_id = "1";
        c.receipt_type = 2;
        c.freight = 0;
        c.tax = 0;
        c.out_time = "2027/06/30";
        c.start_time = "2027/06/10";
        c.need = "[{\"material\":\"壳体\",\"num\":\"1\"}]";
        c.city = "330000,330100,330106";
        c.address = "文三路1号";
        c.enterprise = "杭州示例机械";
        c.username = "张三";
        c.phone = PURCHASER;
        // A code issued by the backend makes this post valid, so only the destroyed screen
        // separates it from a normal post.
        c.verification_key = backend.issueCode(PURCHASER);
        c.verification_code = backend.lastCode(PURCHASER);
        whileBackendWaits(() -> {
            tap(post);
            posted.pause().stop().destroy();
        });
        // The post sent before the screen closed is still stored.
        assertEquals("壳体加工", Backend.str(last("inquiries"), "title"));
    }

    @Test
    public void aQuoteLeftBeforeItsAnswerIsStored() {
        signIn(SUPPLIER);
        ActivityController<InquirySheetDetailActivity> sheet = detailScreen(1, 4);
        click(sheet.get(), R.id.tv_demand);
        View demand = page(sheet.get(), InquirySheetDetailDemandFragment.class);
        set(row(demand, R.id.rv, "铜接头"), R.id.et_price, "12.99");
        set(demand, R.id.et_days, "7");
        whileBackendWaits(() -> {
            tap(demand.findViewById(R.id.bt_post));
            sheet.pause().stop().destroy();
        });
        // The quote sent before the screen closed is still stored with its days.
        assertEquals("7", Backend.str(last("offers"), "week"));
    }

    @Test
    public void picturesThatArriveAfterTheDetailWasLeftAreStillSaved() {
        signIn(PURCHASER);
        ActivityController<InquirySheetDetailActivity> sheet = detailScreen(1, 2);
        View base = page(sheet.get(), InquirySheetDetailBaseFragment.class);
        whileBackendWaits(() -> {
            tap(base.findViewById(R.id.tv_download));
            sheet.pause().stop().destroy();
        });
        // Both pictures are saved even though the screen was destroyed before the download replies
        // came.
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "yjj").list().length);
    }

    @Test
    public void invitingWithoutAnOpenSheetToasts() {
        signIn(SUPPLIER);
        MachiningPlantListActivity list = plants(4, "钣金加工");
        click(list, R.id.bt_select_more);
        tap(row(list.getWindow().getDecorView(), R.id.rv, "南京恒达钣金制品厂"));
        click(list, R.id.bt_invite);
        // A supplier who has no open sheet gets a toast when inviting.
        awaitToast("暂没有询价单");
    }
}
