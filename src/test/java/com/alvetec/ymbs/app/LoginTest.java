/*
 * Covers sign-in. A successful one stores the phone as userId, a non-empty lxtoken and the user
 * row in UserDatabase. The input checks stop a bad form before any token is saved. A wrong
 * password opens a dialog that keeps the screen; its other button clears the password and opens
 * the change-password page with the phone.
 */
package com.alvetec.ymbs.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.ui.activity.ILoginActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

import static com.alvetec.ymbs.app.AccountPages.checks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J04: signing in saves the login, the token and the user; the input checks; a wrong password. */
public class LoginTest extends AppTestCase {

    @Test
    public void signInSavesTokenAndUser() {
        State.User user = signIn();
        SharedPreferences prefs = AppConfig.getSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(user.mobile, prefs.getString("userId", ""));
        assertFalse(prefs.getString("lxtoken", "").isEmpty());
        // The database row is written after the sign-in answer, so the test waits for it instead
        // of reading at once.
        waitFor(() -> new UserDatabase(RuntimeEnvironment.getApplication()).queryInfo() != null);
        assertEquals(user.mobile, new UserDatabase(RuntimeEnvironment.getApplication()).queryInfo().getMobile());
    }

    @Test
    public void checksPhoneAndPassword() {
        ILoginActivity login = Robolectric.buildActivity(ILoginActivity.class).setup().get();
        // Each input pairs with the message at the same index: an empty phone, seven digits (too
        // short), 11 digits starting with 12 (illegal), and a valid new phone with no password
        // typed.
        checks(login, R.id.login_userPhone_text, new String[]{"", "1390000", "12900001234", newPhone()}, new int[]{
                R.string.login_no_userPhone, R.string.login_user_phone_short, R.string.login_user_phone_illeal,
                R.string.login_user_password_no}, () -> click(login, R.id.login_submit_btn));
        // Lets any request the last submit started finish before checking that no token was
        // stored.
        waitFor(() -> true);
        assertTrue(AppConfig.getSharedPreferences(login).getString("lxtoken", "").isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongPasswordOffersRetryOrANewPassword() {
        String phone = newPhone();
        // This user's password is 123456, so the 654321 typed below is wrong.
        server().state.addUser(phone, "123456", null);
        ILoginActivity login = Robolectric.buildActivity(ILoginActivity.class).setup().get();
        type(login, R.id.login_userPhone_text, phone);
        type(login, R.id.user_password_text, "654321");
        click(login, R.id.login_submit_btn);
        // The loading dialog shows first; the retry dialog follows the server's answer.
        waitFor(() -> shownDialog().findViewById(R.id.title_tv) != null);
        Dialog dialog = shownDialog();
        assertEquals("密码错误", text(dialog.findViewById(R.id.title_tv)));
        assertEquals(string(R.string.login_btn_try_again_text), text(dialog.findViewById(R.id.cancel_tv)));
        // The rejected password leaves no stored userId.
        assertEquals("", AppConfig.getSharedPreferences(login).getString("userId", ""));
        assertFalse(login.isFinishing());

        // ok_tv is the choice beside retry: it closes the dialog, empties the password field and
        // opens CHANGEPASSWORD with the phone in the page's argument bundle.
        dialog.findViewById(R.id.ok_tv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", text(login, R.id.user_password_text));
        Intent intent = openedPageIntent(SimpleBackPage.CHANGEPASSWORD);
        assertEquals(phone, intent.getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS).getString("phone"));
    }
}
