/*
 * Drives the second-hand equipment market screens end to end under Robolectric, against the
 * in-memory Backend inherited from AppTest. It covers tab switching, the paged equipment list with
 * its filters and search, listing detail with bookings and price asks, the sell and wanted forms,
 * the personal management lists and the dealer pages. Each test logs in where needed, opens an
 * activity and acts through clicks, typed text, wheel drags and faked picker results, then checks
 * both the views and the backend tables. Many checks poll with await, so frame is chained into
 * conditions to keep the main looper moving while a reply or layout is pending.
 */
package com.syrodex.yijijia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syrodex.yijijia.activity.MainActivity;
import com.syrodex.yijijia.activity.SearchActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.AddSellDevicelActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.AddWantedDevicelActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.BookManagerListActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.DeviceDetailActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.DeviceDetailActivityForFindBuyer;
import com.syrodex.yijijia.activity.main.secondhandMarket.DeviceManagerListActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.InquirySheetManagerListActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.SecondhandMarketActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.SupplierDetailActivity;
import com.syrodex.yijijia.dialog.MultiBigPictureDialog;
import com.syrodex.yijijia.dialog.SelectionDialog;
import com.syrodex.yijijia.fragment.SecondhandMarketFindBuyerFragment;
import com.syrodex.yijijia.fragment.SecondhandMarketMainFragment;
import com.syrodex.yijijia.fragment.SecondhandMarketPersonalFragment;
import com.syrodex.yijijia.fragment.SecondhandMarketSupplierFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import example.service.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MarketTest extends AppTest {

    // ---- helpers ----

    /** Lets a frame pass, so that views changed since are laid out. */
    private static boolean frame() {
        // Seventeen milliseconds is about one frame at 60 Hz, enough for a pending layout or
        // scroll callback to run on the idled main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        // Returning true lets callers write frame() && condition inside await, so every poll
        // advances the clock before the condition is read.
        return true;
    }

    /** The text of a view in the row at the position. */
    private static String text(RecyclerView rv, int position, int id) {
        // Goes through the row lookup, so the row must already be bound; callers await the row
        // count before reading.
        return text(row(rv, position), id);
    }


    // ---- market tabs ----

    @Test
    public void homeCategoryOpensMarketWhoseTabsSwitchAndMarkTheChosenOne() {
        loginAs("13800000001");
        MainActivity main = open(MainActivity.class);
        // The home tile is found by its label rather than a fixed position, so reordering the grid
        // does not break the test.
        tap(row(main.getWindow().getDecorView(), R.id.rv_function, "二手设备"));
        SecondhandMarketActivity market = follow(SecondhandMarketActivity.class);

        int[] tabs = {R.id.l_main, R.id.l_device, R.id.l_supplier, R.id.l_personal};
        int[] marks = {R.id.tv_main, R.id.tv_device, R.id.tv_supplier, R.id.tv_personal};
        int[] containers = {R.id.l_fragment1, R.id.l_fragment2, R.id.l_fragment3, R.id.l_fragment4};
        Class<?>[] fragments = {SecondhandMarketMainFragment.class, SecondhandMarketFindBuyerFragment.class,
                SecondhandMarketSupplierFragment.class, SecondhandMarketPersonalFragment.class};
        // The sequence visits every tab and then returns to the first, so a tab shown again after
        // being hidden is checked too.
        for (int i : new int[]{0, 1, 2, 3, 0}) {
            click(market, tabs[i]);
            // The container for tab i must hold the fragment type at the same index.
            assertTrue(fragments[i].isInstance(shown(market, containers[i])));
            // For every index, only the chosen tab's label may be selected and only its container
            // visible; all others must be unselected and hidden.
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j, market.findViewById(marks[j]).isSelected());
                assertEquals(i == j, market.findViewById(containers[j]).getVisibility() == View.VISIBLE);
            }
        }
    }

    // ---- equipment list ----

    private SecondhandMarketActivity openMarket() {
        SecondhandMarketActivity market = open(SecondhandMarketActivity.class);
        // Waiting for the first container's fragment makes sure the equipment list view exists
        // before callers look up R.id.rv.
        shown(market, R.id.l_fragment1);
        return market;
    }

    @Test
    public void equipmentListShowsBannerPagesAndOpensDetailAndSellForm() {
        SecondhandMarketActivity market = openMarket();
        RecyclerView rv = market.findViewById(R.id.rv);
        // The first page holds ten rows; the load-more below raises the count to twelve.
        awaitRows(rv, 10);
        assertEquals("数控冲床AMADA-255", text(rv, 0, R.id.tv_name));
        assertEquals("¥ 32万", text(rv, 0, R.id.tv_price));
        // The banner widget holds its ViewPager as first child, and the cast depends on that
        // layout.
        ViewPager banner = (ViewPager) ((ViewGroup) market.findViewById(R.id.banner)).getChildAt(0);
        // frame() runs first in each poll so the pager can lay out its pages; two banner images
        // are expected.
        await(() -> frame() && banner.getAdapter() != null && banner.getAdapter().getCount() == 2 && banner.getChildCount() > 0);
        assertTrue(banner.getChildAt(0).performClick());
        // The page click starts an activity whose url extra is the banner link built from
        // Backend.BASE.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Backend.BASE + "/uploads/market-banner-1.png", page.getStringExtra("url"));

        SmartRefreshLayout refresh = market.findViewById(R.id.l_refresh);
        // autoLoadmore starts the load and returns true; the two extra rows arrive asynchronously,
        // hence the await after it.
        assertTrue(refresh.autoLoadmore());
        awaitRows(rv, 12);
        assertEquals("立式加工中心VMC850", text(rv, 11, R.id.tv_name));

        // Row 11 is the last loaded item, and its intent carries listing id 1, so the id comes
        // from the row's data and not from its position.
        tapRow(rv, 11);
        Intent detail = next(DeviceDetailActivity.class);
        assertEquals(1, detail.getIntExtra("id", 0));
        click(market, R.id.bt_manager);
        next(AddSellDevicelActivity.class);
    }

    @Test
    public void equipmentFiltersCombineByPriceRangeTypeAndAgeThenClear() {
        SecondhandMarketActivity market = openMarket();
        View main = shown(market, R.id.l_fragment1).getView();
        RecyclerView rv = market.findViewById(R.id.rv);
        awaitRows(rv, 10);
        // Opening a filter shows the shared selection panel and marks its label; choices made in
        // the price and type panels accumulate until commit.
        click(market, R.id.l_price);
        assertTrue(market.findViewById(R.id.l_select).isShown());
        assertTrue(market.findViewById(R.id.tv_price).isSelected());
        tap(row(main, R.id.rv_select2, "5-20万"));
        click(market, R.id.l_type);
        tap(row(main, R.id.rv_select2, "加工中心"));
        // Commit hides the panel and reloads with both filters applied, leaving two rows.
        click(market, R.id.tv_selection_commit);
        assertFalse(market.findViewById(R.id.l_select).isShown());
        awaitRows(rv, 2);
        assertEquals("高速钻攻中心VF-2", text(rv, 0, R.id.tv_name));
        assertEquals("立式加工中心VMC850", text(rv, 1, R.id.tv_name));

        // Adding the age filter narrows the same query further, down to one row.
        click(market, R.id.l_year);
        tap(row(main, R.id.rv_select2, "1年以内"));
        click(market, R.id.tv_selection_commit);
        awaitRows(rv, 1);
        assertEquals("使用年限：1年", text(rv, 0, R.id.tv_year));

        click(market, R.id.l_year);
        // Clear drops every filter, so the full first page of ten comes back.
        click(market, R.id.tv_selection_clear);
        awaitRows(rv, 10);
        // Pressing the brand tab twice opens and then closes the panel, so the panel toggles.
        click(market, R.id.l_broad);
        click(market, R.id.l_broad);
        assertFalse(market.findViewById(R.id.l_select).isShown());
    }

    @Test
    public void equipmentSearchFindsListingsAndOpensDetail() {
        SecondhandMarketActivity market = openMarket();
        click(market, R.id.tv_search);
        SearchActivity search = follow(SearchActivity.class);
        RecyclerView rv = search.findViewById(R.id.rv);
        TextView box = search.findViewById(R.id.et_search);
        box.setText("磨床");
        // The search is triggered through the editor action, as the keyboard's search key would
        // trigger it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows(rv, 2);
        assertEquals("外圆磨床M1432", text(rv, 0, R.id.tv_name));
        tapRow(rv, 1);
        // The second match opens listing id 3; the intent is read from the search activity because
        // it started it.
        assertEquals(3, shadowOf(search).getNextStartedActivity().getIntExtra("id", 0));
    }

    // ---- equipment detail ----

    private static <T extends Activity> T openWithId(Class<T> clazz, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), clazz).putExtra("id", id);
        // setup() runs create, start, resume and visible, so the detail request with the passed id
        // goes out during this call.
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    @Test
    public void detailShowsListingAndPagesItsPicturesFullSize() {
        DeviceDetailActivity detail = openWithId(DeviceDetailActivity.class, 1);
        // The price text is filled only from the detail reply, so it signals that the other fields
        // are set.
        await(() -> text(detail, R.id.tv_price).equals("¥ 18.5万"));
        assertEquals("在售", text(detail, R.id.tv_status));
        assertEquals("立式加工中心VMC850，设备运行正常，可现场试机。", text(detail, R.id.tv_des));
        assertEquals("品牌型号：发那科", text(detail, R.id.tv_broad));
        assertEquals("设备类型：加工中心", text(detail, R.id.tv_type));
        assertEquals("生产日期：2015-06", text(detail, R.id.tv_manufacture));
        assertEquals("归属地：浙江省宁波市鄞州区", text(detail, R.id.tv_place));
        assertEquals("电话：13900000001", text(detail, R.id.tv_phone));

        ViewPager banner = (ViewPager) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0);
        // Three pictures on the listing give three banner pages.
        assertEquals(3, banner.getAdapter().getCount());
        await(() -> frame() && banner.getChildCount() > 0);
        assertTrue(banner.getChildAt(0).performClick());
        // Idling lets the picture dialog show before the latest dialog is taken from the shadow.
        idle();
        MultiBigPictureDialog big = (MultiBigPictureDialog) ShadowDialog.getLatestDialog();
        assertTrue(big.isShowing());
        ViewPager pages = big.findViewById(R.id.vp);
        TextView index = big.findViewById(R.id.tv_index);
        assertEquals(3, pages.getAdapter().getCount());
        // The counter shows position plus one over the count: page 0 reads 1/3, and after
        // setCurrentItem(2) it reads 3/3.
        assertEquals("1/3", index.getText().toString());
        pages.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
    }

    /** Presses the dialog's button and returns the toast it gives. */
    private static String press(Dialog dialog, int id) {
        // Resetting keeps a toast left by an earlier step from being taken for this press's toast;
        // if the press gives none, the result is null and the caller's equality check fails.
        ShadowToast.reset();
        assertTrue(dialog.findViewById(id).performClick());
        // The click may post work to the looper, so the looper is idled before the toast is read.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bookingAndPriceAskRefuseEachEmptyFieldThenReachTheSeller() {
        loginAs("13800000001");
        DeviceDetailActivity detail = openWithId(DeviceDetailActivity.class, 11);
        click(detail, R.id.bt_book);
        Dialog book = ShadowDialog.getLatestDialog();
        // Each press reports the first empty field in the dialog's order (name, phone, time,
        // remark), so filling one field reveals the next message.
        assertEquals("请输入姓名", press(book, R.id.bt_book));
        ((TextView) book.findViewById(R.id.et_name)).setText("张三");
        assertEquals("请输入手机号码", press(book, R.id.bt_book));
        ((TextView) book.findViewById(R.id.et_phone)).setText("13800000001");
        assertEquals("请选择预约时间", press(book, R.id.bt_book));
        assertTrue(book.findViewById(R.id.tv_book_time).performClick());
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 6 shows as 07 in the time text checked below.
        date.updateDate(2019, 6, 5);
        // Confirming writes the formatted date into the booking dialog's time field.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2019-07-05", ((TextView) book.findViewById(R.id.tv_book_time)).getText().toString());
        assertEquals("请输入留言", press(book, R.id.bt_book));
        ((TextView) book.findViewById(R.id.et_remark)).setText("周末看机");
        press(book, R.id.bt_book);
        // The success toast follows the backend reply, so it is awaited instead of being read from
        // press.
        awaitToast("预约成功，卖家会尽快联系您");
        // A successful booking dismisses its dialog.
        assertFalse(book.isShowing());

        click(detail, R.id.bt_ask);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The price-ask dialog reuses the bt_book id for its submit button and asks only for name
        // and phone.
        assertEquals("请输入姓名", press(ask, R.id.bt_book));
        ((TextView) ask.findViewById(R.id.et_name)).setText("张三");
        assertEquals("请输入手机号码", press(ask, R.id.bt_book));
        ((TextView) ask.findViewById(R.id.et_phone)).setText("13800000001");
        press(ask, R.id.bt_book);
        awaitToast("询价已提交，卖家会尽快联系您");

        // Both requests land in one table and are told apart by type; pid is listing 11, owner_id
        // 2 is its seller, and fields joins the named values with '|'.
        List<JsonObject> asks = backend.table("subscribes").where("user_id", 1);
        assertEquals(2, asks.size());
        assertEquals("subscribe|11|2|2019-07-05|周末看机", fields(asks.get(0), "type", "pid", "owner_id", "ordertime", "orderinfo"));
        assertEquals("inquiry|11|2|张三|13800000001", fields(asks.get(1), "type", "pid", "owner_id", "name", "phone"));
    }

    // ---- sell equipment ----

    /** Opens the selection dialog behind the view and submits the entry steps down the wheel. */
    private static void choose(Activity activity, int id, int steps) {
        click(activity, id);
        SelectionDialog dialog = (SelectionDialog) ShadowDialog.getLatestDialog();
        // Entries load asynchronously; waiting until index steps exists makes the drag land on a
        // real entry.
        await(() -> dialog.getData().size() > steps);
        // Zero steps submits the entry selected when the dialog opened, without any drag.
        if (steps > 0) {
            WheelPicker wheel = dialog.findViewById(R.id.wheel);
            // A laid-out height is needed before the touch position can be computed.
            await(() -> frame() && wheel.getHeight() > 0);
            // Row height estimate: 16sp times 2.2, in pixels, truncated to int. At density 1 that
            // is 16 × 2.2 = 35.2, cut to 35, so two steps drag 70 px.
            float item = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                    wheel.getResources().getDisplayMetrics()) * 2.2f);
            float y = wheel.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            // Down at the center, a move up by steps rows, and an up at that point, all sharing
            // one timestamp. An upward drag moves the selection to later entries, as the checks
            // after each call expect.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - steps * item, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - steps * item, 0));
        }
        // Submitting sends the chosen entry back to the view that opened the dialog.
        assertTrue(dialog.findViewById(R.id.btn_submit).performClick());
        idle();
    }

    /** Presses the activity's button and returns the toast it gives. */
    private static String press(Activity activity, int id) {
        ShadowToast.reset();
        click(activity, id);
        // Unlike the dialog overload there is no idle here, so the required-field toasts checked
        // with this must already be shown when click returns.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the grid's add cell and returns from the picker with this many pictures. */
    private static void pickPictures(Activity activity, RecyclerView grid, int count) throws Exception {
        // The add cell is the grid's last item, so with n pictures it sits at position n.
        tapRow(grid, grid.getAdapter().getItemCount() - 1);
        // The picker is started for a result, and its intent is reused below to route the reply.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Picture i is copied from equipment-(i+1).png in the backend's resources: i = 0
            // copies equipment-1.png to machine0.png. REPLACE_EXISTING lets a later test overwrite
            // an earlier copy.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "machine" + i + ".png");
            file.getParentFile().mkdirs();
            try (InputStream in = Backend.class.getResourceAsStream("uploads/equipment-" + (i + 1) + ".png")) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            ImageItem item = new ImageItem();
            item.path = file.getPath();
            items.add(item);
        }
        // Answers the pending request as the image picker would, with the chosen items under its
        // result key.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        idle();
    }

    @Test
    public void sellFormToastsEachRequiredFieldInOrderThenUploadsPicturesAndPosts() throws Exception {
        loginAs("13800000001");
        AddSellDevicelActivity sell = open(AddSellDevicelActivity.class);
        type(sell, R.id.et_title, "二手加工中心");
        // Each press reports the first empty required field, so the messages follow the form's
        // check order: brand, type, price, year, month, age, origin, contact, phone, pictures.
        assertEquals("请选择设备品牌", press(sell, R.id.bt_post));
        choose(sell, R.id.tv_broad, 2);
        assertEquals("哈斯", text(sell, R.id.tv_broad));
        assertEquals("请选择设备类型", press(sell, R.id.bt_post));
        choose(sell, R.id.tv_type, 1);
        assertEquals("请输入设备价格", press(sell, R.id.bt_post));
        type(sell, R.id.et_price, "9.5");
        assertEquals("请选择出厂年份", press(sell, R.id.bt_post));
        choose(sell, R.id.tv_made_year, 35);
        assertEquals("2015", text(sell, R.id.tv_made_year));
        assertEquals("请选择出厂月份", press(sell, R.id.bt_post));
        choose(sell, R.id.tv_made_month, 5);
        assertEquals("请输入使用年限", press(sell, R.id.bt_post));
        type(sell, R.id.et_year, "3");
        assertEquals("请选择国产或进口", press(sell, R.id.bt_post));
        choose(sell, R.id.tv_from, 1);
        assertEquals("请输入联系人", press(sell, R.id.bt_post));
        type(sell, R.id.et_contacts, "张三");
        assertEquals("请输入联系电话", press(sell, R.id.bt_post));
        type(sell, R.id.et_phone, "13800000001");
        assertEquals("请上传图片", press(sell, R.id.bt_post));

        RecyclerView grid = sell.findViewById(R.id.rv);
        pickPictures(sell, grid, 2);
        // Two pictures plus the add cell make three items.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Posting waits until the picture cell at position 1 shows a drawable.
        await(() -> ((ImageView) row(grid, 1).findViewById(R.id.img_add)).getDrawable() != null);
        click(sell, R.id.bt_post);
        awaitToast("发布成功");
        // A successful post finishes the form.
        assertTrue(sell.isFinishing());
        // The new listing is row 13. Wheel choices are stored as ids, one above the steps taken:
        // two on brand store 3, one on type stores 2, five on month store 6. Origin is stored as
        // text.
        JsonObject row = backend.table("equipment").find(13);
        assertEquals("1|二手加工中心|3|2|9.5|2015|6|进口", fields(row, "user_id", "p_allname", "p_brand", "p_model",
                "p_price", "p_year", "p_month", "p_country"));
        // Two picture URLs are stored; the file name after the last '/' of the first one names
        // upload bytes that must equal machine0.png.
        String[] pics = Backend.str(row, "p_pics").split(",");
        assertEquals(2, pics.length);
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "machine0.png");
        assertArrayEquals(Files.readAllBytes(picked.toPath()), backend.upload(pics[0].substring(pics[0].lastIndexOf('/') + 1)));

        loginAs("13800000002");
        // Another user sees the new listing first, with its price shown as ¥ and 万 around the
        // typed value.
        RecyclerView rv = openMarket().findViewById(R.id.rv);
        assertEquals("二手加工中心", text(rv, 0, R.id.tv_name));
        assertEquals("¥ 9.5万", text(rv, 0, R.id.tv_price));
    }

    // ---- my market ----

    private static View personalTab(SecondhandMarketActivity market) {
        click(market, R.id.l_personal);
        // The personal fragment's root view is returned so that its buttons can be clicked
        // directly.
        return shown(market, R.id.l_fragment4).getView();
    }

    @Test
    public void myEquipmentOpensEditsWithItsPicturesRefreshesAndDeletes() throws Exception {
        loginAs("13800000002");
        SecondhandMarketActivity market = openMarket();
        clickIn(personalTab(market), R.id.l_device_manager);
        DeviceManagerListActivity mine = follow(DeviceManagerListActivity.class);
        RecyclerView rv = mine.findViewById(R.id.rv);
        awaitRows(rv, 2);
        assertEquals("数控冲床AMADA-255", text(rv, 0, R.id.tv_name));
        clickIn(row(rv, 0), R.id.l_item);
        // Row 0's item opens listing 12.
        assertEquals(12, shadowOf(mine).getNextStartedActivity().getIntExtra("id", 0));

        clickIn(row(rv, 0), R.id.bt_edit);
        // Edit is started for a result, and the edit activity is built from that same intent, as
        // the system would build it.
        Intent editIntent = shadowOf(mine).getNextStartedActivityForResult().intent;
        AddSellDevicelActivity edit = Robolectric.buildActivity(AddSellDevicelActivity.class, editIntent).setup().get();
        // All three fields fill only after the listing and its option lists have loaded.
        await(() -> text(edit, R.id.et_title).equals("数控冲床AMADA-255") && text(edit, R.id.tv_type).equals("冲床")
                && !text(edit, R.id.tv_broad).isEmpty());
        // A single joined string checks the brand, year, month, origin and price copied into the
        // form.
        assertEquals("发那科 2015 12 进口 32", text(edit, R.id.tv_broad) + " " + text(edit, R.id.tv_made_year) + " "
                + text(edit, R.id.tv_made_month) + " " + text(edit, R.id.tv_from) + " " + text(edit, R.id.et_price));
        RecyclerView grid = edit.findViewById(R.id.rv);
        // Two existing pictures plus the add cell.
        assertEquals(3, grid.getAdapter().getItemCount());
        pickPictures(edit, grid, 1);
        assertEquals(4, grid.getAdapter().getItemCount());
        type(edit, R.id.et_price, "30");
        click(edit, R.id.bt_post);
        awaitToast("保存成功");
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The saved list holds three picture URLs, the first equal to the one asserted below.
        String[] pics = Backend.str(backend.table("equipment").find(12), "p_pics").split(",");
        assertEquals(3, pics.length);
        assertEquals(Backend.BASE + "/uploads/equipment-6.png", pics[0]);

        // Delivering the edit's result to the list makes it reload, which brings in the new price.
        shadowOf(mine).receiveResult(editIntent, Activity.RESULT_OK, null);
        await(() -> text(rv, 0, R.id.tv_price).equals("¥ 30万"));

        // Deleting row 1 removes listing 11 from the table and from the list.
        clickIn(row(rv, 1), R.id.bt_del);
        awaitToast("删除成功");
        awaitRows(rv, 1);
        assertEquals(null, backend.table("equipment").find(11));
    }

    @Test
    public void bookingsAndPriceAsksListOnlyThoseOnMyEquipment() {
        loginAs("13800000002");
        SecondhandMarketActivity market = openMarket();
        View personal = personalTab(market);
        clickIn(personal, R.id.l_book_manager);
        BookManagerListActivity books = follow(BookManagerListActivity.class);
        RecyclerView rv = books.findViewById(R.id.rv);
        // Only the booking made on this user's listing appears.
        awaitRows(rv, 1);
        assertEquals("姓名：吴先生", text(rv, 0, R.id.tv_name));
        assertEquals("预约时间：2019-06-20", text(rv, 0, R.id.tv_book_time));
        assertEquals("设备单号：11", text(rv, 0, R.id.tv_order_num));

        clickIn(personal, R.id.l_ask_price_manager);
        InquirySheetManagerListActivity asks = follow(InquirySheetManagerListActivity.class);
        RecyclerView rv2 = asks.findViewById(R.id.rv);
        awaitRows(rv2, 1);
        assertEquals("姓名：郑女士", text(rv2, 0, R.id.tv_name));

        loginAs("13800000001");
        BookManagerListActivity none = open(BookManagerListActivity.class);
        // The first user owns no listings, so the list stays empty and the empty tip shows.
        await(() -> none.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void bookingsAndPriceAsksLoadAFailedPageAgain() {
        // Copying from a snapshot avoids changing rows while iterating over it; each row gains
        // PAGE_SIZE copies, so the owner's lists run past one page.
        for (JsonObject row : new ArrayList<>(backend.table("subscribes").rows)) {
            for (int i = 0; i < Backend.PAGE_SIZE; i++) {
                insertCopy("subscribes", row);
            }
        }
        loginAs("13800000002");
        // The shared load-more check runs on each list's endpoint, expecting 11 rows in the end.
        loadMoreAfterAFailure(open(BookManagerListActivity.class).getWindow().getDecorView(), "/api/subscribe", 11);
        loadMoreAfterAFailure(open(InquirySheetManagerListActivity.class).getWindow().getDecorView(), "/api/inquiryList", 11);
    }

    @Test
    public void choosingTheDealerRoleMarksMyListingsAsDealerAndRestartsHome() {
        loginAs("13800000002");
        SecondhandMarketActivity market = openMarket();
        RecyclerView rv = market.findViewById(R.id.rv);
        // Before the change the seller label shows the personal role.
        assertEquals("个人", text(rv, 0, R.id.tv_seller));
        personalTab(market);
        // One step on the role wheel selects the dealer role.
        choose(market, R.id.l_role, 1);
        awaitToast("角色设置成功");
        // The role change restarts home with FLAG_ACTIVITY_CLEAR_TASK and finishes the market.
        Intent home = shadowOf(market).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(market.isFinishing());

        RecyclerView again = openMarket().findViewById(R.id.rv);
        // A fresh market reads the new role, so the same listing now shows the dealer label.
        assertEquals("商家", text(again, 0, R.id.tv_seller));
    }

    // ---- wanted equipment ----

    @Test
    public void wantedListFiltersByExpectedAgeAndOpensDetail() {
        SecondhandMarketActivity market = openMarket();
        click(market, R.id.l_device);
        View tab = shown(market, R.id.l_fragment2).getView();
        RecyclerView rv = tab.findViewById(R.id.rv);
        // Four wanted rows load; the age filter below narrows them to two.
        awaitRows(rv, 4);
        clickIn(tab, R.id.l_year);
        tap(row(tab, R.id.rv_select2, "3年以内"));
        clickIn(tab, R.id.tv_selection_commit);
        awaitRows(rv, 2);
        assertEquals("求购哈斯加工中心", text(rv, 0, R.id.tv_name));
        assertEquals("期望使用年限：1-3年", text(rv, 1, R.id.tv_age_limit));

        tapRow(rv, 1);
        DeviceDetailActivityForFindBuyer detail = follow(DeviceDetailActivityForFindBuyer.class);
        // As on the sale detail, the price is the signal that the reply has filled the fields.
        await(() -> text(detail, R.id.tv_price).equals("¥ 20万"));
        assertEquals("设备品牌：发那科", text(detail, R.id.tv_broad));
        assertEquals("期望使用寿命：8年", text(detail, R.id.tv_life));
        assertEquals("电话：13800000001", text(detail, R.id.tv_phone));
    }

    @Test
    public void aWantedPageThatFailedToLoadComesOnTheNextTry() {
        // eleven wanted listings: a full page and one more
        for (int i = 0; i < 7; i++) {
            // Four seeded rows plus seven copies of the first make eleven.
            insertCopy("buyEquipment", backend.table("buyEquipment").rows.get(0));
        }
        SecondhandMarketActivity market = openMarket();
        click(market, R.id.l_device);
        View tab = shown(market, R.id.l_fragment2).getView();
        loadMoreAfterAFailure(tab, "/api/buyEquipment", 11);
    }

    @Test
    public void postingWantedDeviceChecksFieldsInOrderAndOthersSeeIt() {
        loginAs("13800000002");
        SecondhandMarketActivity market = openMarket();
        click(market, R.id.l_device);
        clickIn(shown(market, R.id.l_fragment2).getView(), R.id.bt_find_buyer);
        AddWantedDevicelActivity post = follow(AddWantedDevicelActivity.class);
        // As on the sell form, each press names the next empty field, in the form's order.
        assertEquals("请选择设备品牌", press(post, R.id.bt_post));
        choose(post, R.id.tv_broad, 2);
        assertEquals("请选择设备类型", press(post, R.id.bt_post));
        choose(post, R.id.tv_type, 1);
        assertEquals("请输入期望价格", press(post, R.id.bt_post));
        type(post, R.id.et_price, "12");
        assertEquals("请输入期望使用寿命", press(post, R.id.bt_post));
        type(post, R.id.et_age_limit, "6");
        assertEquals("请输入联系人", press(post, R.id.bt_post));
        type(post, R.id.et_contacts, "李四");
        assertEquals("请输入联系电话", press(post, R.id.bt_post));
        type(post, R.id.et_phone, "13800000002");
        // The expected-age choice comes last, with no toast checked for it first; one step gives
        // the 1-3 year range seen below.
        choose(post, R.id.tv_year, 1);
        click(post, R.id.bt_post);
        awaitToast("发布成功");
        assertTrue(post.isFinishing());

        loginAs("13800000001");
        SecondhandMarketActivity other = openMarket();
        click(other, R.id.l_device);
        RecyclerView rv = shown(other, R.id.l_fragment2).getView().findViewById(R.id.rv);
        // Five rows now, with the new wanted listing first.
        awaitRows(rv, 5);
        assertEquals("求购哈斯数控车床", text(rv, 0, R.id.tv_name));
        assertEquals("期望使用年限：1-3年", text(rv, 0, R.id.tv_age_limit));
        assertEquals("¥ 12万", text(rv, 0, R.id.tv_price));
    }

    // ---- dealers ----

    @Test
    public void dealersPageSearchAndOpenDetail() {
        SecondhandMarketActivity market = openMarket();
        click(market, R.id.l_supplier);
        View tab = shown(market, R.id.l_fragment3).getView();
        RecyclerView rv = tab.findViewById(R.id.rv);
        awaitRows(rv, 10);
        // Dealers page the same way: ten rows, then twelve after load-more.
        assertTrue(((SmartRefreshLayout) tab.findViewById(R.id.l_refresh)).autoLoadmore());
        awaitRows(rv, 12);
        tapRow(rv, 1);
        SupplierDetailActivity detail = follow(SupplierDetailActivity.class);
        // The company name is the signal that the dealer detail has loaded.
        await(() -> text(detail, R.id.tv_company_name).equals("宁波鄞州机床回收中心"));
        assertEquals("姓名：陈先生", text(detail, R.id.tv_name));
        assertEquals("地址：浙江省宁波市鄞州区姜山镇", text(detail, R.id.tv_address));

        clickIn(tab, R.id.tv_search);
        SearchActivity search = follow(SearchActivity.class);
        TextView box = search.findViewById(R.id.et_search);
        box.setText("苏州");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.rv);
        awaitRows(found, 1);
        assertEquals("苏州吴中旧设备交易市场", text(found, 0, R.id.tv_name));
    }

    @Test
    public void repliesThatComeAfterTheMarketWasLeftAreDropped() {
        loginAs("13800000002");
        // The controller is kept so that the activity can be destroyed inside the block.
        ActivityController<SecondhandMarketActivity> c = Robolectric.buildActivity(SecondhandMarketActivity.class).setup();
        SecondhandMarketActivity market = c.get();
        shown(market, R.id.l_fragment1);
        // Lets the startup requests finish first, so that only requests made inside the block are
        // held.
        awaitAnswered();
        // each tab asks for its list and the role is chosen, then the market is left; the
        // backend answers only after that
        whileBackendWaits(() -> {
            click(market, R.id.l_device);
            click(market, R.id.l_supplier);
            personalTab(market);
            choose(market, R.id.l_role, 1);
            click(market, R.id.l_main);
            // Pause, stop and destroy run in lifecycle order while the replies are still held.
            c.pause().stop().destroy();
        });
        // The role request still reached the backend: the user's usertype becomes 2.
        int user = backend.table("users").first("phone", "13800000002").get("id").getAsInt();
        assertEquals(2, backend.table("oldUsers").first("user_id", user).get("usertype").getAsInt());
    }
}
