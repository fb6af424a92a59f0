package com.alvetec.ymbs.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.ui.activity.ILoginActivity;
import com.alvetec.ymbs.app.ui.server.LoginService;
import com.alvetec.ymbs.app.ui.widget.dialog.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J05: LoginService counts the token's lifetime down and signs in again; a refused sign-in logs out. */
public class StaySignedInTest extends AppTestCase {

    private int tokenSeconds;
    private ServiceController<LoginService> service;
    private SharedPreferences prefs;
    private State.User user;

    /** Signs in with tokens that live two seconds, and starts LoginService with the intent the login sent. */
    @Before
    public void signInWithShortTokens() {
        tokenSeconds = server().state.tokenSeconds;
        server().state.tokenSeconds = 2;
        user = signIn();
        prefs = AppConfig.getSharedPreferences(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoginService.class.getName(), intent.getComponent().getClassName());
        service = Robolectric.buildService(LoginService.class, intent).create().startCommand(0, 1);
    }

    @After
    public void stopService() {
        server().state.tokenSeconds = tokenSeconds;
        service.destroy();
    }

    @Test
    public void signsInAgainWhenTheTokenRunsOut() {
        String first = prefs.getString("lxtoken", "");
        waitFor(() -> false, 300);      // the first countdown's first tick (at once, on its own thread) is over
        long start = System.currentTimeMillis();
        service.startCommand(0, 2);     // a second sign-in starts the service again: one countdown, from the start
        synchronized (server().state) {
            user.nickName = "小明";       // changed since the sign-in: the service fetches the user again
        }
        waitFor(() -> !prefs.getString("lxtoken", "").equals(first));
        assertTrue(System.currentTimeMillis() - start >= 2000);   // no second timer counts down with it
        String second = prefs.getString("lxtoken", "");
        assertEquals(user.userId, token(second).userId);
        UserDatabase db = new UserDatabase(RuntimeEnvironment.getApplication());
        waitFor(() -> "小明".equals(db.queryInfo().getNickName()));
        waitFor(() -> !prefs.getString("lxtoken", "").equals(second));
        assertEquals(user.userId, token(prefs.getString("lxtoken", "")).userId);
        assertEquals(user.mobile, prefs.getString("userId", ""));
    }

    @Test
    public void aRefusedSignInLogsOutAndAsksToSignInAgain() {
        synchronized (server().state) {
            user.mobile = newPhone();     // the login phone was changed on another device
        }
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.service_loaded), text(dialog.findViewById(R.id.dialog_common_message_tv)));
        assertEquals("", prefs.getString("userId", ""));
        UserDatabase db = new UserDatabase(RuntimeEnvironment.getApplication());
        db.createTable();   // the logout drops the table; the screens create it before they read
        assertNull(db.queryInfo());
        waitFor(() -> token(prefs.getString("lxtoken", "")) != null && token(prefs.getString("lxtoken", "")).userId == null);

        dialog.findViewById(R.id.dialog_common_positive_tv).performClick();
        Intent login = nextStartedActivity();
        assertEquals(ILoginActivity.class.getName(), login.getComponent().getClassName());
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    private static State.Token token(String token) {
        synchronized (server().state) {
            return server().state.tokens.get(token);
        }
    }
}
