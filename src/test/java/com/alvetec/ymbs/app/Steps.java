package com.alvetec.ymbs.app;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the coupon, market and balance tests share: screens reached as the user reaches them, and server data. */
final class Steps {

    private static int ids;

    private Steps() {
    }

    /** The launcher screen on the given tab (0 home, 1 find, 2 orders, 3 me). */
    static ActivityController<MainActivity> mainOnTab(int tab) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((FragmentTabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        AppTestCase.waitFor(() -> true);
        return main;
    }

    /** The me tab, once it shows the balance the server now holds (the tab reloads the user as it opens). */
    static ActivityController<MainActivity> meTabShowing(String balance) {
        ActivityController<MainActivity> main = mainOnTab(3);
        TextView money = (TextView) main.get().findViewById(R.id.person_money_tv);
        AppTestCase.waitFor(() -> money.getText().toString().equals("￥" + balance));
        return main;
    }

    /** The page the app opened last with UIHelper.showSimpleBack, checked to be the given one and started. */
    static SimpleBackActivity opened(SimpleBackPage page) {
        AppTestCase.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getValue(), intent.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, -1));
        return Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
    }

    /** The row view at position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppTestCase.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether a shown TextView under view has exactly this text. */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** An unused 5 yuan voucher of the given kind (CALL, FLOW...) for China Mobile, owned by user on the server. */
    static State.Coupon coupon(State.User user, String suitableType) {
        State state = AppTestCase.server().state;
        synchronized (state) {
            State.Coupon c = new State.Coupon();
            c.sequenceNBR = "TCP" + (++ids);
            c.userId = user.userId;
            c.couponName = "5元券";
            c.couponType = "VOUCHER_TICKET";
            c.couponValue = "5";
            c.suitableType = suitableType;
            c.operatorCode = "10086";
            c.minOrderAmount = "50";
            c.officalPrice = "5";
            c.startTime = state.now();
            c.endTime = c.startTime + 30 * State.DAY;
            state.coupons.put(c.sequenceNBR, c);
            return c;
        }
    }

    /** The user's coupon of the given kind put on the market at price points, as the app's publish does. */
    static State.Listing listing(State.User seller, String suitableType, long price) {
        State state = AppTestCase.server().state;
        synchronized (state) {
            State.Listing l = new State.Listing();
            l.coupon = coupon(seller, suitableType);
            l.coupon.couponStatus = "PUBLISHED";
            l.sequenceNBR = "TMK" + (++ids);
            l.belongSystem = "N";
            l.userId = seller.userId;
            l.couponCode = l.coupon.sequenceNBR;
            l.salesPrice = price;
            l.remainCount = 1;
            l.publishTime = state.now();
            state.listings.put(l.sequenceNBR, l);
            return l;
        }
    }
}
