/*
 * Drives the data pool screen on page 3 of the home tab through one purchase. It waits for the
 * first price, then checks the three carrier rows, the package sizes and the two offers. It then
 * picks a second carrier, size and offer, and follows the pay-method button to the pay page. The
 * shown price is count × unit price × discount, so the test checks it after each choice and again
 * on the pay page, where the chosen product arrives as the page's "info" argument.
 */
package com.alvetec.ymbs.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;

import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.IMainFlowTunFragment;

import org.junit.Test;

import static com.alvetec.ymbs.app.BuyScreens.*;
import static org.junit.Assert.assertEquals;

/** J17: a data pool package: carrier, package size (count), offer of that size, price. */
public class DataPoolTest extends AppTestCase {

    @Test
    public void choosesCarrierSizeAndOffer() {
        signIn();
        IMainFlowTunFragment pool = homePage(startOnTab(0).get(), 3, IMainFlowTunFragment.class);
        // The fact-pay text stays empty until the catalogue answer arrives, and the lists are
        // empty before then.
        waitFor(() -> text(pool, R.id.fact_pay_tv).length() > 0);
        RecyclerView carriers = (RecyclerView) view(pool, R.id.recyclerView_top);
        RecyclerView sizes = (RecyclerView) view(pool, R.id.recyclerView_in);
        RecyclerView offers = (RecyclerView) view(pool, R.id.recyclerView_bottom);
        assertEquals(3, carriers.getAdapter().getItemCount());
        assertEquals("3件装 6件装 12件装", text(row(sizes, 0), R.id.original_price_tv) + " "
                + text(row(sizes, 1), R.id.original_price_tv) + " " + text(row(sizes, 2), R.id.original_price_tv));
        assertEquals(2, offers.getAdapter().getItemCount());
        // 3 × 4.50 at 9.5/10
        assertEquals("12.83", text(pool, R.id.fact_pay_tv));

        tapRow(carriers, 1);
        // Offers reload asynchronously after a carrier tap, so the test waits until the first
        // offer belongs to 10010 before tapping, or the taps could land on the old carrier's rows.
        waitFor(() -> "10010".equals(((ProductInfo) ((BGARecyclerViewAdapter) offers.getAdapter()).getItem(0)).getOperatorCode()));
        tapRow(sizes, 1);
        tapRow(offers, 1);
        // 6 × 18.00 at 9/10
        assertEquals("97.20", text(pool, R.id.fact_pay_tv));
        click(view(pool, R.id.pay_method_tv));
        SimpleBackActivity pay = openedPage(SimpleBackPage.CHOOSEPAYMETHOD).get();
        assertEquals("97.20", text(pay, R.id.fact_pay_tv));
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.ll_phone).getVisibility());
        assertEquals("CU-PACK-6x500", ((ProductInfo) page(pay).getArguments().getSerializable("info")).getSequenceNBR());
    }
}
