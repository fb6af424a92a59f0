/*
 * Opens the nickname page from the user centre, types a name and triggers the title-bar action. It
 * then checks the server's user, the locally stored user and whether the page closed. A filled
 * name is saved in both places; an empty one brings a toast, keeps the old name and leaves the
 * page open.
 */
package com.alvetec.ymbs.app;

import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;

import org.junit.Test;

import stubserver.State;

import static com.alvetec.ymbs.app.AccountPages.action;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J09: changing the nickname; the page's title-bar action saves it. */
public class NickNameTest extends AppTestCase {

    @Test
    public void savesTheNickname() {
        State.User user = signIn();
        SimpleBackActivity page = AccountPages.userCenterRow(2);
        type(page, R.id.user_info_change_nickname_et, "小明");
        action(page);
        waitFor(page::isFinishing);
        assertEquals("小明", user.nickName);
        assertEquals("小明", new UserDatabase(page).queryInfo().getNickName());
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        State.User user = signIn();
        user.nickName = "老王";
        SimpleBackActivity page = AccountPages.userCenterRow(2);
        type(page, R.id.user_info_change_nickname_et, "");
        action(page);
        assertEquals(string(R.string.no_nick_name), toast());
        // Lets pending work run so that a wrongly sent save would have reached the server before
        // the name is compared.
        waitFor(() -> true);
        assertEquals("老王", user.nickName);
        assertFalse(page.isFinishing());
    }
}
