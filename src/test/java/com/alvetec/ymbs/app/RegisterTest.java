/*
 * Signs up from the login screen's register button through the stub server, which records the SMS
 * codes it sends and the users it creates. A test fills in the phone and asks for a code. It then
 * types the code read back with smsCode, a password and optionally an inviter's invite code before
 * the title bar action submits. Failed checks and a server refusal leave the page open and the
 * server unchanged.
 */
package com.alvetec.ymbs.app;

import com.alvetec.ymbs.app.ui.activity.ILoginActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;

import static com.alvetec.ymbs.app.AccountPages.action;
import static com.alvetec.ymbs.app.AccountPages.checks;
import static com.alvetec.ymbs.app.AccountPages.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** J03: signing up from the login screen with an SMS code, and the checks of the sign-up form. */
public class RegisterTest extends AppTestCase {

    @Test
    public void signsUpWithTheSmsCodeAndAnInviteCode() {
        // The inviter must exist on the server first, so its invite code can be typed and the new
        // user linked to it by inviterId.
        State.User inviter = server().state.addUser(newPhone(), "123456", null);
        String phone = newPhone();
        SimpleBackActivity register = askCode(registerPage(), phone);
        type(register, R.id.user_seCode_text, smsCode(phone));
        type(register, R.id.user_set_password_text, "abc123");
        type(register, R.id.user_recommend_num_text, inviter.inviteCode);
        action(register);
        waitFor(register::isFinishing);
        assertEquals(string(R.string.success_use_InviteCode), toast());
        State.User user = server().state.userByPhone(phone);
        assertEquals("abc123", user.password);
        assertEquals(inviter.userId, user.inviterId);
    }

    @Test
    public void checksPhoneCodeAndPassword() {
        SimpleBackActivity page = registerPage();
        // Each input is typed in turn and the click must bring up the matching message: empty, too
        // short at 7 digits, and a full 11 digits the app rejects.
        checks(page, R.id.userPhone_text, new String[]{"", "1390000", "12900001234"}, new int[]{R.string.login_no_userPhone,
                R.string.login_user_phone_short, R.string.login_user_phone_illeal}, () -> click(page, R.id.seCodeBtn));
        waitFor(() -> true);
        // No code was recorded for the rejected number, so the check stopped the request before it
        // reached the server.
        assertNull(smsCode("12900001234"));

        String phone = newPhone();
        askCode(page, phone);
        type(page, R.id.user_set_password_text, "abc123");
        checks(page, R.id.user_seCode_text, new String[]{"", "123", "9999"}, new int[]{R.string.login_seCode_no,
                R.string.login_user_seCode_short, R.string.login_user_seCode_illegal}, () -> action(page));
        type(page, R.id.user_seCode_text, smsCode(phone));
        // Only once a valid code is in place does the empty password get its own message; no user
        // is created and the page stays open.
        checks(page, R.id.user_set_password_text, new String[]{""}, new int[]{R.string.login_user_password_no}, () -> action(page));
        waitFor(() -> true);
        assertNull(server().state.userByPhone(phone));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aTakenPhoneShowsTheServersMessage() {
        String phone = newPhone();
        server().state.addUser(phone, "123456", null);
        SimpleBackActivity page = askCode(registerPage(), phone);
        type(page, R.id.user_seCode_text, smsCode(phone));
        type(page, R.id.user_set_password_text, "abc123");
        action(page);
        assertEquals("该手机号已注册", AccountPages.nextToast());
        // The existing user's password is unchanged, so the refused sign-up wrote nothing.
        assertEquals("123456", server().state.userByPhone(phone).password);
        assertFalse(page.isFinishing());
    }

    /** The register page, opened from the login screen's register button. */
    private static SimpleBackActivity registerPage() {
        ILoginActivity login = Robolectric.buildActivity(ILoginActivity.class).setup().get();
        click(login, R.id.login_register_btn);
        return openedPage().get();
    }

    /** Types the phone and asks for a code. */
    private static SimpleBackActivity askCode(SimpleBackActivity page, String phone) {
        type(page, R.id.userPhone_text, phone);
        AccountPages.askCode(page, R.id.seCodeBtn);
        return page;
    }
}
