package com.alvetec.ymbs.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvetec.ymbs.app.ui.activity.MainActivity;

import org.robolectric.android.controller.ActivityController;

import stubserver.State;

/** Steps the coupon, market and balance tests share: screens reached as the user reaches them, and server data. */
final class Steps {

    private static int ids;

    private Steps() {
    }

    /** The me tab, once it shows the balance the server now holds (the tab reloads the user as it opens). */
    static ActivityController<MainActivity> meTabShowing(String balance) {
        ActivityController<MainActivity> main = AppTestCase.startOnTab(3);
        AppTestCase.waitFor(() -> AppTestCase.text(main.get(), R.id.person_money_tv).equals("￥" + balance));
        return main;
    }

    /** Whether a shown TextView under view has exactly this text. */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && AppTestCase.text(view).equals(text)) {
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
            state.listings.put(l.sequenceNBR, l);
            return l;
        }
    }
}
