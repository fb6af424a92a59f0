package com.alvetec.ymbs.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvetec.ymbs.app.api.ApiHttpClient;
import com.alvetec.ymbs.app.ui.activity.ILoginActivity;
import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app runs under Robolectric from its own Application, against the stand-in
 * server started in-process on 127.0.0.1. Its static steps are the ones the tests of several jobs take.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static int phones;

    protected static StubServer server() {
        return TestAppContext.server();
    }

    /** A mobile number that no user of the stand-in server has yet. */
    protected static String newPhone() {
        return String.format("1390000%04d", ++phones);
    }

    /** A new user of the stand-in server, signed in through the login screen. */
    protected static State.User signIn() {
        return signInAs(server().state.addUser(newPhone(), "123456", null));
    }

    /** The server's user (password 123456), signed in through the login screen. */
    protected static State.User signInAs(State.User user) {
        ILoginActivity login = Robolectric.buildActivity(ILoginActivity.class).setup().get();
        type(login, R.id.login_userPhone_text, user.mobile);
        type(login, R.id.user_password_text, "123456");
        login.findViewById(R.id.login_submit_btn).performClick();
        waitFor(login::isFinishing);
        return user;
    }

    /** Lets the app's HTTP requests finish and their answers arrive, so that none reaches the next test. */
    @After
    public void settle() {
        waitForRequests();
    }

    /** Lets the app's HTTP requests finish, then the main looper run the answers they posted. */
    protected static void waitForRequests() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ApiHttpClient.getHttpClient().getThreadPool();
        waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
        waitFor(() -> true);
    }

    /** Lets the main looper run (HTTP answers and delayed posts) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) {
        if (!waitFor(condition, 15000)) {
            fail("condition not met in time");
        }
    }

    /** As waitFor(condition), giving up after timeoutMillis; false when the condition never held. */
    protected static boolean waitFor(Callable<Boolean> condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (condition.call()) {
                    return true;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return false;
    }

    /** The app started from its launcher activity, MainActivity, on tab (0 home, 1 find, 2 orders, 3 me). */
    protected static ActivityController<MainActivity> startOnTab(int tab) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        showTab(main.get(), tab);
        return main;
    }

    /** Switches the main activity to tab (Robolectric shows no tab buttons to tap). */
    protected static void showTab(MainActivity main, int tab) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        waitFor(() -> true);
    }

    /** The next activity the app starts (at once or on a server's answer), taken from the started activities. */
    protected static Intent nextStartedActivity() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity the app starts, checked to be a page opened with UIHelper.showSimpleBack (of expected, if not null). */
    protected static Intent openedPageIntent(SimpleBackPage expected) {
        Intent intent = nextStartedActivity();
        assertEquals(SimpleBackActivity.class.getName(), intent.getComponent().getClassName());
        if (expected != null) {
            assertEquals(expected, SimpleBackPage.getPageByValue(intent.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, -1)));
        }
        return intent;
    }

    /** The page the app opens next, checked to be expected, launched and left to run (it may load at once). */
    protected static ActivityController<SimpleBackActivity> openedPage(SimpleBackPage expected) {
        ActivityController<SimpleBackActivity> page = Robolectric.buildActivity(SimpleBackActivity.class,
                openedPageIntent(expected)).setup();
        waitFor(() -> true);
        return page;
    }

    /** The page the app opens next, whichever it is, launched as openedPage(expected) does. */
    protected static ActivityController<SimpleBackActivity> openedPage() {
        return openedPage(null);
    }

    /** The fragment a page (SimpleBackActivity) shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(FragmentActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.simple_back_container);
    }

    /**
     * Row position of a list once it is there: scrolled to, and when still not shown (out of the small
     * screen, in a pager's hidden page or a popup) the list laid out as on a tall screen.
     */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> {
            if (list.findViewHolderForAdapterPosition(position) == null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, 20000);
            }
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap, then the main looper runs (ButterKnife's clicks ignore a next tap until it has). */
    protected static void click(View view) {
        view.performClick();
        waitFor(() -> true);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Text of the latest toast, or "" when none showed since the last one read. */
    protected static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text == null ? "" : text;
    }

    /** The dialog shown last, once it shows (it may follow a server's answer). */
    protected static Dialog shownDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** What the popup window shown last holds, once one shows (it may follow a server's answer). */
    protected static View popup() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Types the login password into the password dialog (once it is there) and confirms it. */
    protected static void confirmPassword(String password) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.password_et) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_et)).setText(password);
        click(dialog.findViewById(R.id.ok_tv));
    }

    /** An order's body as the app sends it: {"products": {sequenceNBR: count, ...}}. */
    protected static JSONObject orderBody(Object... productsAndCounts) {
        try {
            JSONObject products = new JSONObject();
            for (int i = 0; i < productsAndCounts.length; i += 2) {
                products.put((String) productsAndCounts[i], productsAndCounts[i + 1]);
            }
            return new JSONObject().put("products", products);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The user's newest order on the server, or null. */
    protected static State.Order lastOrder(State.User user) {
        synchronized (server().state) {
            State.Order last = null;
            for (State.Order o : server().state.orders.values()) if (o.userId.equals(user.userId)) last = o;
            return last;
        }
    }
}
