/*
 * Works the smart top-up tab of the home page: the plan tiles, the monthly value stepped with plus
 * and minus, and the price they give. It then checks the pay-method page and its schedule dialog.
 * The price shown is months times monthly value times the plan's discount, checked after each
 * change of plan, value or phone number. withCatalogue cuts the stub's products for one test,
 * leaving a carrier fewer plans or no monthly values.
 */
package com.alvetec.ymbs.app;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.IMainIntelligentPayFragment;

import org.junit.Test;

import static com.alvetec.ymbs.app.BuyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J15: the smart monthly top-up: a plan (months, discount), the monthly value, the price. */
public class SmartPayTest extends AppTestCase {

    @Test
    public void choosesPlanAndMonthlyValue() {
        signIn();
        IMainIntelligentPayFragment smart = homePage(startOnTab(0).get(), 1, IMainIntelligentPayFragment.class);
        // Plans and values load from the server after the tab opens, so the first monthly value of
        // 10 only shows once they arrive.
        waitFor(() -> "10".equals(count(smart)));
        RecyclerView plans = (RecyclerView) view(smart, R.id.recyclerView);
        assertEquals(3, plans.getAdapter().getItemCount());
        // 3 months of 10 yuan at 9.8/10
        assertEquals("3" + string(R.string.imain_intelligent_pay_hint) + "30.00" + string(R.string.price_unit_yuan),
                text(smart, R.id.hint_tv));
        assertEquals("29.40", text(smart, R.id.fact_pay_tv));

        click(view(smart, R.id.add_iv));
        assertEquals("30", count(smart));
        // 3 months of 30 yuan is 90.00, and 90 × 0.98 gives 88.20.
        assertEquals("88.20", text(smart, R.id.fact_pay_tv));
        tapRow(plans, 1);
        // Plan 1 is the 6-month plan, as the month count below shows: 6 × 30 = 180 yuan shown as
        // 171.00, that is 9.5/10.
        waitFor(() -> "171.00".equals(text(smart, R.id.fact_pay_tv)));
        click(view(smart, R.id.add_iv));
        click(view(smart, R.id.add_iv));
        // Two more steps reach 100: 6 × 100 = 600 at the same 9.5/10 gives 570.00.
        assertEquals("570.00", text(smart, R.id.fact_pay_tv));     // 100 yuan, on promotion at 98 for one month

        click(view(smart, R.id.pay_method_tv));
        SimpleBackActivity pay = openedPage(SimpleBackPage.CHOOSEPAYMETHOD).get();
        assertEquals("570.00", text(pay, R.id.fact_pay_tv));
        assertEquals(string(R.string.choose_pay_method_intelligent), text(pay, R.id.type_tv));
        // The pay page gets the choice as the serialized ProductInfo under the info key; its plan,
        // product and month count must match the tile and value picked.
        ProductInfo info = (ProductInfo) page(pay).getArguments().getSerializable("info");
        assertEquals("CM-SMART-6 CM-CALL-100 6", info.getIntelligentSequenceNBR() + " " + info.getSequenceNBR() + " " + info.getProductMonthCount());

        // the title bar's rule action: the schedule of the 6 monthly charges
        AccountPages.action(pay);
        RecyclerView months = (RecyclerView) shownDialog().findViewById(R.id.recyclerView);
        assertEquals(6, months.getAdapter().getItemCount());
        assertEquals(string(R.string.price_unit_RMB) + "100", text(row(months, 5), R.id.money_tv));
        // Only the day-of-month suffix is fixed, so the rest of the date is not compared.
        assertTrue(text(row(months, 5), R.id.date_tv).endsWith("12日"));   // the server's charge day
    }

    @Test
    public void guestSeesTheDefaultCarriersPlans() {
        IMainIntelligentPayFragment smart = homePage(startOnTab(0).get(), 1, IMainIntelligentPayFragment.class);
        waitFor(() -> "10".equals(count(smart)));
        assertEquals(3, ((RecyclerView) view(smart, R.id.recyclerView)).getAdapter().getItemCount());
        // its five monthly values, then round again
        for (int i = 0; i < 5; i++) click(view(smart, R.id.add_iv));
        // Five steps of plus bring the value back to 10, so the values wrap round instead of
        // stopping at the largest.
        assertEquals("10", count(smart));
    }

    @Test
    public void anotherCarriersShorterPlanListStartsFromItsFirstPlan() {
        // 中国电信 has no 12-month plan
        withCatalogue(products -> products.remove("CT-SMART-12"), () -> {
            signIn();
            IMainIntelligentPayFragment smart = homePage(startOnTab(0).get(), 1, IMainIntelligentPayFragment.class);
            waitFor(() -> "10".equals(count(smart)));
            RecyclerView plans = (RecyclerView) view(smart, R.id.recyclerView);
            tapRow(plans, 2);
            // Choosing the third plan first makes the switch visible. After the 13300001234
            // number, the list shrinks to two tiles and the price goes back to the first plan's
            // 29.40.
            waitFor(() -> "108.00".equals(text(smart, R.id.fact_pay_tv)));

            ((EditText) view(smart, R.id.phont_et)).setText("13300001234");
            waitFor(() -> plans.getAdapter().getItemCount() == 2);
            waitFor(() -> "29.40".equals(text(smart, R.id.fact_pay_tv)));
        });
    }

    @Test
    public void plansWithoutMonthlyValuesCanNeitherBeCountedNorPaid() {
        // 中国移动 has no call credit on sale, so no monthly values come for its plans
        withCatalogue(products -> products.values().removeIf(p -> p.sequenceNBR.startsWith("CM-CALL")), () -> {
            signIn();
            IMainIntelligentPayFragment smart = homePage(startOnTab(0).get(), 1, IMainIntelligentPayFragment.class);
            RecyclerView plans = (RecyclerView) view(smart, R.id.recyclerView);
            waitFor(() -> plans.getAdapter().getItemCount() == 3);
            // Lets the value requests finish, so the count read next is the final one before
            // stepping.
            waitForRequests();
            String shown = count(smart);
            click(view(smart, R.id.add_iv));
            click(view(smart, R.id.reduce_iv));
            // With no monthly values there is nothing to step to, so plus then minus leaves what
            // was shown, and asking to pay is refused with the no-product toast.
            assertEquals(shown, count(smart));
            click(view(smart, R.id.pay_method_tv));
            assertEquals(string(R.string.imain_no_product), toast());
        });
    }

    /** The monthly value between "-" and "+" (the plan tiles have a count_tv of their own). */
    private static String count(IMainIntelligentPayFragment smart) {
        return text((android.view.View) view(smart, R.id.add_iv).getParent(), R.id.count_tv);
    }
}
