/*
 * Exercises the fund cart checkout against the stub server. Tiles are added on the find tab, and
 * the checkout page shows the yearly rate, the items and a discounted total. Payment goes either
 * through the balance with a password, or through the WeChat route, whose answer is handed back as
 * an activity result. Each test sets the user's balance under the server state's lock, starts on
 * the me tab until the app has stored that balance, then moves to the find tab. Server-side
 * assertions run inside synchronized blocks on the same state object the stub server updates.
 */
package com.alvetec.ymbs.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.fragment.PayResultFragment;
import com.alvetec.ymbs.app.ui.view.ColorArcProgressBar;
import com.alvetec.ymbs.app.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28: buying the fund cart (BUYMANAGEMONEYINFO): yearly rate, items, payment by balance or WeChat/Alipay. */
public class BuyFundsTest extends FundTestCase {

    @Test
    public void aCartPaidFromTheBalanceBecomesAFund() throws Exception {
        State.User user = signIn();
        MainActivity main = startWithBalance(user, "100");
        ActivityController<SimpleBackActivity> checkout = buyTwoTiles(main);
        SimpleBackActivity buy = checkout.get();
        // The rate bar animates toward its value, so the test waits until its private current
        // value reaches 5.
        waitFor(() -> yearlyRate(buy) == 5f);
        assertEquals(string(R.string.coupon_operater_move) + "流量500M*2", text(buy, R.id.flow_one_tv));
        // Two tiles at 18.00 each make 36.00 with 4.00 saved, a list price of 20.00 per tile. The
        // third tile added on the item page raises this to 54.00 with 6.00 saved.
        assertEquals("确认支付36.00元(已省￥4.00)", text(buy, R.id.buy_submit_btn));
        click(buy, R.id.see_shop_list_tv);
        SimpleBackActivity items = openedPage().get();
        assertEquals("￥36.00", text(items, R.id.all_price_tv));
        click(row((RecyclerView) items.findViewById(R.id.recyclerView), 0).findViewById(R.id.add_iv_s));
        assertEquals("￥54.00", text(items, R.id.all_price_tv));
        items.finish();
        // The total is checked only after pause and resume, once the item page has changed the
        // cart.
        checkout.pause().resume();
        assertEquals("确认支付54.00元(已省￥6.00)", text(buy, R.id.buy_submit_btn));

        payWith(buy, R.id.ll_balance);
        SimpleBackActivity pay = openedPage().get();
        assertEquals("54.00元", text(pay, R.id.fact_pay_tv));
        click(pay, R.id.commit_btn);
        confirmPassword("123456");
        SimpleBackActivity result = openedPage().get();
        assertTrue(page(result).getArguments().getBoolean("payFlag"));
        // The cart is emptied once paid, so the find tab's total reads zero.
        assertEquals("￥0.00", text(main, R.id.price_all));
        synchronized (server().state) {
            // 100 less the 54 paid leaves 46.00. The fund's principal equals the amount paid, and
            // its first product counts the three tiles.
            assertEquals(new BigDecimal("46.00"), user.accountBalance);
            State.Fund fund = fundOf(user);
            assertEquals(new BigDecimal("54.00"), fund.principal);
            assertEquals(3, fund.products.get(0).originalCount);
        }
    }

    @Test
    public void aLowBalanceIsRefusedAndAnUnpaidWeChatPaymentShowsTheFailure() {
        State.User user = signIn();
        SimpleBackActivity buy = buyTwoTiles(startWithBalance(user, "10")).get();

        payWith(buy, R.id.ll_balance);
        // A balance of 10 against a 36.00 total stops the balance route at a toast, and no page is
        // started.
        assertEquals(string(R.string.no_balance_money), toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        payWith(buy, R.id.ll_weixin);
        Intent charge = nextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), charge.getComponent().getClassName());
        // the Ping++ screen (its stand-in) answers as it does when the payment does not go through
        Activity ping = Robolectric.buildActivity(WXPayEntryActivity.class, charge).setup().get();
        shadowOf(buy).receiveResult(charge, shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());
        SimpleBackActivity result = openedPage().get();
        assertFalse(page(result).getArguments().getBoolean("payFlag"));
        assertTrue(page(result) instanceof PayResultFragment);
        synchronized (server().state) {
            State.Order order = lastOrder(user);
            assertEquals("FUND", order.orderType);
            // The order exists, but payStatus "0" marks it unpaid: the balance is untouched and no
            // fund exists for this user.
            assertEquals("0", order.payStatus);
            assertEquals(new BigDecimal("10"), user.accountBalance);
            assertTrue(server().state.funds.values().stream().noneMatch(f -> f.userId.equals(user.userId)));
        }
    }

    @Test
    public void aPaymentRefusedForARunOutLoginClosesItsLoadingDialog() {
        State.User user = signIn();
        SimpleBackActivity buy = buyTwoTiles(startWithBalance(user, "100")).get();
        // the home tab's price lookup closes whichever loading dialog shows 800 ms after its answer
        waitForRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the login's token has run out by the time the user pays
        server().state.clockShift = (server().state.tokenSeconds + 60) * 1000L;
        try {
            Dialog before = ShadowDialog.getLatestDialog();
            payWith(buy, R.id.ll_weixin);
            // the payment's loading dialog, not the login's one before it
            waitFor(() -> ShadowDialog.getLatestDialog() != before
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tipTextView) != null);
            Dialog loading = ShadowDialog.getLatestDialog();
            // The dialog must first show the submit-failure text and then close by itself. The
            // expired login must also leave no page started.
            waitFor(() -> string(R.string.submit_loading_failure).equals(text(loading.findViewById(R.id.tipTextView))));
            waitFor(() -> !loading.isShowing());
        } finally {
            server().state.clockShift = 0;
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFundOrderLeftUnpaidIsPaidAgainFromTheOrdersTab() {
        State.User user = signIn();
        State.Order order;
        synchronized (server().state) {
            State s = server().state;
            // The fund order is created and sent to Alipay without being paid, so it waits in the
            // orders tab. The order is looked up by the order_no that the pay answer gives back.
            order = s.orders.get(s.pay(user, s.newFundOrder(user, orderBody("CM-FUND-500", 2)), "alipay", "").optString("order_no"));
        }
        MainActivity main = startWithBalance(user, "100");
        // Tab 2 holds the orders. The first row's pay button reopens checkout with the same two
        // tiles and the same 36.00 total.
        showTab(main, 2);
        click(row((RecyclerView) main.findViewById(R.id.recyclerView), 0).findViewById(R.id.go_pay_tv));
        SimpleBackActivity buy = openedPage().get();
        assertEquals(string(R.string.coupon_operater_move) + "流量500M*2", text(buy, R.id.flow_one_tv));
        assertEquals("确认支付36.00元(已省￥4.00)", text(buy, R.id.buy_submit_btn));

        payWith(buy, R.id.ll_balance);
        SimpleBackActivity pay = openedPage().get();
        click(pay, R.id.commit_btn);
        confirmPassword("123456");
        openedPage();
        synchronized (server().state) {
            assertEquals("1", order.payStatus);
            assertEquals(new BigDecimal("36.00"), fundOf(user).principal);
            // 100 less 36 leaves 64.00, and the earlier order's payStatus becomes "1".
            assertEquals(new BigDecimal("64.00"), user.accountBalance);
        }
    }

    /** The app started with the user's balance set on the server and taken in by the "me" tab, on the find tab. */
    private static MainActivity startWithBalance(State.User user, String balance) {
        synchronized (server().state) {
            user.accountBalance = new BigDecimal(balance);
        }
        // Starting on tab 3 lets the me tab fetch the profile. The wait compares with compareTo,
        // so "100" matches 100.00 stored with a different scale.
        MainActivity main = startOnTab(3).get();
        waitFor(() -> new BigDecimal(new UserDatabase(main).queryInfo().getAccountBalance()).compareTo(new BigDecimal(balance)) == 0);
        showTab(main, 1);
        return main;
    }

    /** Two China Mobile 500M tiles in the cart, submitted: the checkout page. */
    private static ActivityController<SimpleBackActivity> buyTwoTiles(MainActivity main) {
        // The fund list's first row holds a grid of tiles. Its first tile is tapped twice to put
        // two in the cart before submit opens checkout.
        RecyclerView tiles = (RecyclerView) row((RecyclerView) main.findViewById(R.id.manage_monry_rv), 0).findViewById(R.id.type_rv);
        click(row(tiles, 0));
        click(row(tiles, 0));
        click(main, R.id.submit);
        return openedPage();
    }

    private static void payWith(SimpleBackActivity buy, int way) {
        click(buy, R.id.buy_submit_btn);
        // The pay-way popup shows after the submit button; way is the id of its row, such as
        // ll_balance or ll_weixin.
        click(popup().findViewById(way));
    }

    private static float yearlyRate(SimpleBackActivity buy) throws Exception {
        // Reflection reads the bar's private curValues field, the value its animation has reached
        // so far.
        Field value = ColorArcProgressBar.class.getDeclaredField("curValues");
        value.setAccessible(true);
        return value.getFloat(buy.findViewById(R.id.bar));
    }

    private static State.Fund fundOf(State.User user) {
        // Gives the first fund found for this user in the server's map, or null; callers hold the
        // state lock.
        for (State.Fund f : server().state.funds.values()) if (f.userId.equals(user.userId)) return f;
        return null;
    }
}
