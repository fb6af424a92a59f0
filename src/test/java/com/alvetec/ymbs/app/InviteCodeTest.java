/*
 * Builds a small invite tree on the server and opens the invite page from row 2 of the me tab. The
 * test checks the per-level counts and the shown invite code, and that the copy button puts the
 * code on the clipboard with a toast.
 */
package com.alvetec.ymbs.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.PersonFragment;

import org.junit.Test;

import stubserver.State;

import static org.junit.Assert.assertEquals;

/** J13: the invite page shows how many people the user brought in on each level, and copies the code. */
public class InviteCodeTest extends AppTestCase {

    @Test
    public void showsInvitesPerLevelAndCopiesTheCode() {
        State.User user = Pages.signedIn();
        // The signed-in user invites two users and the first of them invites a third, so the
        // levels read 2, 1 and 0.
        synchronized (server().state) {
            State.User first = server().state.addUser(newPhone(), "123456", user);
            server().state.addUser(newPhone(), "123456", user);
            server().state.addUser(newPhone(), "123456", first);
        }
        PersonFragment me = Pages.meTab();
        row(me.rv, 2).performClick();
        Fragment page = page(openedPage(SimpleBackPage.RECOMMENDCODE).get());
        // The line is filled by a request, and the separator shows that the answer has arrived.
        waitFor(() -> text(page, R.id.invite_info_tv).contains("|"));
        assertEquals("一级邀请：2人|二级邀请：1人|三级邀请：0人", text(page, R.id.invite_info_tv));
        assertEquals(user.inviteCode, text(page, R.id.recommend_tv));

        page.getView().findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.inviteCode, clipboard.getText().toString());
        assertEquals("复制成功", toast());
    }
}
