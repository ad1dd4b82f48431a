/*
 * Robolectric tests that drive the three tabs of the main screen (home, news and personal) and the
 * search screens reached from them, against a backend whose tables the tests read for expected
 * values and edit to change what the app will load. Each test logs in through `main`, which builds
 * a `MainActivity`, records its controller in `mains` and waits for the profile cache to fill. The
 * test then finds a tab's fragment view, taps rows and buttons, and checks the next started intent
 * or the texts shown. Several tests run screen lifecycles inside `whileBackendWaits`, so replies
 * arrive only after a screen has paused or been destroyed.
 */
package com.syrodex.yijijia;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvefen.bannerplayer.PlayerBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syrodex.yijijia.activity.MainActivity;
import com.syrodex.yijijia.activity.SearchActivity;
import com.syrodex.yijijia.activity.WebviewActivity;
import com.syrodex.yijijia.activity.WebviewContentActivity;
import com.syrodex.yijijia.activity.information.InformationDetailActivity;
import com.syrodex.yijijia.activity.main.AddInquirySheetActivity;
import com.syrodex.yijijia.activity.main.InquirySheetDetailActivity;
import com.syrodex.yijijia.activity.main.MachiningPlantListActivity;
import com.syrodex.yijijia.activity.main.PictureQuoteListActivity;
import com.syrodex.yijijia.activity.main.SupplierDetailActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.DeviceDetailActivity;
import com.syrodex.yijijia.activity.main.secondhandMarket.DeviceDetailActivityForFindBuyer;
import com.syrodex.yijijia.activity.main.secondhandMarket.SecondhandMarketActivity;
import com.syrodex.yijijia.activity.main.talentMarket.CompanyDetailActivity;
import com.syrodex.yijijia.activity.main.talentMarket.JobDetailActivity;
import com.syrodex.yijijia.activity.main.talentMarket.TalentDetailActivity;
import com.syrodex.yijijia.activity.main.talentMarket.TalentMarketListActivity;
import com.syrodex.yijijia.activity.main.talentMarket.TalentMarketListActivityForJob;
import com.syrodex.yijijia.activity.personal.AuditActivity;
import com.syrodex.yijijia.activity.personal.CollectionActivity;
import com.syrodex.yijijia.activity.personal.FocusActivity;
import com.syrodex.yijijia.activity.personal.InquirySheetActivity;
import com.syrodex.yijijia.activity.personal.MessageActivity;
import com.syrodex.yijijia.activity.personal.OrderActivity;
import com.syrodex.yijijia.activity.personal.SettingActivity;
import com.syrodex.yijijia.adapter.FunctionAdapter;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.constant.SearchType;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import cn.kuaishang.kssdk.KSChatActivity;
import example.service.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test here starts from a logged-in account. Expected values come from the backend's tables
 * rather than constants wherever the tables hold them, so editing the seed data does not break the
 * assertions.
 */
public class HomeTest extends AppTest {

    /**
     * Controllers of every main screen that `main` built during one test. `pauseMains` walks this
     * list after the test; a controller built directly with `Robolectric.buildActivity` must be
     * added here by hand if it should be paused too.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    /** Pauses the main screens, which stops the home tab's notice timer. */
    @After
    public void pauseMains() {
        // Pauses in build order. A screen that was already paused or destroyed during the test is
        // still in the list.
        for (ActivityController<MainActivity> main : mains) {
            main.pause();
        }
    }

    // ---- helpers ----

    /** The main screen of a logged-in account, once its profile is cached. */
    private MainActivity main(String phone) {
        loginAs(phone);
        // Clearing the cached profile first makes the wait below end only once this new screen has
        // stored a profile. Without this step, a profile left by an earlier login, possibly for
        // another phone number, would satisfy the wait at once.
        Constant.savePersonalImf(null);
        mains.add(Robolectric.buildActivity(MainActivity.class).setup());
        await(() -> Constant.getPersonalImf() != null);
        // The screen just added is the last entry, even when earlier calls in the same test added
        // others.
        return mains.get(mains.size() - 1).get();
    }

    /** The view of the fragment in this container, once it is there. */
    private static View tab(FragmentActivity main, int container) {
        // `shown` returns the fragment currently placed in this container, so the result depends
        // on which tab was last selected with `click`.
        return shown(main, container).getView();
    }

    /**
     * Each call takes the next recorded start from the application's shadow and returns null when
     * none is left. Assertions that follow a tap therefore see exactly the start that the tap
     * caused.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started screen is of this class, with this "id" extra. */
    private static Intent assertOpened(Class<?> clazz, int id) {
        // Reads `-1` when the extra is missing, so an intent without "id" fails the comparison
        // instead of matching zero.
        Intent intent = next();
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("id", -1));
        return intent;
    }

    /** Clicks and lets the main looper run (ButterKnife ignores a click until the last one's post ran). */
    /** All texts shown in a view and its children. */
    private static String texts(View view) {
        // A `TextView` is treated as a leaf, so its own text is returned even if it could hold
        // children.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        // Every child's text is followed by '|'. For example, a group holding the texts "a" and
        // "b" gives "a|b|". Views that are neither text nor group add nothing, and a text row
        // never matches across two neighbouring labels.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
            }
        }
        return out.toString();
    }

    /** Taps the search bar of a screen and opens the search screen it starts, of this type. */
    private static SearchActivity searchFrom(View screen, SearchType type) {
        // The search bar has the same id on every screen that `searchFrom` is given. The started
        // intent carries the `SearchType` that tells the search screen which list it searches, and
        // that type is checked here before the screen is built from the intent.
        tap(screen.findViewById(R.id.tv_search));
        Intent intent = next();
        assertEquals(type, intent.getSerializableExtra("searchType"));
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** Types the keyword, presses the search key and waits for the first page. */
    private static RecyclerView search(SearchActivity search, String keyword) {
        EditText et = search.findViewById(R.id.et_search);
        et.setText(keyword);
        // Sending the IME search action goes through the same path as the keyboard's search key,
        // so the screen's editor-action listener starts the query.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = search.findViewById(R.id.rv);
        await(() -> count(rv) > 0);
        return rv;
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // With the `\A` delimiter, Scanner reads the whole stream as one token. A response
            // with an empty body would make `next()` throw `NoSuchElementException`.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    // ---- home tab ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerPlaysAndOpensItsPageAndTheNoticeScrolls() throws Exception {
        // `NATIVE` graphics mode gives views a real layout, which the check on child positions
        // below depends on.
        View home = tab(main("13800000001"), R.id.l_fragment1);
        ViewPager pager = (ViewPager) ((PlayerBanner) home.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child is its `ViewPager`. The three pages match the three rows of the
        // banners table.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Three seconds of main-looper time let the banner's autoplay advance once, from item 0 to
        // item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        await(() -> pager.getChildCount() == 3);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side one pager width apart, so the child whose left edge equals
            // the pager's width is page 1, the one now in view.
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) {
                tap(pager.getChildAt(i));
            }
        }
        // Banner row 1 is the page that autoplay reached, so its url is what the tap must open.
        String link = Backend.str(backend.table("banners").rows.get(1), "url");
        Intent intent = next();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(link, intent.getStringExtra("url"));
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(link.startsWith(Backend.BASE + "/"));
        // Fetching the link for real shows that the URL the web view loads is served by the
        // backend and holds that banner's title.
        assertTrue(get(link).contains(Backend.str(backend.table("banners").rows.get(1), "title")));

        TextView notice = home.findViewById(R.id.tv_notice);
        await(() -> notice.getText().length() > 0);
        // The notice strip shows the first two notice descriptions on one line, separated by a run
        // of spaces.
        assertEquals(Backend.str(backend.table("notice").rows.get(0), "description") + "                    "
                + Backend.str(backend.table("notice").rows.get(1), "description"), notice.getText().toString());
        HorizontalScrollView hsv = home.findViewById(R.id.hsv);
        // A scroll offset past 20 pixels shows that the notice moves on its own as a marquee, not
        // just that it was laid out.
        await(() -> hsv.getScrollX() > 20);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNoticeArrivingWhilePausedScrollsOnlyAfterResumeAndRepliesAfterLeavingAreDropped() throws Exception {
        loginAs("13800000001");
        // the home screen pauses before the backend answers anything, its notice included
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        mains.add(c);
        // Because `setup` and `pause` both run while the backend holds its replies, the notice
        // reply lands on a screen that is already paused.
        whileBackendWaits(() -> c.setup().pause());
        TextView notice = tab(c.get(), R.id.l_fragment1).findViewById(R.id.tv_notice);
        // The notice's parent is the scroll view that moves it.
        HorizontalScrollView hsv = (HorizontalScrollView) notice.getParent();
        assertTrue(notice.getText().length() > 0);
        // a second passes with nothing scrolling the notice; it scrolls once the screen resumes
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(0, hsv.getScrollX());
        c.resume();
        await(() -> hsv.getScrollX() > 20);

        // the home screen is left before any of its requests is answered
        whileBackendWaits(() -> Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy());
    }

    /** Taps the home category with this id and returns what it started (null for none). */
    private static Intent tapCategory(View home, int id) {
        // The category grid is awaited at 15 entries before it is searched, so a tap never races a
        // half-filled adapter.
        RecyclerView grid = home.findViewById(R.id.rv_function);
        awaitRows(grid, 15);
        for (int i = 0; i < count(grid); i++) {
            // Matching is by item id, not by row position, so a change in the order of the
            // categories table does not move the taps.
            if (((FunctionAdapter) grid.getAdapter()).getItem(i).getId() == id) {
                tapRow(grid, i);
                // Returns null when the tap started nothing, which the supplier case below relies
                // on.
                return next();
            }
        }
        throw new AssertionError("no category " + id);
    }

    @Test
    public void categoriesRouteByIdRoleAndJobUserType() {
        View home = tab(main("13800000001"), R.id.l_fragment1);
        // Category ids 1, 2, 14 and 15 route by id alone for a purchaser.
        assertEquals(PictureQuoteListActivity.class.getName(), tapCategory(home, 1).getComponent().getClassName());
        assertEquals(AddInquirySheetActivity.class.getName(), tapCategory(home, 2).getComponent().getClassName());
        assertEquals(SecondhandMarketActivity.class.getName(), tapCategory(home, 14).getComponent().getClassName());
        assertEquals(TalentMarketListActivity.class.getName(), tapCategory(home, 15).getComponent().getClassName());
        Intent plants = tapCategory(home, 7);
        assertEquals(MachiningPlantListActivity.class.getName(), plants.getComponent().getClassName());
        assertEquals(7, plants.getIntExtra("id", 0));
        // The plant list gets both the category id and the category's name, used as its title.
        assertEquals(Backend.str(backend.table("categories").find(7), "name"), plants.getStringExtra("title"));

        // a supplier who looks for a job
        backend.table("users").first("phone", "13800000002").addProperty("jog_user_type", 1);
        home = tab(main("13800000002"), R.id.l_fragment1);
        // A non-purchaser tapping category 2 starts no screen and gets a toast instead.
        assertNull(tapCategory(home, 2));
        awaitToast("您非采购商，无法发布询价单");
        // With the job user type set, category 15 opens the job list instead of the talent list.
        assertEquals(TalentMarketListActivityForJob.class.getName(), tapCategory(home, 15).getComponent().getClassName());
    }

    @Test
    public void premiumOrdersAndQualityCompaniesOpenTheirDetailsAndAPullReloadsBoth() {
        View home = tab(main("13800000001"), R.id.l_fragment1);
        RecyclerView orders = home.findViewById(R.id.rv_order);
        RecyclerView companies = home.findViewById(R.id.rv_company);
        // The two home lists show only premium inquiries and quality companies, so the tables give
        // the expected row counts.
        int premium = backend.table("inquiries").where("premium", 1).size();
        int quality = backend.table("companies").where("quality", 1).size();
        await(() -> count(orders) == premium && count(companies) == quality);

        JsonObject order = backend.table("inquiries").where("premium", 1).get(0);
        tapRow(orders, 0);
        // Premium orders open the inquiry detail with `businessType` 1.
        assertEquals(1, assertOpened(InquirySheetDetailActivity.class, order.get("id").getAsInt()).getIntExtra("businessType", 0));
        assertTrue(texts(row(orders, 0)).contains(Backend.str(order, "title")));
        // Tapping the last company row checks that positions map to backend rows in table order,
        // to the end of the list.
        tapRow(companies, quality - 1);
        assertOpened(SupplierDetailActivity.class, backend.table("companies").where("quality", 1).get(quality - 1).get("id").getAsInt());

        // the site marks one more of each; a pull shows them, with the rows' spacing unchanged
        backend.table("inquiries").where("premium", 0).get(0).addProperty("premium", 1);
        backend.table("companies").where("quality", 0).get(0).addProperty("quality", 1);
        assertTrue(((SmartRefreshLayout) home.findViewById(R.id.l_refresh)).autoRefresh());
        await(() -> count(orders) == premium + 1 && count(companies) == quality + 1);
        // A reload leaves each list with one item decoration, so the row spacing does not grow
        // with every pull.
        assertEquals(1, orders.getItemDecorationCount());
        assertEquals(1, companies.getItemDecorationCount());
    }

    @Test
    public void aPremiumOrderWithNoPicturesShowsNoneInARowThatShowedAnother() {
        // the first order gets a picture that no other list shows, so its load is this screen's own
        JsonArray picture = new JsonArray();
        // A picture URL that no other home list uses means any drawable that appears in this row
        // came from this row's own load.
        picture.add(Backend.BASE + "/uploads/market-banner-2.png");
        backend.table("inquiries").where("premium", 1).get(0).add("imgs", picture);
        // The second premium order has an empty picture array.
        backend.table("inquiries").where("premium", 1).get(1).add("imgs", new JsonArray());
        RecyclerView orders = tab(main("13800000001"), R.id.l_fragment1).findViewById(R.id.rv_order);
        await(() -> count(orders) == backend.table("inquiries").where("premium", 1).size());
        await(() -> ((ImageView) row(orders, 0).findViewById(R.id.iv_pic)).getDrawable() != null);
        // When the row view that showed the first order's picture is bound to the second order,
        // which has none, its image view must be left empty rather than keep the old drawable.
        assertNull(((ImageView) rebind(orders, 0, 1).findViewById(R.id.iv_pic)).getDrawable());
    }

    // ---- search ----

    @Test
    public void homeSearchListsMatchesPageByPageAndOpensTheSupplier() {
        SearchActivity search = searchFrom(tab(main("13800000001"), R.id.l_fragment1), SearchType.HOME_COMPANY_TYPE);
        RecyclerView rv = search.findViewById(R.id.rv);
        ((EditText) search.findViewById(R.id.et_search)).setText("  ");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitToast("请输入关键词");
        assertEquals(0, count(rv));

        String keyword = "数控加工厂";
        int matches = Backend.keyword(backend.table("companies").rows, keyword, "a_name").size();
        // More matches than one page holds, so the full list needs at least one load-more.
        assertTrue(matches > Backend.PAGE_SIZE);
        search(search, keyword);
        awaitRows(rv, Backend.PAGE_SIZE);
        assertTrue(((SmartRefreshLayout) search.findViewById(R.id.l_refresh)).autoLoadmore());
        // After the load-more, the list has every match, and the last row maps to the last match
        // in table order.
        awaitRows(rv, matches);
        tapRow(rv, matches - 1);
        assertTrue(texts(row(rv, matches - 1)).contains(keyword));
        assertOpened(SupplierDetailActivity.class, Backend.keyword(backend.table("companies").rows, keyword, "a_name")
                .get(matches - 1).get("id").getAsInt());
    }

    /** Searches from the screen and checks the first row shows the keyword and opens its detail. */
    private void searchAndOpen(View screen, SearchType type, String keyword, Class<?> detail) {
        RecyclerView rv = search(searchFrom(screen, type), keyword);
        // The check runs over the rows on screen, not over the adapter, so only rows that were
        // laid out are read.
        await(() -> rv.getChildCount() > 0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The failure message names the search type and the row text, so the assertion shows
            // which screen's search failed.
            assertTrue(type + " " + texts(rv.getChildAt(i)), texts(rv.getChildAt(i)).contains(keyword));
        }
        tapRow(rv, 0);
        Intent intent = next();
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        // Only a positive id is required, since the first match depends on each screen's own
        // ordering.
        assertTrue(intent.getIntExtra("id", 0) > 0);
    }

    @Test
    public void eachScreensSearchListsItsMatchesAndOpensTheirDetail() {
        main("13800000001");
        searchAndOpen(open(PictureQuoteListActivity.class).getWindow().getDecorView(), SearchType.PICTURE_QUOTE_TYPE,
                "冲压", InquirySheetDetailActivity.class);
        // The plant list reads its category id and title from these extras, so it is built from an
        // explicit intent instead of `open`.
        Intent plants = new Intent(RuntimeEnvironment.getApplication(), MachiningPlantListActivity.class)
                .putExtra("id", 3).putExtra("title", "数控加工");
        searchAndOpen(Robolectric.buildActivity(MachiningPlantListActivity.class, plants).setup().get().getWindow().getDecorView(),
                SearchType.MACHINING_PLANT, "深圳", SupplierDetailActivity.class);
        searchAndOpen(open(TalentMarketListActivity.class).getWindow().getDecorView(), SearchType.TALLENT_MARKET,
                "王强", TalentDetailActivity.class);
        searchAndOpen(open(TalentMarketListActivityForJob.class).getWindow().getDecorView(), SearchType.TALLENT_MARKET_JOB,
                "工程师", JobDetailActivity.class);
        SecondhandMarketActivity market = open(SecondhandMarketActivity.class);
        searchAndOpen(tab(market, R.id.l_fragment1), SearchType.SECONDHAND_MARKET_MAIN, "数控车床", DeviceDetailActivity.class);
        // `l_device` switches the market to its second fragment and `l_supplier` to its third.
        // Each of those fragments has its own search type and detail screen.
        click(market, R.id.l_device);
        searchAndOpen(tab(market, R.id.l_fragment2), SearchType.SECONDHAND_MARKET_DEVICE_WANT, "加工中心",
                DeviceDetailActivityForFindBuyer.class);
        click(market, R.id.l_supplier);
        searchAndOpen(tab(market, R.id.l_fragment3), SearchType.SECONDHAND_MARKET_SUPPLIER, "南京",
                com.syrodex.yijijia.activity.main.secondhandMarket.SupplierDetailActivity.class);
    }

    @Test
    public void jobCompanySearchOpensTheCompanyAndItsFollowButtonToggles() {
        main("13800000001");
        TalentMarketListActivityForJob jobs = open(TalentMarketListActivityForJob.class);
        click(jobs, R.id.tv_company);
        // the pager settles on the company page when a frame is drawn; here the test draws it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewPager) jobs.findViewById(R.id.vg)).computeScroll();
        RecyclerView rv = search(searchFrom(jobs.getWindow().getDecorView(), SearchType.TALLENT_MARKET_COMPANY), "模具");
        JsonObject company = backend.table("jobCompanies").first("name", "宁波海达模具有限公司");
        int id = company.get("id").getAsInt();
        await(() -> rv.getChildCount() == 1);
        // The follow button's label flips after each reply, and the backend's follow table gains
        // or loses the row for this company.
        TextView follow = rv.getChildAt(0).findViewById(R.id.tv_focus);
        assertEquals("+关注", follow.getText().toString());
        tap(follow);
        await(() -> "取消关注".equals(((TextView) rv.getChildAt(0).findViewById(R.id.tv_focus)).getText().toString()));
        assertEquals(1, backend.table("followJobCompany").where("target_id", id).size());
        tap(rv.getChildAt(0).findViewById(R.id.tv_focus));
        await(() -> "+关注".equals(((TextView) rv.getChildAt(0).findViewById(R.id.tv_focus)).getText().toString()));
        assertEquals(0, backend.table("followJobCompany").where("target_id", id).size());
        // After the two toggles, tapping the row still opens the company detail with the company's
        // id.
        tapRow(rv, 0);
        assertOpened(CompanyDetailActivity.class, id);
    }

    // ---- news tab ----

    @Test
    public void newsListsPageByPageWithLongDescriptionsCutAndOpensTheArticle() {
        MainActivity main = main("13800000001");
        click(main, R.id.l_imf);
        RecyclerView rv = tab(main, R.id.l_fragment2).findViewById(R.id.rv);
        int all = backend.table("news").rows.size();
        awaitRows(rv, Backend.PAGE_SIZE);
        // The load-more call itself must succeed (return true) before the list can grow to every
        // news row.
        assertTrue(((SmartRefreshLayout) tab(main, R.id.l_fragment2).findViewById(R.id.l_refresh)).autoLoadmore());
        awaitRows(rv, all);

        List<JsonObject> rows = new ArrayList<>(backend.table("news").rows);
        // Timestamps are compared as strings, newest first, which matches the list's order when
        // every value has the same format.
        rows.sort((a, b) -> Backend.str(b, "publish_time").compareTo(Backend.str(a, "publish_time")));
        int cut = 0;
        for (int i = 0; i < all; i++) {
            tapRow(rv, i);
            JsonObject row = rows.get(i);
            String des = Backend.str(row, "description");
            // Descriptions longer than 50 characters are cut to their first 50 and get "..."
            // appended. For example, a 60-character description shows 53 characters, while one of
            // exactly 50 shows whole.
            String shown = des.length() > 50 ? des.substring(0, 50) + "..." : des;
            cut += des.length() > 50 ? 1 : 0;
            View item = row(rv, i);
            assertEquals(Backend.str(row, "title"), ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(shown, ((TextView) item.findViewById(R.id.tv_des)).getText().toString());
            Intent intent = assertOpened(InformationDetailActivity.class, row.get("id").getAsInt());
            // Only the last article is opened in full, which keeps the loop to a single detail
            // screen.
            if (i == all - 1) {
                // a colour and a percent sign in the article reach the page as they are
                row.addProperty("content", "<p style=\"color:#c00\">合格率100%</p>" + Backend.str(row, "content"));
                InformationDetailActivity detail = Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
                await(() -> Backend.str(row, "title").equals(((TextView) detail.findViewById(R.id.tv_title2)).getText().toString()));
                assertEquals("时间：" + Backend.str(row, "publish_time"), ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
                // The raw HTML reaches `loadDataWithBaseURL` unchanged, including the `#` of the
                // colour and the `%` sign.
                assertEquals(Backend.str(row, "content"), shadowOf((WebView) detail.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data);
            }
        }
        // The data must hold both cut and uncut descriptions, or one branch of the check above
        // would go untried.
        assertTrue(cut > 0 && cut < all);
    }

    @Test
    public void newsLoadsAFailedPageOnTheNextPullAndALeftTabTakesNoAnswer() {
        MainActivity main = main("13800000001");
        click(main, R.id.l_imf);
        View news = tab(main, R.id.l_fragment2);
        RecyclerView rv = news.findViewById(R.id.rv);
        SmartRefreshLayout refresh = news.findViewById(R.id.l_refresh);
        // The news endpoint fails once on load-more, and the next pull must still bring the list
        // to every news row.
        loadMoreAfterAFailure(news, "/api/news/0", backend.table("news").rows.size());

        // a pull, then the home tab and back to news, which replaces the list before its answer comes
        whileBackendWaits(() -> {
            // The pull and both tab switches all happen before the backend answers, so the reply
            // belongs to a fragment that was replaced.
            assertTrue(refresh.autoRefresh());
            click(main, R.id.l_main);
            click(main, R.id.l_imf);
        });
        // The news list is looked up again because the returning tab shows a new fragment, and
        // that one loads its own first page.
        awaitRows(tab(main, R.id.l_fragment2).findViewById(R.id.rv), Backend.PAGE_SIZE);
    }

    // ---- personal tab ----

    @Test
    public void personalPageShowsTheAccountAndEachEntryOpensItsScreen() {
        MainActivity main = main("13800000001");
        click(main, R.id.l_personal);
        View page = tab(main, R.id.l_fragment3);
        JsonObject user = backend.table("users").first("phone", "13800000001");
        TextView name = page.findViewById(R.id.tv_name);
        await(() -> Backend.str(user, "nickname").equals(name.getText().toString()));
        // A purchaser's page shows the unaudited status, the purchaser account type, the
        // enterprise number, the contact name and phone, and the inquiry-sheet label.
        assertEquals("未审核", ((TextView) page.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("账号类型：采购商", ((TextView) page.findViewById(R.id.tv_account_type)).getText().toString());
        assertEquals("企业编号：" + Backend.str(user, "num"), ((TextView) page.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(Backend.str(user, "exname") + " " + Backend.str(user, "extel"),
                ((TextView) page.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("询价单", ((TextView) page.findViewById(R.id.tv_inquiry)).getText().toString());

        // Parallel arrays, nine entries each: `entries[i]` must start `screens[i]`. The settings
        // entry and `img_right2` both open settings.
        int[] entries = {R.id.l_order, R.id.l_setting, R.id.img_right2, R.id.l_message, R.id.l_inquiry, R.id.l_focus,
                R.id.l_backup, R.id.l_author, R.id.l_service};
        Class<?>[] screens = {OrderActivity.class, SettingActivity.class, SettingActivity.class, MessageActivity.class,
                InquirySheetActivity.class, FocusActivity.class, CollectionActivity.class, AuditActivity.class, KSChatActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(page.findViewById(entries[i]));
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        int[] articles = {R.id.l_statement, R.id.l_news, R.id.l_about, R.id.l_novice};
        Intent[] opened = new Intent[1];
        // The first article tap is retried until it starts a screen. The one-element array lets
        // the lambda hand the intent out.
        await(() -> {
            tap(page.findViewById(R.id.l_statement));
            return (opened[0] = next()) != null;
        });
        for (int i = 0; i < articles.length; i++) {
            if (i > 0) {
                tap(page.findViewById(articles[i]));
                opened[0] = next();
            }
            assertEquals(WebviewContentActivity.class.getName(), opened[0].getComponent().getClassName());
            // The four article entries open article ids 8 to 11 in this order, so the loop ends
            // with the novice guide, id 11, in `opened[0]`.
            assertEquals(8 + i, opened[0].getIntExtra("id", 0));
        }
        JsonObject novice = backend.table("articles").find(11);
        novice.addProperty("content", "<p style=\"color:#c00\">新手必读100%</p>" + Backend.str(novice, "content"));
        // The novice article's content is edited before its screen is built, and the web view must
        // receive it unchanged.
        WebviewContentActivity web = Robolectric.buildActivity(WebviewContentActivity.class, opened[0]).setup().get();
        await(() -> Backend.str(novice, "name").equals(((TextView) web.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals(Backend.str(novice, "content"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);

        // a supplier's entry reads as quote sheets
        main = main("13800000002");
        click(main, R.id.l_personal);
        View supplier = tab(main, R.id.l_fragment3);
        // A supplier's entry is labelled as quote sheets at once, while the account type arrives
        // with the profile and is awaited.
        assertEquals("报价单", ((TextView) supplier.findViewById(R.id.tv_inquiry)).getText().toString());
        await(() -> "账号类型：供应商".equals(((TextView) supplier.findViewById(R.id.tv_account_type)).getText().toString()));
    }
}
