package com.alvetec.ymbs.app;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** Base of the tests of the data package and fund jobs (J26-J29): the steps they share. */
abstract class FundTestCase extends AppTestCase {

    /** From the "me" tab, its first entry: my funds (FINANCIALFLOW). */
    static ActivityController<SimpleBackActivity> openFunds(MainActivity main) {
        click(row((RecyclerView) main.findViewById(R.id.person_recyclerView), 0));
        return openedPage();
    }

    /** Tab i (0 usable, 1 used) of my funds or of the data packages. */
    static View tab(SimpleBackActivity page, int i) {
        return page(page).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
    }

    static RecyclerView tabList(SimpleBackActivity page, int i) {
        return (RecyclerView) tab(page, i).findViewById(R.id.recyclerView);
    }

    /**
     * Types a number as the user does, and lets the carrier lookup the page starts at 11 digits answer
     * (the carrier shown for an earlier number stays until then) and its loading close (its delayed
     * close would otherwise take the next loading dialog).
     */
    static void typePhone(Activity use, String phone) {
        type(use, R.id.phont_et, phone);
        waitForRequests();
        if (phone.length() == 11) waitFor(() -> !text(use, R.id.mode_tv).isEmpty()
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** A data package (a paid FLOWPACKAGE order) of the catalogue product. */
    static State.Pack givePackage(State.User u, String product) {
        State s = server().state;
        synchronized (s) {
            return s.packages.get(paid(u, s.newProductOrder(u, "FLOWPACKAGE", orderBody(product, 1))));
        }
    }

    /** A fund (a paid FUND order) of the fund products and counts given. */
    static State.Fund giveFund(State.User u, Object... productsAndCounts) {
        State s = server().state;
        synchronized (s) {
            return s.funds.get(paid(u, s.newFundOrder(u, orderBody(productsAndCounts))));
        }
    }

    /** Pays the order from the balance, topped up by its amount first; its orderSn. */
    private static String paid(State.User u, State.Order order) {
        u.accountBalance = u.accountBalance.add(order.amount);
        return server().state.pay(u, order, "virtual", "123456").optString("orderSn");
    }
}
