/*
 * Base for the Robolectric tests. It starts one StandInServer per JVM, points the app at it, and
 * provides helpers that act as a user would and then wait until the app's requests and main-looper
 * work have finished. Most helpers follow one pattern: act on a view, then settle, so the screens'
 * HTTP replies are handled before assertions run. next turns an intent the previous screen started
 * into a running activity, so flows chain as click, next, click. The remaining helpers inspect
 * views: finding text, checking visibility, colours and loaded web pages.
 */
package com.dorvivo.ipss_home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.http.OkHttpUtils;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertNotNull;

/** Base of the app's tests: one stand-in server for the whole run, and a way to wait for requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static and created once, so every test class in the run shares the same server and its
     * tables; changes a test makes stay for later tests unless that test undoes them.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port; the resulting address goes into the
            // app.baseURL property before any screen is built.
            server = new StandInServer(0);
            System.setProperty("app.baseURL", server.baseUrl());
        }
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    protected static void settle() {
        // Stops waiting after 10 s of wall time without failing; the assertions then see whatever
        // state was reached.
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        // Needs three quiet rounds in a row, about 90 ms, because a reply handled on the main
        // looper can start another request; any busy round resets the count.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0
                    && OkHttpUtils.getClient().dispatcher().queuedCallsCount() == 0) {
                quiet++;
            } else {
                quiet = 0;
            }
            try {
                // The sleep gives OkHttp's own threads time to deliver replies, which then queue
                // work on the main looper.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs whatever the final reply posted.
        ShadowLooper.idleMainLooper();
    }

    /** Logs in on the log-in screen as a user would and returns the home screen it opens. */
    protected static com.dorvivo.ipss_home.classes.module.main.activity.MainActivity loginAs(String phone, String password) {
        com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity login =
                Robolectric.buildActivity(com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(com.velvivia.jx_home.R.id.edt_account)).setText(phone);
        ((android.widget.EditText) login.findViewById(com.velvivia.jx_home.R.id.edt_pwd)).setText(password);
        // The text is set directly rather than typed; settle lets the log-in request complete
        // before next looks for the started home screen.
        login.findViewById(com.velvivia.jx_home.R.id.tv_login).performClick();
        settle();
        return next(login, com.dorvivo.ipss_home.classes.module.main.activity.MainActivity.class);
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once; peekNextStartedActivity leaves it there.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        // Built with the intent so its extras reach the screen, then settled so its loading
        // requests finish.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return activity;
    }

    /** Logs in and opens the "my" tab of the home screen it opens. */
    protected static com.dorvivo.ipss_home.classes.module.main.activity.MainActivity myTab(String phone, String password) {
        com.dorvivo.ipss_home.classes.module.main.activity.MainActivity main = loginAs(phone, password);
        click(main, com.velvivia.jx_home.R.id.ll_my);
        return main;
    }

    /**
     * Only sets the text; nothing is settled until the next click.
     */
    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Every click settles, so the requests it triggers are answered before the caller
        // continues.
        settle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The first view under v that shows exactly this text, or null. */
    protected static View find(View v, String text) {
        // Depth-first in child order with the view itself checked first, so the match that comes
        // first in layout order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Whether a user of the phone can see v: shown, laid out with a height, inside its parents' bounds or in a view that scrolls to it. */
    protected static boolean reachable(View v) {
        if (v == null || !v.isShown()) return false;
        // Walks up to the root. Each view on the way needs a height and, unless its parent is a
        // ScrollView, a bottom within its parent's height; a bottom of 900 inside a parent 800
        // high fails.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            View parent = (View) c.getParent();
            if (c.getHeight() == 0 || (!(parent instanceof android.widget.ScrollView) && c.getBottom() > parent.getHeight())) return false;
        }
        return true;
    }

    /** Scrolls the list's ScrollView to its end; Robolectric draws no frames, so it runs the frame's scroll-listener step, then what that sends. */
    protected static void scrollToEnd(View content) {
        ((android.widget.ScrollView) content.getParent()).scrollTo(0, content.getHeight());
        // The cast above needs content's parent to be a ScrollView; dispatchOnScrollChanged is
        // called by reflection so listeners that load more rows run, and settle then answers what
        // they send.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(content.getViewTreeObserver(), "dispatchOnScrollChanged");
        settle();
    }

    /**
     * A pull on a refresh list: the spinner shows and the layout tells its listener, then what that sends runs.
     * On a phone the spinner's view animation tells it as it ends; Robolectric runs view animations without that call.
     */
    protected static android.support.v4.widget.SwipeRefreshLayout pull(View refresh) {
        android.support.v4.widget.SwipeRefreshLayout layout = (android.support.v4.widget.SwipeRefreshLayout) refresh;
        // The listener is read from the layout's private mListener field and called directly, so
        // one must be set.
        layout.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        settle();
        return layout;
    }

    /** Whether the form's button v is reachable and last: nothing shown stands after it in its form. */
    protected static boolean endsForm(View v) {
        ViewGroup form = (ViewGroup) v.getParent();
        // Any shown sibling after v in the same parent makes it not last; hidden ones are ignored.
        for (int i = form.indexOfChild(v) + 1; i < form.getChildCount(); i++) {
            if (form.getChildAt(i).isShown()) return false;
        }
        return reachable(v);
    }

    /** Finds the view showing exactly this text and clicks it (or the row around it that listens), then runs what that posts. */
    protected static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    protected static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // Climbs from the found view to the nearest ancestor with a click listener, or to the root
        // if none has one, before clicking.
        v.performClick();
        // Advances the looper clock by 200 ms so delayed posts from the click run, then settles
        // the requests.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        settle();
    }

    /** The colour v stands on: the nearest solid ground, its own background or an enclosing one. */
    protected static int ground(View v) {
        // The first ColorDrawable or GradientDrawable from v upward decides and other drawables
        // are passed over; reaching the root without one fails.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            android.graphics.drawable.Drawable d = v.getBackground();
            if (d instanceof android.graphics.drawable.ColorDrawable) return ((android.graphics.drawable.ColorDrawable) d).getColor();
            if (d instanceof android.graphics.drawable.GradientDrawable) return ((android.graphics.drawable.GradientDrawable) d).getColor().getDefaultColor();
        }
        throw new AssertionError("no ground");
    }

    /** The contrast ratio of two opaque colours, from 1 (the same) to 21 (black on white). */
    protected static double contrast(int a, int b) {
        // Alpha is forced opaque before the relative-luminance ratio is taken: white against black
        // gives (1 + 0.05) / (0 + 0.05) = 21.
        double la = android.graphics.Color.luminance(a | 0xff000000), lb = android.graphics.Color.luminance(b | 0xff000000);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    /** What the stand-in serves at the address the screen's web view loaded last. */
    protected static String loadedPage(Activity a, int webView) throws IOException {
        String url = Shadows.shadowOf((android.webkit.WebView) a.findViewById(webView)).getLastLoadedUrl();
        // Fetches the URL itself with no headers, so the result is the server's answer, not what
        // the web view rendered.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The stand-in's last row of the table, or null if it has none. */
    protected static Map<String, Object> lastRow(String table) {
        List<Map<String, Object>> rows = server.table(table);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }
}
