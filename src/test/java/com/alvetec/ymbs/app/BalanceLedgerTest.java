package com.alvetec.ymbs.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;

import org.junit.Test;

import java.math.BigDecimal;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J33: the balance and its ledger, opened from the me tab, paged to the last row. */
public class BalanceLedgerTest extends AppTestCase {

    @Test
    public void showsTheBalanceAndPagesTheLedgerToTheLastRow() {
        State.User user = signIn();
        synchronized (server().state) {
            for (int i = 0; i < 10; i++) {
                server().state.balance(user, BigDecimal.TEN, "RECHARGE");
            }
            server().state.balance(user, new BigDecimal("-5.5"), "CONSUMPTION");
        }
        Steps.meTabShowing("94.5").get().findViewById(R.id.ll_money).performClick();
        SimpleBackActivity page = openedPage(SimpleBackPage.BALANCEDETAIL).get();
        assertTrue(Steps.shows(page.findViewById(R.id.balance_tv), "94.50"));
        RecyclerView ledger = (RecyclerView) page.findViewById(R.id.recyclerView);
        assertTrue(Steps.shows(row(ledger, 0), "-5.50"));
        assertEquals(10, ledger.getAdapter().getItemCount());

        BGARefreshLayout refresh = (BGARefreshLayout) page.findViewById(R.id.refresh_layout);
        refresh.beginLoadingMore();
        waitFor(() -> ledger.getAdapter().getItemCount() == 11 && !refresh.isLoadingMore());
        assertTrue(Steps.shows(row(ledger, 10), "+10.00"));
        // at the last row there is nothing more to load
        refresh.beginLoadingMore();
        assertFalse(refresh.isLoadingMore());
        waitFor(() -> false, 2000);
        assertEquals(11, ledger.getAdapter().getItemCount());

        // the sign-in runs out: a pull to refresh fails, stops spinning and says so
        synchronized (server().state) {
            for (State.Token t : server().state.tokens.values()) t.expireAt = 0;
        }
        refresh.beginRefreshing();
        waitFor(() -> text(page, R.id.empty_layout_text).equals(string(R.string.widget_empty_load_failed)));
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());

        // the sign-in holds again, the failure notice tapped: the first page shows and the loading ends
        synchronized (server().state) {
            for (State.Token t : server().state.tokens.values()) t.expireAt = Long.MAX_VALUE;
        }
        click(page, R.id.error_layout);
        waitFor(() -> page.findViewById(R.id.error_layout).getVisibility() == View.GONE);
        assertEquals(10, ledger.getAdapter().getItemCount());
        // a load-more that fails, then the notice tapped: the first page once, not added again
        synchronized (server().state) {
            for (State.Token t : server().state.tokens.values()) t.expireAt = 0;
        }
        refresh.beginLoadingMore();
        waitFor(() -> text(page, R.id.empty_layout_text).equals(string(R.string.widget_empty_load_failed)));
        synchronized (server().state) {
            for (State.Token t : server().state.tokens.values()) t.expireAt = Long.MAX_VALUE;
        }
        click(page, R.id.error_layout);
        waitFor(() -> page.findViewById(R.id.error_layout).getVisibility() == View.GONE);
        assertEquals(10, ledger.getAdapter().getItemCount());
    }
}
