/*
 * Checks the home page's call-credit tab. For the signed-in user's own number, it shows the
 * grouped phone number, the carrier label and a five-product grid, and the chosen product's price
 * and sequence number are carried to the pay-method page. The second test covers refusals: a
 * sold-out product, and three bad numbers, each paired with its toast. No page may start for any
 * of them.
 */
package com.alvetec.ymbs.app;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.IMainDirectCallFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static com.alvetec.ymbs.app.BuyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J14: call credit for a phone number, its carrier looked up, its products listed, one chosen. */
public class CallCreditTest extends AppTestCase {

    @Test
    public void choosesCreditForOwnNumber() {
        State.User user = signIn();
        IMainDirectCallFragment call = homePage(startOnTab(0).get(), 0, IMainDirectCallFragment.class);
        waitFor(() -> text(call, R.id.fact_pay_tv).length() > 0);
        // The regex splits an 11-digit mobile into 3-4-4 groups, so 13900001234 is expected as
        // "139 0000 1234".
        assertEquals(user.mobile.replaceAll("(\\d{3})(\\d{4})(\\d{4})", "$1 $2 $3"), text(call, R.id.phont_et));
        assertEquals("中国移动", text(call, R.id.mode_tv));
        RecyclerView grid = (RecyclerView) view(call, R.id.recyclerView);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("9.98", text(call, R.id.fact_pay_tv));

        // Row 3 costs 98.00. The pay page must repeat that price and carry the CM-CALL-100 product
        // in its arguments.
        tapRow(grid, 3);
        assertEquals("98.00", text(call, R.id.fact_pay_tv));
        click(view(call, R.id.pay_method_tv));
        SimpleBackActivity pay = openedPage(SimpleBackPage.CHOOSEPAYMETHOD).get();
        assertEquals("98.00", text(pay, R.id.fact_pay_tv));
        assertEquals(user.mobile, text(pay, R.id.phone_tv));
        assertEquals(string(R.string.choose_pay_method_direct_call), text(pay, R.id.type_tv));
        assertEquals("CM-CALL-100", ((ProductInfo) page(pay).getArguments().getSerializable("info")).getSequenceNBR());
    }

    @Test
    public void refusesBadNumbersAndSoldOutProducts() {
        signIn();
        IMainDirectCallFragment call = homePage(startOnTab(0).get(), 0, IMainDirectCallFragment.class);
        waitFor(() -> text(call, R.id.fact_pay_tv).length() > 0);
        // Row 4 is sold out, so the toast shows and the price stays at the first product's 9.98.
        tapRow((RecyclerView) view(call, R.id.recyclerView), 4);
        assertEquals(string(R.string.not_stock_count), toast());
        assertEquals("9.98", text(call, R.id.fact_pay_tv));

        EditText phone = (EditText) view(call, R.id.phont_et);
        // Each number is paired by index with its toast: empty, seven digits (too short), and
        // eleven digits the app rejects as invalid.
        String[] numbers = {"", "1390000", "12345678901"};
        int[] toasts = {R.string.login_no_userPhone, R.string.login_user_phone_short, R.string.login_user_phone_illeal};
        for (int i = 0; i < numbers.length; i++) {
            phone.setText(numbers[i]);
            // Clearing the toasts before each click makes toast() read this round's message.
            ShadowToast.reset();
            click(view(call, R.id.pay_method_tv));
            // numbers[i] is the failure message, so a failing round names the number that broke
            // it.
            assertEquals(numbers[i], string(toasts[i]), toast());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
