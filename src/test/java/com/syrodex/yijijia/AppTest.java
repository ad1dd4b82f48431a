package com.syrodex.yijijia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syrodex.yijijia.pub.constant.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import example.service.Backend;
import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a backend stand-in per test, reached through the JVM's proxy settings,
 * and helpers that let the main looper run while the app's requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start().useAsProxy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        // Replies still on their way are taken here, and not in the next test's setup.
        awaitAnswered();
        idle();
        backend.stop();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the latest toast reads the text. */
    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Runs the steps while the backend holds back its answers (it answers one call at a time, under
     * its own lock), then lets every answer reach the app, as a slow network would.
     */
    protected void whileBackendWaits(Runnable steps) {
        synchronized (backend) {
            steps.run();
        }
        awaitAnswered();
        idle();
    }

    /** Waits until the app has no request running or queued. */
    protected static void awaitAnswered() {
        Dispatcher calls = OkGo.getOkHttpClient().dispatcher();
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
    }

    /** Logs the seeded account with this phone in, as the login screen stores it. */
    protected void loginAs(String phone) {
        JsonObject user = backend.table("users").first("phone", phone);
        Constant.saveToken("Bearer " + backend.issueToken(user));
    }

    protected static <T extends Activity> T open(Class<T> clazz) {
        ActivityController<T> controller = Robolectric.buildActivity(clazz).setup();
        idle();
        return controller.get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void clickIn(View root, int id) {
        tap(root.findViewById(id));
    }

    protected static void tap(View view) {
        assertTrue(view.performClick());
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the activity with the intent and lets the main looper run. */
    protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        T activity = Robolectric.buildActivity(clazz, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen started, which must be of the class. */
    protected static Intent next(Class<?> clazz) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(clazz.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the next screen started, which must be of the class. */
    protected static <T extends Activity> T follow(Class<T> clazz) {
        return start(clazz, next(clazz));
    }

    /** The fragment in the container, once it has made its view. */
    protected static Fragment shown(FragmentActivity activity, int container) {
        await(() -> activity.getSupportFragmentManager().findFragmentById(container) != null
                && activity.getSupportFragmentManager().findFragmentById(container).getView() != null);
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** The row view at the position, once the list has scrolled to it and laid it out. */
    protected static View row(RecyclerView rv, int position) {
        await(() -> {
            if (rv.findViewHolderForAdapterPosition(position) == null) {
                rv.scrollToPosition(position);
                layOut(rv);
            }
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the list out again, at the screen's width, so that rows added or scrolled to are made. */
    private static void layOut(RecyclerView rv) {
        rv.requestLayout();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
    }

    /** The number of rows in the list's adapter, 0 before it has one. */
    protected static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Waits until the list's adapter holds the number of rows. */
    protected static void awaitRows(RecyclerView rv, int expected) {
        try {
            await(() -> count(rv) == expected);
        } catch (AssertionError e) {
            assertEquals(expected, count(rv));
        }
    }

    /**
     * Waits for the first page of the list below root, loads more while calls to the path are
     * refused, then again: the page that failed comes, and the list holds that many rows.
     */
    protected void loadMoreAfterAFailure(View root, String path, int rows) {
        RecyclerView rv = root.findViewById(R.id.rv);
        SmartRefreshLayout refresh = root.findViewById(R.id.l_refresh);
        awaitRows(rv, Backend.PAGE_SIZE);
        backend.failures.set(0);
        backend.failing.put(path, 500);
        assertTrue(refresh.autoLoadmore());
        await(() -> backend.failures.get() == 1);
        backend.failing.remove(path);
        await(refresh::autoLoadmore);
        awaitRows(rv, rows);
    }

    protected static void tapRow(RecyclerView rv, int position) {
        tap(row(rv, position));
    }

    /** Binds the row view shown at one position to the item at another, as the list does when it reuses a view. */
    @SuppressWarnings("unchecked")
    protected static View rebind(RecyclerView rv, int from, int to) {
        row(rv, from);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(from);
        rv.getAdapter().onBindViewHolder(holder, to);
        return holder.itemView;
    }

    /** The row of the list whose views hold the text, once the list has laid it out. */
    protected static View row(View root, int id, String text) {
        RecyclerView rv = root.findViewById(id);
        await(() -> {
            if (find(rv, text) == null) {
                layOut(rv);
            }
            return find(rv, text) != null;
        });
        View view = find(rv, text);
        while (view.getParent() != rv) {
            view = (View) view.getParent();
        }
        return view;
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Stores a copy of the row in the table under the next id, and returns the stored copy. */
    protected JsonObject insertCopy(String table, JsonObject row) {
        JsonObject copy = row.deepCopy();
        copy.remove("id");
        return backend.table(table).insert(copy);
    }

    /** The named fields of a stored row, joined with "|". */
    protected static String fields(JsonObject row, String... names) {
        StringBuilder out = new StringBuilder();
        for (String name : names) {
            out.append(out.length() == 0 ? "" : "|").append(row.get(name).getAsString());
        }
        return out.toString();
    }
}
