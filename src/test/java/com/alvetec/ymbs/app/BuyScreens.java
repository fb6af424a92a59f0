package com.alvetec.ymbs.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvetec.ymbs.app.ui.activity.ILoginActivity;
import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.IMainDirectCallFragment;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import stubserver.State;

import static com.alvetec.ymbs.app.AppTestCase.server;
import static com.alvetec.ymbs.app.AppTestCase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the buying, paying and order tests share. */
final class BuyScreens {

    private BuyScreens() {
    }

    /** A new server user with this balance and score, signed in through the login screen. */
    static State.User signInHolding(String balance, long score) {
        State.User user = server().state.addUser(AppTestCase.newPhone(), "123456", null);
        user.accountBalance = new BigDecimal(balance);
        user.score = score;
        ILoginActivity login = Robolectric.buildActivity(ILoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_userPhone_text)).setText(user.mobile);
        ((EditText) login.findViewById(R.id.user_password_text)).setText("123456");
        login.findViewById(R.id.login_submit_btn).performClick();
        waitFor(login::isFinishing);
        return user;
    }

    /** One of the home page's buying tabs (0 to 3), selected as a user swipes to it. */
    static <T extends Fragment> T homePage(MainActivity main, int index, Class<T> page) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("main");
        ((ViewPager) home.getView().findViewById(R.id.viewpager)).setCurrentItem(index);
        waitFor(() -> true);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) return page.cast(f);
        }
        throw new AssertionError(page.getSimpleName() + " is not on the home page");
    }

    /** The call-credit tab once its products are listed, product row tapped, then the pay button. */
    static SimpleBackActivity callCreditPayPage(MainActivity main, int row) {
        IMainDirectCallFragment call = homePage(main, 0, IMainDirectCallFragment.class);
        waitFor(() -> text(call, R.id.fact_pay_tv).length() > 0);
        tapRow((RecyclerView) view(call, R.id.recyclerView), row);
        click(view(call, R.id.pay_method_tv));
        return openedPage(SimpleBackPage.CHOOSEPAYMETHOD);
    }

    /** On the payment page: commit, then the balance row of the pay-way popup. */
    static void chooseBalance(Activity payPage) {
        click(payPage.findViewById(R.id.commit_btn));
        click(popup().findViewById(R.id.ll_balance));
    }

    /** On the balance page: commit and type the login password into its dialog. */
    static void payWithPassword(Activity balancePage, String password) {
        click(balancePage.findViewById(R.id.commit_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_et)).setText(password);
        click(dialog.findViewById(R.id.ok_tv));
    }

    /**
     * An order the server takes for the user as the app sends it (type null: the product's own),
     * left unpaid ("wx") or paid from the balance ("virtual").
     */
    static State.Order order(State.User user, String type, String payMethod, Object... items) {
        try {
            JSONObject products = new JSONObject();
            for (int i = 0; i < items.length; i += 2) products.put((String) items[i], items[i + 1]);
            JSONObject body = new JSONObject().put("products", products).put("OrderPostscript", user.mobile)
                    .put("phoneLocation", "310000");
            State state = server().state;
            synchronized (state) {
                state.pay(user, state.newProductOrder(user, type, body), payMethod, "123456");
            }
            return lastOrder(user);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The user's newest order on the server, or null. */
    static State.Order lastOrder(State.User user) {
        synchronized (server().state) {
            State.Order last = null;
            for (State.Order o : server().state.orders.values()) if (o.userId.equals(user.userId)) last = o;
            return last;
        }
    }

    static MainActivity startMain() {
        return launchMain().get();
    }

    static ActivityController<MainActivity> launchMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The app goes back to its main activity (CLEAR_TOP, so the one running gets the intent and resumes). */
    static void backToMain(ActivityController<MainActivity> main) {
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.pause().newIntent(intent).resume();
        waitFor(() -> true);
    }

    /** The order list in one of the orders tab's two panes (wait-pay left, paid right). */
    static RecyclerView orderList(MainActivity main, int pane) {
        return (RecyclerView) main.findViewById(pane).findViewById(R.id.recyclerView);
    }

    /** The next page the app opens (waiting for it, as it may follow a server answer), now launched. */
    static SimpleBackActivity openedPage(SimpleBackPage expected) {
        Intent intent = nextStarted();
        assertEquals(SimpleBackActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(expected.getValue(), intent.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, -1));
        return Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
    }

    /** The next activity the app starts, from its queue of started activities. */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps row i of a grid or list, once it is there. */
    static void tapRow(RecyclerView grid, int i) {
        click(rowView(grid, i));
    }

    static View rowView(RecyclerView grid, int i) {
        waitFor(() -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            grid.layout(0, 0, 1080, 20000);
            return grid.findViewHolderForAdapterPosition(i) != null;
        });
        return grid.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A tap, then the main looper runs (ButterKnife's clicks ignore a second tap until it has). */
    static void click(View v) {
        v.performClick();
        waitFor(() -> true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** The fragment a SimpleBackActivity shows. */
    static Fragment page(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.simple_back_container);
    }

    /** What the popup window shown last holds. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
