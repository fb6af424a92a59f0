/*
 * Signs in, opens the settings page from the me tab's right button and confirms sign-out in its
 * popup. The test then checks that the popup and the settings page closed, the stored userId is
 * empty and the user table holds no row. Pausing and resuming the main screen then makes the me
 * tab show the guest text and no phone.
 */
package com.alvetec.ymbs.app;

import android.view.View;
import android.widget.PopupWindow;

import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.fragment.PersonFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06: signing out from the settings page's popup removes the stored user; the me tab shows a guest. */
public class LogoutTest extends AppTestCase {

    @Test
    public void signOutLeavesAGuest() {
        State.User user = signIn();
        ActivityController<MainActivity> main = startOnTab(3);
        PersonFragment me = (PersonFragment) main.get().getSupportFragmentManager().findFragmentByTag("me");
        assertEquals(user.mobile, text(me, R.id.person_phone_tv));
        // Lets the me tab finish loading before the settings page opens over it.
        settle();

        me.rightBtn.performClick();
        SimpleBackActivity settings = openedPage().get();
        click(settings, R.id.ll_logout);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_logout).performClick();
        assertFalse(popup.isShowing());
        assertTrue(settings.isFinishing());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_logout).getVisibility());
        assertEquals("", AppConfig.getSharedPreferences(settings).getString("userId", ""));
        UserDatabase db = new UserDatabase(settings);
        db.createTable();   // the sign-out drops the table; the screens create it before they read
        assertNull(db.queryInfo());

        // The pause and resume make the me tab refresh, replacing the signed-in name and phone
        // with the guest state.
        main.pause().resume();
        waitFor(() -> true);
        assertEquals(string(R.string.error_view_noLogin), text(me, R.id.person_nickname_tv));
        assertEquals("", text(me, R.id.person_phone_tv));
    }
}
