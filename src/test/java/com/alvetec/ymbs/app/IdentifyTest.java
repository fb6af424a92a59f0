/*
 * Fills the identity form reached from row 5 of the user centre and submits it. The test checks
 * that the name and ID number reach the server's user and the local database. A second visit must
 * show the number as a disabled hint with no submit button. The other test walks the form's
 * checks: an empty name, an empty ID and a 16-character ID each give their own message, and
 * nothing is stored.
 */
package com.alvetec.ymbs.app;

import android.view.View;
import android.widget.EditText;

import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;

import org.junit.Test;

import stubserver.State;

import static com.alvetec.ymbs.app.AccountPages.checks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J10: verifying the identity with the real name and the ID card number, which then stay locked. */
public class IdentifyTest extends AppTestCase {

    /**
     * An 18-character number, the length the form accepts; the 16-character cut of it in the
     * checks test is rejected as illegal.
     */
    private static final String ID_CARD = "11010519491231002X";

    @Test
    public void verifiesNameAndIdCard() {
        State.User user = signIn();
        SimpleBackActivity page = AccountPages.userCenterRow(5);
        type(page, R.id.true_name_text, "张三");
        type(page, R.id.true_ID_text, ID_CARD);
        click(page, R.id.submit_identify_btn);
        waitFor(page::isFinishing);
        assertEquals("张三", user.userName);
        assertEquals(ID_CARD, user.idCard);
        assertEquals(ID_CARD, new UserDatabase(page).queryInfo().getIdCard());

        SimpleBackActivity again = AccountPages.userCenterRow(5);
        EditText id = (EditText) again.findViewById(R.id.true_ID_text);
        assertEquals(ID_CARD, id.getHint().toString());
        assertFalse(id.isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.submit_identify_btn).getVisibility());
    }

    @Test
    public void checksNameAndIdCard() {
        State.User user = signIn();
        SimpleBackActivity page = AccountPages.userCenterRow(5);
        // Wrapped so that checks can press submit after each input it types.
        Runnable submit = () -> click(page, R.id.submit_identify_btn);
        type(page, R.id.true_ID_text, ID_CARD);
        checks(page, R.id.true_name_text, new String[]{""}, new int[]{R.string.not_input_true_name}, submit);
        type(page, R.id.true_name_text, "张三");
        checks(page, R.id.true_ID_text, new String[]{"", "1101051949123100"}, new int[]{R.string.not_input_idCard,
                R.string.idCard_illegal}, submit);
        // Lets queued requests run before asserting that the server's user still has no ID card.
        waitFor(() -> true);
        assertEquals("", user.idCard);
        assertFalse(page.isFinishing());
    }
}
