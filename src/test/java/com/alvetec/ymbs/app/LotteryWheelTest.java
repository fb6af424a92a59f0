/*
 * Opens the lottery wheel from row 4 of the me tab and spins it with its tv9 button. With 100
 * points, the drawn prize is read back from the server user's score and found in PRIZES. It is
 * then checked against the result text and the one highlighted cell. Closing the result opens the
 * points ledger and updates the me tab's points. With 5 points the spin is refused twice and the
 * score stays unchanged.
 */
package com.alvetec.ymbs.app;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.PersonFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: a spin of the lottery wheel costs points, lands on the prize the server drew and shows it. */
public class LotteryWheelTest extends AppTestCase {

    /**
     * Prizes in cell order; index 7, worth 0 points, is the no-prize cell, so LEVELS has no entry
     * for it.
     */
    private static final int[] PRIZES = {500, 200, 100, 50, 20, 10, 5, 0};
    private static final String[] LEVELS = {"一等奖", "二等奖", "三等奖", "四等奖", "五等奖", "六等奖", "七等奖"};
    private static final int[] CELLS = {R.id.tv1_layout, R.id.tv2_layout, R.id.tv3_layout, R.id.tv4_layout, R.id.tv5_layout,
            R.id.tv6_layout, R.id.tv7_layout, R.id.tv8_layout};

    /**
     * Set by openWheel and kept so the test can pause and resume the main screen after the wheel
     * closes.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void aSpinShowsTheDrawnPrizeAndThenThePointsLedger() {
        State.User user = userWith(100);
        Fragment wheel = openWheel();
        assertEquals("500 积分", text(wheel, R.id.tv1));
        assertEquals("5 积分", text(wheel, R.id.tv7));
        assertEquals("一等奖：500积分", text(wheel, R.id.first_prize_tv));

        wheel.getView().findViewById(R.id.tv9).performClick();
        // A long timeout, because the result dialog shows only once the spin has ended.
        assertTrue(waitFor(() -> result() != null, 30000));
        Dialog result = result();
        int won;
        synchronized (server().state) {
            // The score starts at 100 and a spin costs 10, so a score of 110 means a win of 20.
            won = (int) user.score - 90;
        }
        // For won = 20 the loop stops at level 4, so the text names LEVELS[4] and only tv5_layout
        // is red; a win of 0 ends at 7.
        int level = 0;
        while (PRIZES[level] != won) level++;
        assertEquals(level == 7 ? "谢谢参与" : "恭喜您抽中" + LEVELS[level],
                text(result.findViewById(R.id.content_tv)));
        for (int i = 0; i < CELLS.length; i++) { // the wheel stopped on the prize's cell
            assertEquals(i == level ? R.drawable.red_padding_bg : R.drawable.transparent_padding_bg,
                    shadowOf(wheel.getView().findViewById(CELLS[i]).getBackground()).getCreatedFromResId());
        }

        result.findViewById(R.id.ok_tv).performClick();
        assertTrue(wheel.getActivity().isFinishing());
        main.pause().resume();
        openedPageIntent(SimpleBackPage.INTEGRALDETAILS);
        PersonFragment me = Pages.tab(main);
        // After the 10-point cost the me tab settles on 90 + won, e.g. 110 for a 20-point win.
        waitFor(() -> text(me, R.id.person_grade_integral).equals((90 + won) + "积分"));
    }

    @Test
    public void tooFewPointsForASpin() {
        State.User user = userWith(5);
        Fragment wheel = openWheel();
        wheel.getView().findViewById(R.id.tv9).performClick();
        waitFor(() -> "积分不足".equals(toast()));
        wheel.getView().findViewById(R.id.tv9).performClick(); // the button asks again after a failed spin
        waitFor(() -> "积分不足".equals(toast()));
        assertNull(result());
        synchronized (server().state) {
            // Read under the server lock; the refused spins took no points.
            assertEquals(5, user.score);
        }
    }

    private State.User userWith(int points) {
        State.User user = Pages.signedIn();
        synchronized (server().state) {
            user.score = points;
        }
        return user;
    }

    /** The wheel, opened from its row on the me tab, with its prizes loaded. */
    private Fragment openWheel() {
        main = startOnTab(3);
        PersonFragment me = Pages.tab(main);
        Pages.forgetStarted();
        row(me.rv, 4).performClick();
        Fragment wheel = page(openedPage(SimpleBackPage.LOTTERYTURNABLE).get());
        // The cells stay empty until the prize list arrives.
        waitFor(() -> text(wheel, R.id.tv1).length() > 0);
        return wheel;
    }

    /** The dialog that shows the spin's result. */
    private static Dialog result() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that has a content_tv counts, which passes over the loading
        // dialog.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.content_tv) != null ? dialog : null;
    }
}
