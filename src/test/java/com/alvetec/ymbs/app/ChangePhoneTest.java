/*
 * Exercises the change-phone page reached from the user centre: a new phone is typed, a code is
 * asked for it, and that code plus the current password are submitted. codeFor bundles the opening
 * steps that two tests share. Success is read from the server-held user's mobile and the sign-out
 * that follows. The failure tests check that the page stays open and the mobile is unchanged,
 * whether the app rejects the input or the server answers with its own message.
 */
package com.alvetec.ymbs.app;

import com.alvetec.ymbs.app.ui.activity.ILoginActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;

import org.junit.Test;

import stubserver.State;

import static com.alvetec.ymbs.app.AccountPages.askCode;
import static com.alvetec.ymbs.app.AccountPages.checks;
import static com.alvetec.ymbs.app.AccountPages.nextToast;
import static com.alvetec.ymbs.app.AccountPages.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** J08: changing the login phone with an SMS code sent to the new phone and the password. */
public class ChangePhoneTest extends AppTestCase {

    @Test
    public void changesThePhoneAndSignsOut() {
        State.User user = signIn();
        String phone = newPhone();
        SimpleBackActivity page = codeFor(phone);
        type(page, R.id.user_seCode_text, smsCode(phone));
        type(page, R.id.user_change_password_text, "123456");
        click(page, R.id.change_phone_submit_btn);
        waitFor(page::isFinishing);
        assertEquals(phone, user.mobile);
        assertEquals("", AppConfig.getSharedPreferences(page).getString("userId", ""));
        assertEquals(ILoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksPhoneCodeAndPassword() {
        State.User user = signIn();
        SimpleBackActivity page = AccountPages.userCenterRow(3);
        // The phone checks click the code button, not submit, so the number is validated before
        // any code is sent; 12900001234 has eleven digits but is still refused as illegal.
        checks(page, R.id.login_userPhone_text, new String[]{"", "1390000", "12900001234"}, new int[]{R.string.login_no_userPhone,
                R.string.login_user_phone_short, R.string.login_user_phone_illeal}, () -> click(page, R.id.securityCode_btn));
        waitFor(() -> true);
        // No SMS code recorded for the refused number shows the click never reached the server.
        assertNull(smsCode("12900001234"));

        String phone = newPhone();
        type(page, R.id.login_userPhone_text, phone);
        askCode(page, R.id.securityCode_btn);
        Runnable submit = () -> click(page, R.id.change_phone_submit_btn);
        // The password is filled first so that only the code field can fail in the checks that
        // follow.
        type(page, R.id.user_change_password_text, "123456");
        checks(page, R.id.user_seCode_text, new String[]{"", "123", "9999"}, new int[]{R.string.login_seCode_no,
                R.string.login_user_seCode_short, R.string.login_user_seCode_illegal}, submit);
        type(page, R.id.user_seCode_text, smsCode(phone));
        checks(page, R.id.user_change_password_text, new String[]{""}, new int[]{R.string.login_user_password_no}, submit);
        waitFor(() -> true);
        // After all the refused submits, the user's mobile must still differ from the new phone.
        assertFalse(phone.equals(user.mobile));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        State.User user = signIn();
        String phone = newPhone();
        SimpleBackActivity page = codeFor(phone);
        type(page, R.id.user_seCode_text, smsCode(phone));
        // 654321 is not the signed-in user's password, so the server refuses the change.
        type(page, R.id.user_change_password_text, "654321");
        click(page, R.id.change_phone_submit_btn);
        // The toast carries the server's own message text, 密码错误 (wrong password), rather than an
        // app string resource.
        assertEquals("密码错误", nextToast());
        assertFalse(phone.equals(user.mobile));
        assertFalse(page.isFinishing());
    }

    /** The change-phone page of the user centre, with a code asked for phone. */
    private static SimpleBackActivity codeFor(String phone) {
        SimpleBackActivity page = AccountPages.userCenterRow(3);
        type(page, R.id.login_userPhone_text, phone);
        askCode(page, R.id.securityCode_btn);
        return page;
    }
}
