/*
 * Covers the choose-pay-method page, for call credit bought from the home tab and for unpaid
 * orders from the orders tab, against the stub server. The tests check the amount to pay as the
 * points offer and a coupon are applied. They then pay from balance with the password and read the
 * order, coupon and balance back from the server state. Other tests hold the state's lock to delay
 * the points rule, or point AppContext.LX_API_HOST at a closed port to lose the server before or
 * after the pay token is fetched.
 */
package com.alvetec.ymbs.app;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.IMainDirectCallFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;

import stubserver.State;

import static com.alvetec.ymbs.app.BuyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J19: paying an order on the payment page: the points offer, a coupon, the balance and its password. */
public class PayOrderTest extends AppTestCase {

    @Test
    public void paysFromBalanceWithACoupon() {
        State.User user = signInHolding("100", 500);
        State.Coupon coupon = discountCoupon(user);
        // The call-credit choice at index 3 comes to 98.00 before any offer.
        SimpleBackActivity pay = callCreditPayPage(startOnTab(0).get(), 3);
        waitFor(() -> text(pay, R.id.radiobtn_1).contains("500"));
        assertEquals(string(R.string.choose_pay_method_can_use) + "500" + string(R.string.choose_pay_method_score_deduction)
                + "5.00" + string(R.string.price_unit_yuan), text(pay, R.id.radiobtn_1));
        click(pay.findViewById(R.id.radiobtn_1));
        // 500 points take off 5.00: 98.00 - 5.00 = 93.00.
        assertEquals("93.00", text(pay, R.id.fact_pay_tv));
        // the coupon list comes in its own answer; until then the coupon option shows no popup
        waitFor(() -> text(pay, R.id.radiobtn_2).equals(string(R.string.choose_pay_method_choose_coupon)));
        click(pay.findViewById(R.id.radiobtn_2));
        tapRow((RecyclerView) popup().findViewById(R.id.coupon_popup_rv), 0);
        // The coupon replaces the points rather than adding to them: 98.00 x 0.9 = 88.20, and the
        // stored order has a coupon deduction of 9.8 and a points deduction of 0.
        assertEquals("88.20", text(pay, R.id.fact_pay_tv));

        chooseBalance(pay);
        SimpleBackActivity balance = openedPage(SimpleBackPage.PAYBALANCE).get();
        // What the balance keeps after paying: 100 - 88.20 = 11.80.
        assertEquals(string(R.string.price_unit_RMB) + "11.80", text(balance, R.id.surplus_tv));
        payWithPassword(balance, "123456");
        openedPage(SimpleBackPage.PAYRESULT);
        State.Order order = lastOrder(user);
        assertEquals("1 88.2 9.8 0", order.payStatus + " " + order.amount.stripTrailingZeros() + " "
                + order.couponTicketDeduction.stripTrailingZeros() + " " + order.scoreDeduction);
        assertEquals("USED", coupon.couponStatus);
        assertEquals(new BigDecimal("11.80"), user.accountBalance);
    }

    @Test
    public void refusesTooLowBalanceAndWrongPassword() {
        State.User user = signInHolding("50", 0);
        MainActivity main = startOnTab(0).get();
        chooseBalance(callCreditPayPage(main, 3));
        // A balance of 50 cannot cover the 98.00 choice, so a toast shows and, a second later, no
        // balance page has been started.
        assertEquals(string(R.string.balance_not_enough), toast());
        waitFor(() -> true, 1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        chooseBalance(callCreditPayPage(main, 0));
        payWithPassword(openedPage(SimpleBackPage.PAYBALANCE).get(), "654321");
        // A wrong password is refused with a toast; no order is created and the balance stays at
        // 50.
        assertEquals(string(R.string.login_password_illegal), toast());
        waitFor(() -> true, 1000);
        assertNull(lastOrder(user));
        assertEquals(new BigDecimal("50"), user.accountBalance);
    }

    @Test
    public void pointsChosenBeforeTheirRuleComesTakeOffWhatTheRuleSays() {
        signInHolding("0", 500);
        MainActivity main = startOnTab(0).get();
        IMainDirectCallFragment call = homePage(main, 0, IMainDirectCallFragment.class);
        waitFor(() -> text(call, R.id.fact_pay_tv).length() > 0);
        final SimpleBackActivity pay;
        synchronized (server().state) {     // the server answers nothing until the block ends
            pay = callCreditPayPage(main, 3);
            click(pay.findViewById(R.id.radiobtn_1));
            // With the rule not yet arrived, choosing points takes nothing off; once it comes, the
            // same choice shows 93.00.
            assertEquals("98.00", text(pay, R.id.fact_pay_tv));
        }
        waitFor(() -> text(pay, R.id.radiobtn_1).contains("500"));
        assertEquals("93.00", text(pay, R.id.fact_pay_tv));
    }

    @Test
    public void aLostConnectionClosesTheLoadingOrShowsTheFailedPayment() throws Exception {
        State.User user = signIn();
        order(user, null, "wx", "CM-CALL-10", 1);
        order(user, "INTELLIGENT", "wx", "CM-SMART-3", 1, "CM-CALL-30", 3);
        MainActivity main = startOnTab(2).get();
        RecyclerView unpaid = orderList(main, R.id.order_contentleftLinear);
        waitFor(() -> unpaid.getAdapter().getItemCount() == 2);
        String host = AppContext.LX_API_HOST;
        String lost;
        // Port 0 lets the system pick a free local port, which is only read and then released,
        // giving an address for a lost server.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            lost = "http://127.0.0.1:" + closed.getLocalPort();     // nothing answers there once closed
        }

        // no pay token comes: the loading closes
        click(row(unpaid, 1).findViewById(R.id.go_pay_tv));
        SimpleBackActivity pay = openedPage(SimpleBackPage.CHOOSEPAYMETHOD).get();
        // Switching the host before the commit makes the pay token request itself fail.
        AppContext.LX_API_HOST = lost;
        click(pay, R.id.commit_btn);
        click(popup().findViewById(R.id.ll_weixin));
        Dialog loading = shownDialog();
        waitFor(() -> string(R.string.submit_loading_timeout).equals(text(loading.findViewById(R.id.tipTextView))));
        // The loading dialog first shows the timeout text and then closes by itself.
        waitFor(() -> !loading.isShowing());

        // the pay token comes, then the payment finds no server: call credit, then the smart top-up
        AppContext.LX_API_HOST = host;
        payLosingTheServerAfterTheToken(pay, lost);
        // The helper leaves the host pointing at the lost address, so it is set back before the
        // next order is paid.
        AppContext.LX_API_HOST = host;
        // Row 0 is the smart top-up, the newer of the two orders.
        click(row(unpaid, 0).findViewById(R.id.go_pay_tv));
        payLosingTheServerAfterTheToken(openedPage(SimpleBackPage.CHOOSEPAYMETHOD).get(), lost);
    }

    /** WeChat chosen on the payment page; once the pay token is asked for, the server is lost: the failure shows. */
    private static void payLosingTheServerAfterTheToken(SimpleBackActivity pay, String lost) {
        click(pay, R.id.commit_btn);
        popup().findViewById(R.id.ll_weixin).performClick();
        // The host is switched only after WeChat is tapped, so the token request goes to the real
        // server and only the later steps find none.
        AppContext.LX_API_HOST = lost;
        // The result page gets a payFlag argument of false for the failed payment.
        assertFalse(page(openedPage(SimpleBackPage.PAYRESULT).get()).getArguments().getBoolean("payFlag"));
    }

    /** A 10%-off call-credit coupon of the user's carrier. */
    private static State.Coupon discountCoupon(State.User user) {
        State.Coupon c = new State.Coupon();
        c.sequenceNBR = "CP" + user.mobile;
        c.userId = user.userId;
        c.couponName = "9折话费券";
        c.couponType = "DISCOUNT_TICKET";
        c.couponValue = "9";
        c.suitableType = "CALL";
        c.operatorCode = "10086";
        c.minOrderAmount = "10";
        // Valid from the server's current time for one day, so the coupon stays usable throughout
        // the test.
        c.startTime = server().state.now();
        c.endTime = c.startTime + State.DAY;
        server().state.coupons.put(c.sequenceNBR, c);
        return c;
    }
}
