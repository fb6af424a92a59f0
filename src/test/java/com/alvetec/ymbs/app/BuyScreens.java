package com.alvetec.ymbs.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.IMainDirectCallFragment;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.Map;
import java.util.function.Consumer;

import stubserver.State;

import static com.alvetec.ymbs.app.AppTestCase.click;
import static com.alvetec.ymbs.app.AppTestCase.confirmPassword;
import static com.alvetec.ymbs.app.AppTestCase.lastOrder;
import static com.alvetec.ymbs.app.AppTestCase.newPhone;
import static com.alvetec.ymbs.app.AppTestCase.nextStartedActivity;
import static com.alvetec.ymbs.app.AppTestCase.openedPage;
import static com.alvetec.ymbs.app.AppTestCase.orderBody;
import static com.alvetec.ymbs.app.AppTestCase.popup;
import static com.alvetec.ymbs.app.AppTestCase.row;
import static com.alvetec.ymbs.app.AppTestCase.server;
import static com.alvetec.ymbs.app.AppTestCase.signInAs;
import static com.alvetec.ymbs.app.AppTestCase.text;
import static com.alvetec.ymbs.app.AppTestCase.waitFor;
import static org.junit.Assert.assertEquals;

/** Steps the buying, paying and order tests share. */
final class BuyScreens {

    private BuyScreens() {
    }

    /** A new server user with this balance and score, signed in through the login screen. */
    static State.User signInHolding(String balance, long score) {
        State.User user = server().state.addUser(newPhone(), "123456", null);
        user.accountBalance = new BigDecimal(balance);
        user.score = score;
        return signInAs(user);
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
        return openedPage(SimpleBackPage.CHOOSEPAYMETHOD).get();
    }

    /** On the payment page: commit, then the balance row of the pay-way popup. */
    static void chooseBalance(Activity payPage) {
        click(payPage.findViewById(R.id.commit_btn));
        click(popup().findViewById(R.id.ll_balance));
    }

    /** On the balance page: commit and type the login password into its dialog. */
    static void payWithPassword(Activity balancePage, String password) {
        click(balancePage.findViewById(R.id.commit_btn));
        confirmPassword(password);
    }

    /**
     * An order the server takes for the user as the app sends it (type null: the product's own),
     * left unpaid ("wx") or paid from the balance ("virtual").
     */
    static State.Order order(State.User user, String type, String payMethod, Object... items) {
        try {
            JSONObject body = orderBody(items).put("OrderPostscript", user.mobile).put("phoneLocation", "310000");
            State state = server().state;
            synchronized (state) {
                state.pay(user, state.newProductOrder(user, type, body), payMethod, "123456");
            }
            return lastOrder(user);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs steps while the server's catalogue is as change leaves it (products taken out, sold out),
     * then gives the server back the catalogue it started with.
     */
    static void withCatalogue(Consumer<Map<String, State.Product>> change, Runnable steps) {
        State state = server().state;
        synchronized (state) {
            change.accept(state.products);
        }
        try {
            steps.run();
        } finally {
            synchronized (state) {
                state.products.clear();
                state.products.putAll(new State().products);
            }
        }
    }

    /** The app goes back to its main activity (CLEAR_TOP, so the one running gets the intent and resumes). */
    static void backToMain(ActivityController<MainActivity> main) {
        Intent intent = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.pause().newIntent(intent).resume();
        waitFor(() -> true);
    }

    /** The order list in one of the orders tab's two panes (wait-pay left, paid right). */
    static RecyclerView orderList(MainActivity main, int pane) {
        return (RecyclerView) main.findViewById(pane).findViewById(R.id.recyclerView);
    }

    /** Taps row i of a grid or list, once it is there. */
    static void tapRow(RecyclerView grid, int i) {
        click(row(grid, i));
    }

    static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }
}
