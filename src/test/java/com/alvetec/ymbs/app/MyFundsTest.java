/*
 * Exercises the my-funds pages, reached from the me tab, against the stub server's fund records.
 * Each test signs in and gives the user a fund made of product and count pairs. It then opens the
 * funds page and works through the usable and used lists, the choose-product and use pages, the
 * use records, the income page or selling back. It checks the screens and then the server state,
 * reading the state under its lock. The useProduct helper holds the steps of using one unit: tap a
 * product, type the phone number, commit and confirm with the payment password.
 */
package com.alvetec.ymbs.app;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J29: my funds (FINANCIALFLOW): usable and used lists, using flow from a fund, use records, income, selling back. */
public class MyFundsTest extends FundTestCase {

    @Test
    public void flowFromAFundTopsUpThePhoneAndItsUseIsListed() {
        State.User user = signIn();
        State.Fund fund = giveFund(user, "CM-FUND-500", 2, "CU-FUND-1024", 1);
        ActivityController<SimpleBackActivity> funds = openFunds(startOnTab(3).get());
        View row = row(tabList(funds.get(), 0), 0);
        assertEquals("移动流量  联通流量  ", text(row, R.id.product_type_text_tv));
        // Two units of the first product and one of the second make three uses, none spent yet,
        // shown as remaining over total.
        assertEquals("3/3", text(row, R.id.product_use_number_tv));
        assertEquals("￥66", text(row, R.id.surplus_tv));

        click(row.findViewById(R.id.use_tv));
        SimpleBackActivity choose = openedPage().get();
        View product = row((RecyclerView) choose.findViewById(R.id.recyclerView), 0);
        assertEquals(string(R.string.choose_foud_product_user_num) + "（2/2）", text(product, R.id.foud_product_use_num_tv));
        SimpleBackActivity use = useProduct(product, user.mobile);
        // Using a unit finishes both the use page and the choose page it came from.
        waitFor(() -> use.isFinishing() && choose.isFinishing());
        synchronized (server().state) {
            assertEquals(1, fund.products.get(0).productCount);
            assertEquals(user.mobile, fund.records.get(0).phone);
            assertEquals(new BigDecimal("48.00"), fund.principal);
        }
        // The row is looked up afresh inside the wait, so the check reads the list as refreshed
        // after the use rather than the row view taken earlier.
        waitFor(() -> "2/3".equals(text(row(tabList(funds.get(), 0), 0), R.id.product_use_number_tv)));

        click(row(tabList(funds.get(), 0), 0).findViewById(R.id.ll_financial_flow_ds));
        SimpleBackActivity records = openedPage().get();
        View record = row((RecyclerView) records.findViewById(R.id.recyclerView), 0);
        assertEquals(user.mobile, text(record, R.id.phone_tv));
        assertEquals("成功", text(record, R.id.call_status_tv));
        assertEquals(string(R.string.coupon_operater_move) + "500M", text(record, R.id.product_value_tv));
        assertEquals(View.GONE, records.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void sellingBackAFundPaysItIntoTheBalanceAndShowsTheIncome() {
        State.User user = signIn();
        State.Fund fund = giveFund(user, "CM-FUND-2048", 4);
        synchronized (server().state) {
            // bought two days ago: two days of interest (200 x 5% / 365 = 0.02 a day)
            fund.lastSettle -= 2 * State.DAY;
        }
        ActivityController<MainActivity> main = startOnTab(3);
        ActivityController<SimpleBackActivity> funds = openFunds(main.get());
        click(row(tabList(funds.get(), 0), 0).findViewById(R.id.rl_order_income));
        SimpleBackActivity income = openedPage().get();
        assertEquals(string(R.string.simple_order_income_title), income.getSupportActionBar().getTitle());
        // The second row of the income list is one day's settlement of 0.02; two such days sum to
        // the 0.04 total.
        View day = row((RecyclerView) income.findViewById(R.id.recyclerView), 1);
        assertEquals("+0.02", text(day, R.id.profit_price_tv));
        assertEquals(string(R.string.balance_detail_REST_SETTLEMENT), text(day, R.id.profit_type_tv));
        assertEquals("￥0.04", text(income, R.id.profit_all_tv));
        income.finish();

        click(row(tabList(funds.get(), 0), 0).findViewById(R.id.buy_tv));
        SimpleBackActivity sell = openedPage().get();
        assertEquals("4/4", text(sell, R.id.product_num_tv));
        click(sell, R.id.confirm_btn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The buy-back dialog shows the principal of 200 and the 0.04 interest, which together
        // give the 200.04 balance checked after.
        assertEquals("￥200", text(confirm.getWindow().getDecorView(), R.id.buy_back_money_tv));
        assertEquals("￥0.04", text(confirm.getWindow().getDecorView(), R.id.flow_add_money_tv));
        click(confirm.getWindow().findViewById(R.id.ok_tv));
        assertFalse(confirm.isShowing());   // no second tap can send the buy-back again
        waitFor(sell::isFinishing);
        synchronized (server().state) {
            assertEquals("LAPSE", fund.accountStatus);
            assertEquals(new BigDecimal("200.04"), user.accountBalance);
        }

        // Once the fund is sold back, the app returns to MainActivity. Delivering that intent to
        // the running activity opens the all-income page, whose total still counts the sold fund's
        // 0.04.
        Intent back = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        main.newIntent(back).pause().resume();
        SimpleBackActivity allIncome = openedPage().get();
        assertEquals(string(R.string.simple_financial_income_title), allIncome.getSupportActionBar().getTitle());
        waitFor(() -> "￥0.04".equals(text(allIncome, R.id.profit_all_tv)));
    }

    @Test
    public void aUsedUpProductCannotBeChosenAndTheFundsLastUseMovesItToTheUsedTab() {
        State.User user = signIn();
        // One unit each of two products: the first use leaves 1/2 and the fund stays on the usable
        // tab.
        State.Fund fund = giveFund(user, "CM-FUND-500", 1, "CU-FUND-500", 1);
        ActivityController<SimpleBackActivity> funds = openFunds(startOnTab(3).get());
        click(row(tabList(funds.get(), 0), 0).findViewById(R.id.use_tv));
        SimpleBackActivity choose = openedPage().get();
        SimpleBackActivity use = useProduct(row((RecyclerView) choose.findViewById(R.id.recyclerView), 0), user.mobile);
        waitFor(() -> use.isFinishing() && "1/2".equals(text(row(tabList(funds.get(), 0), 0), R.id.product_use_number_tv)));
        assertEquals(0, viewPager(funds.get()).getCurrentItem());

        click(row(tabList(funds.get(), 0), 0).findViewById(R.id.use_tv));
        SimpleBackActivity again = openedPage().get();
        // The first product is used up, so tapping it must start no page.
        click(row((RecyclerView) again.findViewById(R.id.recyclerView), 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // a Unicom number for the Unicom product
        useProduct(row((RecyclerView) again.findViewById(R.id.recyclerView), 1), "13012345678");
        // Spending the last unit ends the fund, and the pager turns to the used tab by itself.
        // There the row shows 0/2 and no use button.
        waitFor(() -> viewPager(funds.get()).getCurrentItem() == 1);
        View used = row(tabList(funds.get(), 1), 0);
        assertEquals("0/2", text(used, R.id.product_use_number_tv));
        assertEquals(View.GONE, used.findViewById(R.id.use_tv).getVisibility());
        synchronized (server().state) {
            assertEquals("LAPSE", fund.accountStatus);
        }
    }

    @Test
    public void theServersRefusalToBuyBackIsShown() {
        State.User user = signIn();
        State.Fund fund = giveFund(user, "CM-FUND-500", 1);
        ActivityController<SimpleBackActivity> funds = openFunds(startOnTab(3).get());
        click(row(tabList(funds.get(), 0), 0).findViewById(R.id.buy_tv));
        SimpleBackActivity sell = openedPage().get();
        synchronized (server().state) {
            // sold back meanwhile from another device
            server().state.redeem(user, fund.orderSn);
        }
        // The app still shows the fund as active, so the confirm and its dialog go ahead and the
        // server's refusal comes back as a toast.
        click(sell, R.id.confirm_btn);
        click(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.ok_tv));
        waitFor(() -> "该理财已失效".equals(toast()));
        // Waits a fixed 1500 ms so a late finish of the sell page would be seen; the page must
        // stay open after the refusal.
        waitFor(() -> false, 1500);
        assertFalse(sell.isFinishing());
    }

    @Test
    public void myFundsStillListTheFundsAfterThePageIsRecreated() {
        State.User user = signIn();
        giveFund(user, "CM-FUND-500", 1);
        ActivityController<SimpleBackActivity> funds = openFunds(startOnTab(3).get());
        // The first row is fetched before the recreation, so the check afterwards is about the
        // rebuilt page rather than the first load.
        row(tabList(funds.get(), 0), 0);
        // as on a rotation of the screen
        funds.recreate();
        // Lets pending work run once so the rebuilt page can show its list before the row is read.
        waitFor(() -> true);
        assertEquals("1/1", text(row(tabList(funds.get(), 0), 0), R.id.product_use_number_tv));
    }

    @Test
    public void onlyTheUsedUpProductIsGreyAsTheChoiceListScrolls() {
        State.User user = signIn();
        // Nine products of one unit each; the server then spends the first one, so exactly one row
        // of the choice list should be greyed.
        State.Fund fund = giveFund(user, "CM-FUND-500", 1, "CM-FUND-1024", 1, "CM-FUND-2048", 1, "CU-FUND-500", 1,
                "CU-FUND-1024", 1, "CU-FUND-2048", 1, "CT-FUND-500", 1, "CT-FUND-1024", 1, "CT-FUND-2048", 1);
        synchronized (server().state) {
            server().state.useFund(user, fund.products.get(0).sequenceNBR, user.mobile, 1);
        }
        ActivityController<SimpleBackActivity> funds = openFunds(startOnTab(3).get());
        click(row(tabList(funds.get(), 0), 0).findViewById(R.id.use_tv));
        RecyclerView list = (RecyclerView) openedPage().get().findViewById(R.id.recyclerView);
        int grey = RuntimeEnvironment.getApplication().getResources().getColor(R.color.black_50);
        int greyRows = 0;
        // Rows are counted by the text colour of the flow label across all nine positions, so any
        // row other than the used-up one shown grey makes the count exceed one.
        for (int p = 0; p < 9; p++) {
            if (((TextView) row(list, p).findViewById(R.id.foud_product_flow_tv)).getCurrentTextColor() == grey) greyRows++;
        }
        assertEquals(1, greyRows);
    }

    /** Taps a product of the choose page and uses one unit of it for phone. */
    private static SimpleBackActivity useProduct(View product, String phone) {
        click(product);
        SimpleBackActivity use = openedPage().get();
        typePhone(use, phone);
        click(use, R.id.commit_btn);
        // The use is confirmed with the test user's payment password.
        confirmPassword("123456");
        return use;
    }

    private static ViewPager viewPager(SimpleBackActivity funds) {
        return (ViewPager) funds.findViewById(R.id.viewpager);
    }
}
