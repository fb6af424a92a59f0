package com.alvetec.ymbs.app;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.fragment.PersonFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

import static com.alvetec.ymbs.app.AccountPages.click;
import static com.alvetec.ymbs.app.AccountPages.string;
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
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentTabHost tabs = (FragmentTabHost) main.get().findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(3);
        waitFor(() -> true);
        PersonFragment me = (PersonFragment) main.get().getSupportFragmentManager().findFragmentByTag("me");
        assertEquals(user.mobile, ((TextView) me.getView().findViewById(R.id.person_phone_tv)).getText().toString());
        settle();

        me.rightBtn.performClick();
        SimpleBackActivity settings = AccountPages.started();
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

        main.pause().resume();
        waitFor(() -> true);
        assertEquals(string(R.string.error_view_noLogin), ((TextView) me.getView().findViewById(R.id.person_nickname_tv)).getText().toString());
        assertEquals("", ((TextView) me.getView().findViewById(R.id.person_phone_tv)).getText().toString());
    }
}
