package com.alvetec.ymbs.app;

import android.content.SharedPreferences;

import com.alvetec.ymbs.app.db.UserDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J04: signing in saves the login, the token and the user. */
public class LoginTest extends AppTestCase {

    @Test
    public void signInSavesTokenAndUser() {
        State.User user = signIn();
        SharedPreferences prefs = AppConfig.getSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(user.mobile, prefs.getString("userId", ""));
        assertFalse(prefs.getString("lxtoken", "").isEmpty());
        waitFor(() -> new UserDatabase(RuntimeEnvironment.getApplication()).queryInfo() != null);
        assertEquals(user.mobile, new UserDatabase(RuntimeEnvironment.getApplication()).queryInfo().getMobile());
    }
}
