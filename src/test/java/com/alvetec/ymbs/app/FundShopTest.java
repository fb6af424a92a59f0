/*
 * Exercises the fund shop on the find tab, where tapping a product tile adds it to the cart held
 * in the static MangeMoneyFragment.gwcList. The cart's total, badge, list and submit button follow
 * that list. The tests show that a repeated tile keeps one cart row with a growing count and that
 * a row stops at 99. They also show that a guest's submit leads to login, and that a new start of
 * the main screen counts from an empty cart.
 */
package com.alvetec.ymbs.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvetec.ymbs.app.ui.activity.ILoginActivity;
import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.MangeMoneyFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J27: the fund shop in the find tab: product types and tiles, cart, clear, submit. */
public class FundShopTest extends FundTestCase {

    @Test
    public void tilesGoIntoTheCartWhichClearsAndSubmits() {
        signIn();
        MainActivity main = startOnTab(1).get();
        View mobile = row((RecyclerView) main.findViewById(R.id.manage_monry_rv), 0);
        assertEquals(string(R.string.coupon_operater_move), text(mobile, R.id.type_name_tv));
        RecyclerView tiles = (RecyclerView) mobile.findViewById(R.id.type_rv);
        assertEquals("500M", text(row(tiles, 0), R.id.original_price_tv));
        assertEquals("售价18.00元", text(row(tiles, 0), R.id.price_tv));

        // Taps tile 0 (18.00), tile 1 and tile 0 again, so 66.00 − 2 × 18.00 gives 30.00 for tile
        // 1.
        click(row(tiles, 0));
        click(row(tiles, 1));
        click(row(tiles, 0));
        assertEquals("￥66.00", text(main, R.id.price_all));
        assertTrue(main.findViewById(R.id.submit).isEnabled());
        click(main, R.id.fabbtn);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_list).getVisibility());
        // the tile tapped again goes to the end of the cart
        View again = row((RecyclerView) main.findViewById(R.id.gouwuche_list), 1);
        // The row of tile 0 holds a count of 2 at 2 × 18.00 = 36.00.
        assertEquals("2", text(again, R.id.item_number_tv_s));
        assertEquals("￥36.00", text(again, R.id.item_show_price_tv_s));
        // A third of tile 0 gives 3 × 18.00 + 30.00 = 84.00.
        click(again.findViewById(R.id.add_iv_s));
        assertEquals("￥84.00", text(main, R.id.price_all));
        // Row 0 is tile 1 with count 1, so its minus removes it, leaving 3 × 18.00 = 54.00 and one
        // entry in gwcList.
        click(row((RecyclerView) main.findViewById(R.id.gouwuche_list), 0).findViewById(R.id.minus_iv_s));
        assertEquals("￥54.00", text(main, R.id.price_all));
        assertEquals(1, MangeMoneyFragment.gwcList.size());

        // The condition never holds, so this runs out the whole 1000 timeout before the clear is
        // tapped.
        waitFor(() -> false, 1000);
        click(main, R.id.shopCar_clear_tv);
        assertEquals("￥0.00", text(main, R.id.price_all));
        assertFalse(main.findViewById(R.id.submit).isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.layout_list).getVisibility());
        assertTrue(MangeMoneyFragment.gwcList.isEmpty());

        // After the clear, one tile is enough to enable submit, and the order page then reads
        // gwcList, whose only entry is tile 2's 2048 product.
        click(row(tiles, 2));
        click(main, R.id.submit);
        openedPageIntent(SimpleBackPage.BUYMANAGEMONEYINFO);
        assertEquals("2048", MangeMoneyFragment.gwcList.get(0).getProductValue());
    }

    @Test
    public void theShopKeepsItsTilesWhileTheFundPagesShowTheirLists() {
        State.User user = signIn();
        // A paid fund of two CU-FUND-1024 units, with one used below under the same lock as the
        // other server-state changes.
        State.Fund fund = giveFund(user, "CU-FUND-1024", 2);
        synchronized (server().state) {
            server().state.useFund(user, fund.products.get(0).sequenceNBR, "13012345678", 1);
        }
        MainActivity main = startOnTab(1).get();
        // Reading a row makes sure the tiles have loaded before the tab is left.
        row(tiles(main), 0);
        showTab(main, 3);
        SimpleBackActivity funds = openFunds(main).get();
        // The use and buy buttons of the first usable fund each open a page whose list must show a
        // row, so the fund pages fill their lists while the shop stays alive.
        click(row(tabList(funds, 0), 0).findViewById(R.id.use_tv));
        row((RecyclerView) openedPage().get().findViewById(R.id.recyclerView), 0);
        click(row(tabList(funds, 0), 0).findViewById(R.id.buy_tv));
        row((RecyclerView) openedPage().get().findViewById(R.id.recyclerView), 0);

        // Back on the shop, the tiles still show the first product, and one tap totals 18.00.
        showTab(main, 1);
        assertEquals("500M", text(row(tiles(main), 0), R.id.original_price_tv));
        click(row(tiles(main), 0));
        assertEquals("￥18.00", text(main, R.id.price_all));
    }

    @Test
    public void aTileStopsAt99AndAGuestIsSentToLogIn() {
        MainActivity main = startOnTab(1).get();
        View tile = row(tiles(main), 0);
        // 99 direct clicks fill the row to the cap, and waitFor(() -> true) lets queued work run
        // before the hundredth click.
        for (int i = 0; i < 99; i++) tile.performClick();
        waitFor(() -> true);
        click(tile);
        assertEquals(string(R.string.shop_full_text), toast());
        assertEquals(99, MangeMoneyFragment.gwcList.get(0).getCount());

        // This test never signs in, so submit starts the login activity instead of an order page.
        click(main, R.id.submit);
        assertEquals(ILoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShopOfANewStartCountsFromAnEmptyCart() {
        // The first start adds two of tile 0 and is destroyed; if the cart outlived it, the badge
        // would read 3 instead of 1.
        ActivityController<MainActivity> first = startOnTab(1);
        click(row(tiles(first.get()), 0));
        click(row(tiles(first.get()), 0));
        first.pause().stop().destroy();

        MainActivity main = startOnTab(1).get();
        click(row(tiles(main), 0));
        // the badge beside the cart button
        ViewGroup cart = (ViewGroup) main.findViewById(R.id.fabbtn).getParent();
        assertEquals("1", text(cart.getChildAt(cart.getChildCount() - 1)));
    }

    /** The tiles of the first product type (China Mobile). */
    private static RecyclerView tiles(MainActivity main) {
        return (RecyclerView) row((RecyclerView) main.findViewById(R.id.manage_monry_rv), 0).findViewById(R.id.type_rv);
    }
}
