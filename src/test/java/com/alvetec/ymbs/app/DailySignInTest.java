/*
 * Tests the sign-in page opened from the home tab's sign icon. signedInSince seeds the server-held
 * user with sign-in days before today, so signing in today raises the streak by one. The first
 * test checks the toast, the streak shown as text and as four digit boxes, and the server's
 * points, day and coupon. It then checks that after a resume the icon switches to its
 * already-signed drawable and the page reports the day as done. The second test signs the user in
 * on the server after the tab has loaded, and checks that the page's refusal leaves points and
 * digits untouched.
 */
package com.alvetec.ymbs.app;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: the home tab's sign icon opens the sign-in page, which signs the user in for the day. */
public class DailySignInTest extends AppTestCase {

    @Test
    public void signingInOnTheThirdDayGivesPointsAndACoupon() {
        // Two earlier days plus today make the three-day streak asserted below.
        State.User user = signedInSince(2);
        ActivityController<MainActivity> main = startOnTab(0);
        View icon = Pages.tab(main).getView().findViewById(R.id.btn_menu);
        icon.performClick();
        Fragment page = page(openedPage(SimpleBackPage.SIGN).get());
        waitFor(() -> "签到成功".equals(text(page, R.id.sign_day_info_tv)));
        assertEquals("签到成功，获得5积分，并获得中国移动话费1元话费券", toast());
        assertEquals("已连续签到3天", text(page, R.id.signDays_tv));
        // digits joins the four boxes, so a streak of 3 reads 0003.
        assertEquals("0003", digits(page));
        RecyclerView days = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
        // The day list fills asynchronously; it should have three rows for the three days signed.
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 3);
        synchronized (server().state) {
            assertEquals(5, user.score);
            assertTrue(user.signDays.contains(LocalDate.now().toEpochDay()));
            assertTrue(server().state.coupons.values().stream().anyMatch(c -> c.userId.equals(user.userId)
                    && c.couponName.equals("1元话费券")));
        }

        main.pause().resume();
        // The icon's background is identified by the drawable resource it was created from.
        waitFor(() -> shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.ic_already_sign);
        icon.performClick();
        Fragment again = page(openedPage(SimpleBackPage.SIGN).get());
        assertEquals("已签到!", text(again, R.id.sign_day_info_tv));
        assertEquals("已连续签到3天", text(again, R.id.signDays_tv));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() {
        State.User user = signedInSince(0);
        View icon = Pages.tab(startOnTab(0)).getView().findViewById(R.id.btn_menu);
        settle();
        synchronized (server().state) {
            server().state.signIn(user); // on another phone, after the home tab looked
        }
        icon.performClick();
        Fragment page = page(openedPage(SimpleBackPage.SIGN).get());
        waitFor(() -> "今天已经签到过了".equals(toast()));
        // With no earlier days and the page's sign-in refused, the boxes stay at 0000.
        assertEquals("0000", digits(page));
        synchronized (server().state) {
            // The 5 points come only from the server-side sign-in; the refused one added nothing.
            assertEquals(5, user.score);
        }
    }

    /** The day count the page's four digit boxes show. */
    private static String digits(Fragment page) {
        // Joins the four box texts in this fixed order; boxes reading 0, 0, 0 and 3 give 0003.
        return text(page, R.id.qian_tv) + text(page, R.id.bai_tv) + text(page, R.id.shi_tv) + text(page, R.id.ge_tv);
    }

    /** A signed-in user who signed in on each of the days days before today. */
    private static State.User signedInSince(int days) {
        State.User user = Pages.signedIn();
        synchronized (server().state) {
            // Adds today's epoch day minus i for i from 1 to days, leaving today out for the test
            // to add; with days = 2 that is yesterday and the day before.
            for (int i = 1; i <= days; i++) user.signDays.add(LocalDate.now().toEpochDay() - i);
        }
        return user;
    }
}
