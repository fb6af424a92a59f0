/*
 * Tests the coupon market in the find tab against listings created on the server by Steps.listing.
 * openBuyPage is the shared route: it opens the market and waits for the list. It then sets the
 * type picker and waits until every listing shown is FLOWPACKAGE. Finally it checks that the given
 * listing comes first, opens its buy page, and keeps the main activity controller in main. pay
 * presses commit and confirms the password in the dialog. The tests check that points move from
 * buyer to seller and the coupon changes hands, that a wrong password or too few points change
 * nothing, and that the list survives a tab switch.
 */
package com.alvetec.ymbs.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.alvetec.ymbs.app.entity.FreeMarketInfo;
import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.adapter.FreeMarketListAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J31: the coupon market in the find tab, browsed by type, and a listing bought with points. */
public class CouponMarketTest extends AppTestCase {

    /**
     * Set by openBuyPage and by the tab-switch test; used after a purchase to pause and resume the
     * launcher.
     */
    private ActivityController<MainActivity> main;

    /** Find tab, market, the type picker set to data pools (the picker's fifth row): the buy page of the newest listing. */
    private SimpleBackActivity openBuyPage(State.Listing listing) {
        main = startOnTab(1);
        main.get().findViewById(R.id.market_tv).performClick();
        waitFor(() -> true);
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.free_market_rv);
        FreeMarketListAdapter adapter = (FreeMarketListAdapter) list.getAdapter();
        // The first load must arrive before the type changes, because the filter wait below also
        // passes on an empty list.
        waitFor(() -> adapter.getItemCount() > 0);
        main.get().findViewById(R.id.choose_type_tv).performClick();
        View picker = popup();
        ((NumberPicker) picker.findViewById(R.id.picker_options_np)).setValue(4);
        picker.findViewById(R.id.picker_confirm_tv).performClick();
        // Holds only once every listing shown has the FLOWPACKAGE type.
        waitFor(() -> {
            for (FreeMarketInfo info : adapter.getDatas()) {
                if (!"FLOWPACKAGE".equals(info.getSuitableType())) {
                    return false;
                }
            }
            return true;
        });
        // The newest listing should come first, so the listing just created must lead the filtered
        // list.
        assertEquals(listing.sequenceNBR, adapter.getItem(0).getSequenceNBR());
        row(list, 0).findViewById(R.id.submit_tv).performClick();
        return openedPage(SimpleBackPage.BUYCOUPON).get();
    }

    private static void pay(SimpleBackActivity page, String password) {
        waitFor(() -> true);
        page.findViewById(R.id.commit_btn).performClick();
        // The password dialog must be showing before confirmPassword types into it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        confirmPassword(password);
    }

    @Test
    public void buysAListingOfTheChosenTypeWithPoints() {
        State.User seller = server().state.addUser(newPhone(), "123456", null);
        State.Listing listing = Steps.listing(seller, "FLOWPACKAGE", 30);
        State.User buyer = signIn();
        synchronized (server().state) {
            // 100 points booked under REGISTER cover the 30-point listing, leaving the buyer 100 -
            // 30 = 70.
            server().state.score(buyer, 100, "REGISTER");
        }
        SimpleBackActivity page = openBuyPage(listing);
        assertTrue(Steps.shows(page.getWindow().getDecorView(), "确认支付30积分"));

        pay(page, "123456");
        waitFor(page::isFinishing);
        assertEquals(70, buyer.score);
        // The seller, created with no points, receives the full price of 30.
        assertEquals(30, seller.score);
        assertEquals(buyer.userId, listing.coupon.userId);
        assertEquals("UNUSED", listing.coupon.couponStatus);
        // A sold listing is removed from the server's listings map.
        assertFalse(server().state.listings.containsKey(listing.sequenceNBR));
        // back on the launcher, the me tab opens the bought coupon's list
        main.pause().resume();
        waitFor(() -> true);
        openedPage(SimpleBackPage.COUPONLIST);
    }

    @Test
    public void theMarketStaysThroughATabSwitch() {
        State.Listing listing = Steps.listing(server().state.addUser(newPhone(), "123456", null), "CALL", 30);
        main = startOnTab(1);
        click(main.get(), R.id.market_tv);
        showTab(main.get(), 0);     // away and back: the market's two lists build their views again
        showTab(main.get(), 1);
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.free_market_rv);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(listing.sequenceNBR, ((FreeMarketListAdapter) list.getAdapter()).getItem(0).getSequenceNBR());
    }

    @Test
    public void refusesAWrongPasswordAndTooFewPoints() {
        State.Listing listing = Steps.listing(server().state.addUser(newPhone(), "123456", null), "FLOWPACKAGE", 30);
        State.User buyer = signIn();
        SimpleBackActivity page = openBuyPage(listing);

        // A wrong password is refused with the app's login_password_illegal text, and the page
        // stays open for a second try.
        pay(page, "654321");
        assertEquals(string(R.string.login_password_illegal), toast());

        pay(page, "123456");
        // The buyer has 0 points, so even the right password fails, with the server's 积分不足 message
        // (not enough points).
        waitFor(() -> "积分不足".equals(toast()));
        assertFalse(page.isFinishing());
        assertEquals(0, buyer.score);
        // The coupon stays PUBLISHED and its listing stays in the market.
        assertEquals("PUBLISHED", listing.coupon.couponStatus);
        assertTrue(server().state.listings.containsKey(listing.sequenceNBR));
    }
}
