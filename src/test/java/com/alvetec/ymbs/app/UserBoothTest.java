/*
 * Drives a user's market booth through the app against the in-memory server: a listing of one of
 * the user's coupons, priced 20, shows on the booth's second page; taking it off shelf empties the
 * booth, drops the listing from the server's state and leaves the coupon UNUSED; the coupon is
 * then sold again from the coupon list, where a release with no price is refused with a toast and
 * one at 25 publishes it.
 */
package com.alvetec.ymbs.app;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.adapter.UserBoothListAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J32 (with J30's publishing): my booth in the market lists my coupon on sale; it is taken off and put up again from my coupons. */
public class UserBoothTest extends AppTestCase {

    @Test
    public void takesAListingOffAndPublishesItAgainFromMyCoupons() {
        State.User user = signIn();
        State.Listing listing = Steps.listing(user, "CALL", 20);
        State.Coupon coupon = listing.coupon;
        ActivityController<MainActivity> main = startOnTab(1);
        main.get().findViewById(R.id.market_tv).performClick();
        waitFor(() -> true);
        ((ViewPager) main.get().findViewById(R.id.user_booth_viewpager)).setCurrentItem(1);
        RecyclerView booth = (RecyclerView) main.get().findViewById(R.id.user_booth_rv);
        View row = row(booth, 0);
        assertTrue(Steps.shows(row, "20积分"));

        row.findViewById(R.id.off_shelf_tv).performClick();
        View empty = main.get().findViewById(R.id.no_data_linear);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertFalse(server().state.listings.containsKey(listing.sequenceNBR));
        assertEquals("UNUSED", coupon.couponStatus);

        main.get().findViewById(R.id.add_coupon_btn).performClick();
        SimpleBackActivity coupons = openedPage(SimpleBackPage.COUPONLIST).get();
        row((RecyclerView) coupons.findViewById(R.id.recyclerView), 0).findViewById(R.id.sell_tv).performClick();
        SimpleBackActivity sell = openedPage(SimpleBackPage.USECOUPON).get();
        sell.findViewById(R.id.release_btn).performClick();
        // The price field is still empty at this point, so the release is refused and the
        // not_sale_price text shows as a toast.
        assertEquals(string(R.string.not_sale_price), toast());
        waitFor(() -> true);
        type(sell, R.id.phont_et, "25");
        sell.findViewById(R.id.release_btn).performClick();
        waitFor(sell::isFinishing);
        assertEquals("PUBLISHED", coupon.couponStatus);

        // back on the launcher (the coupon list closed), the booth shows it again
        coupons.finish();
        main.pause().resume();
        UserBoothListAdapter adapter = (UserBoothListAdapter) booth.getAdapter();
        // Asking for a sequenceNBR other than the removed listing's keeps a stale row of the old
        // listing from passing this wait; the next wait then checks the new price of 25.
        waitFor(() -> adapter.getItemCount() == 1 && !listing.sequenceNBR.equals(adapter.getItem(0).getSequenceNBR()));
        waitFor(() -> Steps.shows(row(booth, 0), "25积分"));
    }
}
