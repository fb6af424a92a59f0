/*
 * Opens the points ledger from the me tab and checks its rows, empty state and load failure. The
 * point changes and tokens behind them are written straight into the server stub's state, always
 * under its lock.
 */
package com.alvetec.ymbs.app;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.PersonFragment;

import org.junit.Test;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J23: the points ledger lists the user's point changes, newest first, ten a page. */
public class PointsLedgerTest extends AppTestCase {

    @Test
    public void listsThePointChangesPageByPageToTheLastRow() {
        State.User user = Pages.signedIn();
        synchronized (server().state) {
            // Twelve changes in all: eleven +5 sign-ins, then one -10 sweepstake, which is newest
            // and so comes first. With ten a page, the first load shows rows 0 to 9 and the second
            // brings the last two.
            for (int i = 0; i < 11; i++) server().state.score(user, 5, "SIGN_IN_SCORE");
            server().state.score(user, -10, "SWEEPSTAKE");
        }
        Fragment ledger = openLedger();
        RecyclerView rows = (RecyclerView) ledger.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        View newest = row(rows, 0);
        assertEquals("-10", text(newest, R.id.amount_money_tv));
        assertEquals("大转盘抽奖", text(newest, R.id.description_tv));

        BGARefreshLayout refresh = (BGARefreshLayout) ledger.getView().findViewById(R.id.refresh_layout);
        refresh.beginLoadingMore();
        waitFor(() -> rows.getAdapter().getItemCount() == 12 && !refresh.isLoadingMore());
        // Row 11, the twelfth and oldest, is one of the first +5 sign-ins.
        assertEquals("+5", text(row(rows, 11), R.id.amount_money_tv));
        refresh.beginLoadingMore(); // at the last row: no further page is asked for
        // A condition that never holds makes waitFor just let 1.5 seconds pass, giving any load
        // the second call might start time to finish.
        waitFor(() -> false, 1500);
        assertFalse(refresh.isLoadingMore());
        assertEquals(12, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, ledger.getView().findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void anEmptyLedgerSaysSo() {
        Pages.signedIn();
        Fragment ledger = openLedger();
        waitFor(() -> "--".equals(text(ledger, R.id.empty_layout_text)));
        assertEquals(View.VISIBLE, ledger.getView().findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void aLedgerThatFailsToLoadSaysSo() {
        Pages.signedIn();
        synchronized (server().state) {     // the sign-in has run out
            // An expiry of 0 puts every token in the past, so the ledger's request is refused and
            // the failure text shows instead of rows.
            for (State.Token t : server().state.tokens.values()) t.expireAt = 0;
        }
        Fragment ledger = openLedger();
        waitFor(() -> string(R.string.widget_empty_load_failed).equals(text(ledger, R.id.empty_layout_text)));
    }

    /** The ledger, opened from the points area of the me tab. */
    private static Fragment openLedger() {
        PersonFragment me = Pages.meTab();
        me.getView().findViewById(R.id.ll_person_integtal).performClick();
        return page(openedPage(SimpleBackPage.INTEGRALDETAILS).get());
    }
}
