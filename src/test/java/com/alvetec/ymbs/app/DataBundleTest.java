/*
 * Tests the data bundle page, index 2 of the home tab, against the server's product catalogue. The
 * first test reads the bundles listed for the signed-in user's China Mobile number and checks the
 * price shown for the default and for the chosen bundle. It also checks that the pay-method page
 * repeats the price, number and type. The second test uses withCatalogue to leave China Telecom
 * two sold-out bundles with no promotion. It then types a Telecom number and checks that the list
 * shrinks to two, the sale badge is hidden, and payment is refused.
 */
package com.alvetec.ymbs.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.IMainDirectFlowFragment;

import org.junit.Test;

import stubserver.State;

import static com.alvetec.ymbs.app.BuyScreens.*;
import static org.junit.Assert.assertEquals;

/** J16: a data bundle for the user's number, its carrier's bundles listed, one chosen. */
public class DataBundleTest extends AppTestCase {

    @Test
    public void choosesBundleForOwnNumber() {
        State.User user = signIn();
        IMainDirectFlowFragment flow = homePage(startOnTab(0).get(), 2, IMainDirectFlowFragment.class);
        // The price field fills once the products load; waiting on it keeps the grid from being
        // read empty.
        waitFor(() -> text(flow, R.id.fact_pay_tv).length() > 0);
        assertEquals("中国移动", text(flow, R.id.mode_tv));
        RecyclerView grid = (RecyclerView) view(flow, R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        // 4.90 is the price for the first bundle, selected by default; choosing row 2 below
        // changes it to 28.50.
        assertEquals("4.90", text(flow, R.id.fact_pay_tv));

        tapRow(grid, 2);
        assertEquals("28.50", text(flow, R.id.fact_pay_tv));
        click(view(flow, R.id.pay_method_tv));
        SimpleBackActivity pay = openedPage(SimpleBackPage.CHOOSEPAYMETHOD).get();
        assertEquals("28.50", text(pay, R.id.fact_pay_tv));
        assertEquals(user.mobile, text(pay, R.id.phone_tv));
        assertEquals(string(R.string.choose_pay_method_direct_flow), text(pay, R.id.type_tv));
    }

    @Test
    public void anotherCarriersShorterSoldOutListIsShownAsItIs() {
        withCatalogue(products -> {
            // Flagging CM-FLOW-100 as a promotion makes row 0 show its sale badge for the mobile
            // number.
            products.get("CM-FLOW-100").isPromotion = "Y";
            products.get("CM-FLOW-100").promotionPrice = "4.50";
            // 中国电信 has two bundles, both sold out, with no promotion flag
            products.remove("CT-FLOW-1024");
            for (String p : new String[] {"CT-FLOW-100", "CT-FLOW-500"}) {
                products.get(p).stock = 0;
                products.get(p).isPromotion = "";
            }
        }, () -> {
            signIn();
            IMainDirectFlowFragment flow = homePage(startOnTab(0).get(), 2, IMainDirectFlowFragment.class);
            waitFor(() -> text(flow, R.id.fact_pay_tv).length() > 0);
            RecyclerView grid = (RecyclerView) view(flow, R.id.recyclerView);
            assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.sales_iv).getVisibility());
            tapRow(grid, 2);

            ((EditText) view(flow, R.id.phont_et)).setText("13300001234");
            waitFor(() -> grid.getAdapter().getItemCount() == 2);
            assertEquals(View.GONE, row(grid, 0).findViewById(R.id.sales_iv).getVisibility());
            click(view(flow, R.id.pay_method_tv));
            // Both Telecom bundles have stock 0, so asking to pay shows imain_no_product instead
            // of opening the pay page.
            assertEquals(string(R.string.imain_no_product), toast());
        });
    }
}
