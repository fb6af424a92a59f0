/*
 * Registers Contacts as the provider for the contacts authority, so the app's contacts page reads
 * four fixed rows. The test then drives the call credit page through two picks. A landline pick
 * must close the list with an illegal-phone toast and leave the number field as it was. A mobile
 * pick must fill the field with the formatting stripped into spaced digit groups, and the carrier
 * label must update for the new number.
 */
package com.alvetec.ymbs.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.alvetec.ymbs.app.entity.ContantsBean;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.IMainDirectCallFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.alvetec.ymbs.app.BuyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J18: a number picked from the phone's contacts comes back to the page that asked (here call credit). */
public class ContactsTest extends AppTestCase {

    /**
     * The phone's contacts: a landline and a China Unicom mobile written as people write them, and two
     * service numbers that go under "#".
     */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection; MatrixCursor.addRow throws if that
            // projection does not have exactly the three columns each row supplies.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"王五", "+86 186-0000-1234", "wang wu"});
            c.addRow(new Object[]{"单位", "010-6552 3344", "dan wei"});
            c.addRow(new Object[]{"10086", "10086", "10086"});
            c.addRow(new Object[]{"12306", "12306", "12306"});
            return c;
        }

        /**
         * Only query returns data; the write methods do nothing and report no rows changed.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void picksAMobileNumberAndRefusesALandline() {
        // Must run before the page opens, so that its contacts query reaches this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        signIn();
        IMainDirectCallFragment call = homePage(startOnTab(0).get(), 0, IMainDirectCallFragment.class);
        // The carrier label for the signed-in user's number fills in asynchronously; waiting for
        // 中国移动 makes own the settled number.
        waitFor(() -> "中国移动".equals(text(call, R.id.mode_tv)));
        String own = text(call, R.id.phont_et);

        click(view(call, R.id.mail_list_iv));
        SimpleBackActivity contacts = openedPage(SimpleBackPage.CONTANTS).get();
        ListView list = (ListView) contacts.findViewById(R.id.contants_lv);
        // All four provider rows are listed.
        assertEquals(4, list.getAdapter().getCount());
        // the numbers under "#" come last, in the phone's order
        assertEquals("10086", ((ContantsBean) list.getAdapter().getItem(2)).getName());
        assertEquals("12306", ((ContantsBean) list.getAdapter().getItem(3)).getName());
        // As the outcomes below show, position 0 holds the landline 单位 and position 1 the mobile
        // of 王五.
        list.performItemClick(null, 0, 0);
        assertTrue(contacts.isFinishing());
        assertEquals(string(R.string.phone_illegal), toast());
        assertEquals(own, text(call, R.id.phont_et));

        click(view(call, R.id.mail_list_iv));
        contacts = openedPage(SimpleBackPage.CONTANTS).get();
        ((ListView) contacts.findViewById(R.id.contants_lv)).performItemClick(null, 1, 1);
        // The +86 prefix and the dashes are dropped, and the eleven digits are regrouped 3-4-4.
        assertEquals("186 0000 1234", text(call, R.id.phont_et));
        // The new number belongs to China Unicom, so the label changes away from 中国移动.
        waitFor(() -> "中国联通".equals(text(call, R.id.mode_tv)));
    }
}
