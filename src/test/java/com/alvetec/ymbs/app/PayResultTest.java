/*
 * Drives two payments from the main activity to the pay result page and back, checking the page
 * against the server stub's state. One test pays a direct-flow order from the balance with a
 * password. The other starts a call-credit order through WeChat that does not complete. Each then
 * taps the result page's button, returns to MainActivity and finds the new order in the paid or
 * unpaid list of the orders tab.
 */
package com.alvetec.ymbs.app;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.IMainDirectFlowFragment;
import com.alvetec.ymbs.app.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

import static com.alvetec.ymbs.app.BuyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J20: the pay result page, by what the payment answered, and the way back to the main activity's orders. */
public class PayResultTest extends AppTestCase {

    @Test
    public void successShowsPointsRefreshesUserAndOpensPaidOrders() {
        State.User user = signInHolding("100", 0);
        ActivityController<MainActivity> main = startOnTab(0);
        IMainDirectFlowFragment flow = homePage(main.get(), 2, IMainDirectFlowFragment.class);
        waitFor(() -> text(flow, R.id.fact_pay_tv).length() > 0);
        click(view(flow, R.id.pay_method_tv));
        chooseBalance(openedPage(SimpleBackPage.CHOOSEPAYMETHOD).get());
        payWithPassword(openedPage(SimpleBackPage.PAYBALANCE).get(), "123456");

        SimpleBackActivity result = openedPage(SimpleBackPage.PAYRESULT).get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_pay_success).getVisibility());
        assertEquals(string(R.string.pay_result_success_direct_flow), text(result, R.id.pay_success_result_tv));
        // 4.90 yuan at 1 point a yuan
        waitFor(() -> text(result, R.id.score_tv).length() > 0);
        assertEquals("本次购买赠送积分4分", text(result, R.id.score_tv));
        // The balance is read from the local user database, which the app refreshes after paying:
        // 100 less the 4.90 paid gives 95.1.
        waitFor(() -> "95.1".equals(new UserDatabase(RuntimeEnvironment.getApplication()).queryInfo().getAccountBalance()));

        click(result.findViewById(R.id.pay_success_btn));
        backToMain(main);
        // The success button brings MainActivity to tab 2, whose right-hand list holds the paid
        // orders checked next.
        assertEquals(2, ((FragmentTabHost) main.get().findViewById(android.R.id.tabhost)).getCurrentTab());
        RecyclerView paid = orderList(main.get(), R.id.order_contentRightLinear);
        waitFor(() -> paid.getAdapter().getItemCount() == 1);
        assertEquals(lastOrder(user).orderSn, text(row(paid, 0), R.id.ordersn_tv));
    }

    @Test
    public void unpaidAnswerShowsFailureAndOpensUnpaidOrders() {
        State.User user = signIn();
        ActivityController<MainActivity> main = startOnTab(0);
        SimpleBackActivity pay = callCreditPayPage(main.get(), 0);
        click(pay.findViewById(R.id.commit_btn));
        click(popup().findViewById(R.id.ll_weixin));
        Intent charge = nextStartedActivity();
        WXPayEntryActivity payScreen = Robolectric.buildActivity(WXPayEntryActivity.class, charge).setup().get();
        // The WeChat pay screen is built from the intent the app started, and the result it set is
        // handed back to the pay page by hand, since Robolectric does not return results between
        // activities itself.
        shadowOf(pay).receiveResult(charge, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());

        SimpleBackActivity result = openedPage(SimpleBackPage.PAYRESULT).get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_pay_fail).getVisibility());
        State.Order order = lastOrder(user);
        // The order stays on the server with pay status 0 and its 9.98 amount, so after the fail
        // button it shows in the unpaid list on the left.
        assertEquals("0 9.98", order.payStatus + " " + order.amount);

        click(result.findViewById(R.id.pay_fail_btn));
        backToMain(main);
        RecyclerView unpaid = orderList(main.get(), R.id.order_contentleftLinear);
        waitFor(() -> unpaid.getAdapter().getItemCount() == 1);
        assertEquals(order.orderSn, text(row(unpaid, 0), R.id.ordersn_tv));
    }
}
