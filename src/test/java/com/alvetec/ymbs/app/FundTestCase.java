package com.alvetec.ymbs.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests of the data package and fund jobs (J26-J29): the steps they share. */
abstract class FundTestCase extends AppTestCase {

    /** The app started from its launcher activity, on tab i (0 home, 1 find, 2 orders, 3 me). */
    static MainActivity startOnTab(int i) {
        return start(i).get();
    }

    static ActivityController<MainActivity> start(int tab) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        showTab(main.get(), tab);
        return main;
    }

    static void showTab(MainActivity main, int tab) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        waitFor(() -> true);
    }

    /** The page the app opens (at once or on an answer) with UIHelper.showSimpleBack, started. */
    static ActivityController<SimpleBackActivity> openNext() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleBackActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SimpleBackActivity> page = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup();
        waitFor(() -> true);
        return page;
    }

    /** The fragment a SimpleBackActivity shows. */
    static Fragment page(SimpleBackActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.simple_back_container);
    }

    /** From the "me" tab, its first entry: my funds (FINANCIALFLOW). */
    static ActivityController<SimpleBackActivity> openFunds(MainActivity main) {
        click(row((RecyclerView) main.findViewById(R.id.person_recyclerView), 0));
        return openNext();
    }

    /** Tab i (0 usable, 1 used) of my funds or of the data packages. */
    static View tab(SimpleBackActivity page, int i) {
        return page(page).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
    }

    static RecyclerView tabList(SimpleBackActivity page, int i) {
        return (RecyclerView) tab(page, i).findViewById(R.id.recyclerView);
    }

    /** Row position of a list once it is shown. */
    static View row(RecyclerView list, int position) {
        waitFor(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A tap, then the main looper runs on (ButterKnife takes one tap a frame). */
    static void click(View view) {
        view.performClick();
        waitFor(() -> true);
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types the login password into the password dialog just shown and confirms it. */
    static void confirmPassword(String password) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.password_et) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.getWindow().findViewById(R.id.password_et)).setText(password);
        click(dialog.getWindow().findViewById(R.id.ok_tv));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Types a number as the user does (the page looks its carrier up once it has 11 digits). */
    static void typePhone(Activity use, String phone) {
        ((EditText) use.findViewById(R.id.phont_et)).setText(phone);
        waitFor(() -> true);
        if (phone.length() == 11) waitFor(() -> !text(use, R.id.mode_tv).isEmpty());
    }

    /** A data package (a paid FLOWPACKAGE order) of the catalogue product. */
    static State.Pack givePackage(State.User u, String product) {
        State s = server().state;
        synchronized (s) {
            return s.packages.get(paid(u, s.newProductOrder(u, "FLOWPACKAGE", body(product, 1))));
        }
    }

    /** A fund (a paid FUND order) of the fund products and counts given. */
    static State.Fund giveFund(State.User u, Object... productsAndCounts) {
        State s = server().state;
        synchronized (s) {
            return s.funds.get(paid(u, s.newFundOrder(u, body(productsAndCounts))));
        }
    }

    /** Pays the order from the balance, topped up by its amount first; its orderSn. */
    private static String paid(State.User u, State.Order order) {
        u.accountBalance = u.accountBalance.add(order.amount);
        return server().state.pay(u, order, "virtual", "123456").optString("orderSn");
    }

    /** An order body: {"products": {seq: count, ...}}. */
    static JSONObject body(Object... productsAndCounts) {
        try {
            JSONObject products = new JSONObject();
            for (int i = 0; i < productsAndCounts.length; i += 2) products.put((String) productsAndCounts[i], productsAndCounts[i + 1]);
            return new JSONObject().put("products", products);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
