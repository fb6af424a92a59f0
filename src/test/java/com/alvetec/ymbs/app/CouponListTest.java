/*
 * Covers the coupon list page, opened from row 3 of the me tab, for a user who is given one call
 * coupon through Steps. One test shares that coupon through the popup's first platform. It checks
 * that the page closes with a success toast and that the server marks the coupon SHARE. The other
 * expires every server token so that a pull to refresh fails, then checks the empty view's failed
 * message and that the refresh layout is back to idle.
 */
package com.alvetec.ymbs.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;

import org.junit.Test;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J30: my coupons, opened from the me tab, and one given away through a share. */
public class CouponListTest extends AppTestCase {

    @Test
    public void listsMyCouponAndSharesIt() {
        State.User user = signIn();
        State.Coupon coupon = Steps.coupon(user, "CALL");
        row((RecyclerView) startOnTab(3).get().findViewById(R.id.person_recyclerView), 3).performClick();
        SimpleBackActivity page = openedPage(SimpleBackPage.COUPONLIST).get();
        View row = row((RecyclerView) page.findViewById(R.id.recyclerView), 0);
        assertTrue(Steps.shows(row, "代金券-移动话费"));

        row.findViewById(R.id.share_tv).performClick();
        // the first platform, WeChat; the share stand-in reports it done
        row((RecyclerView) popup().findViewById(R.id.share_popup_rv), 0).performClick();
        waitFor(page::isFinishing);
        assertEquals("分享成功", toast());
        assertEquals("SHARE", coupon.couponStatus);
    }

    @Test
    public void stopsSpinningWhenARefreshFails() {
        Steps.coupon(signIn(), "CALL");
        row((RecyclerView) startOnTab(3).get().findViewById(R.id.person_recyclerView), 3).performClick();
        SimpleBackActivity page = openedPage(SimpleBackPage.COUPONLIST).get();
        // Called only for its effect: the first load must be on screen before the tokens expire,
        // or that load would be the one to fail.
        row((RecyclerView) page.findViewById(R.id.recyclerView), 0);
        // the sign-in runs out: a pull to refresh fails, stops spinning and says so
        synchronized (server().state) {
            // An expireAt of 0 puts every token in the past.
            for (State.Token t : server().state.tokens.values()) t.expireAt = 0;
        }
        BGARefreshLayout refresh = (BGARefreshLayout) page.findViewById(R.id.refresh_layout);
        refresh.beginRefreshing();
        waitFor(() -> text(page, R.id.empty_layout_text).equals(string(R.string.widget_empty_load_failed)));
        // Checks that the spinner stopped, not only that the error text appeared.
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());
    }
}
