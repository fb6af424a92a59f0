/*
 * Drives the change-password page against the test server's state. Each test reaches the page in
 * one of two ways: from the user centre when signed in, or through UIHelper.showSimpleBack from
 * the login screen with a phone argument. It then asks for an SMS code, types code and passwords
 * through fill, and submits. Success is judged on the server-held user's password and, when signed
 * in, on the cleared userId preference and the login activity started next. The checks test walks
 * each field's error messages in turn and confirms nothing changed.
 */
package com.alvetec.ymbs.app;

import android.os.Bundle;

import com.alvetec.ymbs.app.ui.activity.ILoginActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.utils.UIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

import static com.alvetec.ymbs.app.AccountPages.askCode;
import static com.alvetec.ymbs.app.AccountPages.checks;
import static com.alvetec.ymbs.app.AccountPages.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J07: changing the login password with an SMS code, signed in or from the login screen's "forgot". */
public class ChangePasswordTest extends AppTestCase {

    @Test
    public void changesThePasswordAndSignsOut() {
        State.User user = signIn();
        SimpleBackActivity page = AccountPages.userCenterRow(4);
        askCode(page, R.id.securityCodeBtn);
        fill(page, smsCode(user.mobile), "654321", "654321");
        click(page, R.id.change_new_password_submit_btn);
        // Submitting is asynchronous, so waiting for the page to finish is what lets the
        // server-side password be read back as changed.
        waitFor(page::isFinishing);
        assertEquals("654321", user.password);
        // An empty userId in the app's shared preferences is how signing out is checked; the empty
        // default also covers a removed key.
        assertEquals("", AppConfig.getSharedPreferences(page).getString("userId", ""));
        assertEquals(ILoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordFromTheLoginScreen() {
        String phone = newPhone();
        // The user exists only on the server and nobody signs in, so the page runs without a
        // signed-in session.
        State.User user = server().state.addUser(phone, "123456", null);
        ILoginActivity login = Robolectric.buildActivity(ILoginActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("phone", phone);     // as the wrong-password dialog's "forgot" opens it
        UIHelper.showSimpleBack(login, SimpleBackPage.CHANGEPASSWORD, args);
        // openedPage picks up the SimpleBackActivity that showSimpleBack started from the login
        // activity.
        SimpleBackActivity page = openedPage().get();
        askCode(page, R.id.securityCodeBtn);
        fill(page, smsCode(phone), "654321", "654321");
        click(page, R.id.change_new_password_submit_btn);
        waitFor(page::isFinishing);
        assertEquals("654321", user.password);
        // Unlike the signed-in case, no activity is started after the page closes, so the login
        // screen that opened it stays.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void checksCodeAndPasswords() {
        State.User user = signIn();
        SimpleBackActivity page = AccountPages.userCenterRow(4);
        askCode(page, R.id.securityCodeBtn);
        Runnable submit = () -> click(page, R.id.change_new_password_submit_btn);
        // The code field is left empty while both passwords match, so each checks round below can
        // fail only on the field under test.
        fill(page, "", "654321", "654321");
        // Inputs and expected messages pair by index: empty gives login_seCode_no, "123" gives the
        // too-short message, and "9999" gives the illegal-code message.
        checks(page, R.id.user_seCode_text, new String[]{"", "123", "9999"}, new int[]{R.string.login_seCode_no,
                R.string.login_user_seCode_short, R.string.login_user_seCode_illegal}, submit);
        // With a real code in place, the checks move on to the first password field.
        type(page, R.id.user_seCode_text, smsCode(user.mobile));
        checks(page, R.id.user_change_password_text, new String[]{""}, new int[]{R.string.login_user_password_no}, submit);
        type(page, R.id.user_change_password_text, "654321");
        // A repeat that differs in its last digit (654322 against 654321) must give the not-same
        // message rather than a submit.
        checks(page, R.id.user_new_password_text, new String[]{"", "654322"}, new int[]{R.string.two_password_no,
                R.string.two_password_not_same}, submit);
        waitFor(() -> true);
        // 123456 is the signed-in user's starting password; finding it unchanged shows none of the
        // refused submits reached the server.
        assertEquals("123456", user.password);
        assertFalse(page.isFinishing());
    }

    /**
     * Types code, new password and repeat into their three fields in that order; an empty string
     * leaves a field blank.
     */
    private static void fill(SimpleBackActivity page, String code, String password, String again) {
        type(page, R.id.user_seCode_text, code);
        type(page, R.id.user_change_password_text, password);
        type(page, R.id.user_new_password_text, again);
    }
}
