/*
 * Drives the orders tab, tab 2 of the main activity, against orders placed in the stub server.
 * Unpaid and paid orders sit in two panes, each a refreshable list that the tests wait on by item
 * count. The type filter is a number picker in a popup, and paying an unpaid order again goes
 * through the choose-pay-method, balance and result pages. Lists show the newest order first, as
 * the order numbers asserted row by row bear out.
 */
package com.alvetec.ymbs.app;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stubserver.State;

import static com.alvetec.ymbs.app.BuyScreens.*;
import static org.junit.Assert.assertEquals;

/** J25: the orders tab: unpaid and paid lists, the type filter, paging, paying again, the smart-pay schedule. */
public class OrdersTest extends AppTestCase {

    @Test
    public void listsUnpaidAndPaidOrdersByType() {
        State.User user = signInHolding("100", 0);
        // The order paid by "virtual" is the one the paid list shows; the two "wx" orders stay
        // unpaid.
        State.Order call = order(user, null, "wx", "CM-CALL-10", 1);
        State.Order smart = order(user, "INTELLIGENT", "wx", "CM-SMART-3", 1, "CM-CALL-30", 3);
        State.Order flow = order(user, null, "virtual", "CM-FLOW-100", 1);
        MainActivity main = startOnTab(2).get();
        RecyclerView unpaid = orderList(main, R.id.order_contentleftLinear);
        waitFor(() -> unpaid.getAdapter().getItemCount() == 2);
        // Newest first: the smart order, placed second, sits above the call order.
        assertEquals(smart.orderSn, text(row(unpaid, 0), R.id.ordersn_tv));
        assertEquals(call.orderSn, text(row(unpaid, 1), R.id.ordersn_tv));

        // the schedule of the smart top-up: one charge a month for its 3 months
        click(row(unpaid, 0).findViewById(R.id.back_rule_rv));
        Dialog schedule = shownDialog();
        RecyclerView months = (RecyclerView) schedule.findViewById(R.id.recyclerView);
        // The product held three times gives three rows, each at 30.
        assertEquals(3, months.getAdapter().getItemCount());
        assertEquals(string(R.string.price_unit_RMB) + "30", text(row(months, 1), R.id.money_tv));
        schedule.dismiss();

        click(main.findViewById(R.id.already_pay_tv));
        RecyclerView paid = orderList(main, R.id.order_contentRightLinear);
        waitFor(() -> paid.getAdapter().getItemCount() == 1);
        assertEquals(flow.orderSn, text(row(paid, 0), R.id.ordersn_tv));

        // type filter "call credit": the unpaid call order alone, no paid one
        click(main.findViewById(R.id.choose_type_tv));
        ((NumberPicker) popup().findViewById(R.id.picker_options_np)).setValue(3);
        click(popup().findViewById(R.id.picker_confirm_tv));
        waitFor(() -> unpaid.getAdapter().getItemCount() == 1);
        assertEquals(call.orderSn, text(row(unpaid, 0), R.id.ordersn_tv));
        // The paid pane is filtered too, and with no paid call order it shows the empty-data text.
        waitFor(() -> text(main.findViewById(R.id.order_contentRightLinear), R.id.empty_layout_text)
                .equals(string(R.string.widget_empty_no_data)));
    }

    @Test
    public void keepsBothListsThroughARecreation() {
        State.User user = signInHolding("100", 0);
        State.Order call = order(user, null, "wx", "CM-CALL-10", 1);
        State.Order flow = order(user, null, "virtual", "CM-FLOW-100", 1);
        ActivityController<MainActivity> main = startOnTab(2);
        click(main.get(), R.id.already_pay_tv);
        waitFor(() -> orderList(main.get(), R.id.order_contentRightLinear).getAdapter().getItemCount() == 1);
        // Leaving for tab 3 before recreating means tab 2's fragment is built again when shown, so
        // both lists must come back after the recreation.
        showTab(main.get(), 3);
        main.recreate();            // e.g. turned on the me tab: the screen is built again from its saved state
        showTab(main.get(), 2);
        RecyclerView unpaid = orderList(main.get(), R.id.order_contentleftLinear);
        waitFor(() -> unpaid.getAdapter().getItemCount() == 1);
        assertEquals(call.orderSn, text(row(unpaid, 0), R.id.ordersn_tv));
        click(main.get(), R.id.already_pay_tv);
        RecyclerView paid = orderList(main.get(), R.id.order_contentRightLinear);
        waitFor(() -> paid.getAdapter().getItemCount() == 1);
        assertEquals(flow.orderSn, text(row(paid, 0), R.id.ordersn_tv));
    }

    @Test
    public void pagesToTheLastRow() {
        State.User user = signIn();
        State.Order first = order(user, null, "wx", "CM-FLOW-100", 1);
        // Twelve unpaid orders in all, with a page size of ten as the first wait shows; the first
        // order placed is the oldest and so ends up last.
        for (int i = 1; i < 12; i++) order(user, null, "wx", "CM-FLOW-100", 1);
        MainActivity main = startOnTab(2).get();
        RecyclerView unpaid = orderList(main, R.id.order_contentleftLinear);
        BGARefreshLayout refresh = (BGARefreshLayout) main.findViewById(R.id.order_contentleftLinear).findViewById(R.id.refresh_layout);
        waitFor(() -> unpaid.getAdapter().getItemCount() == 10);
        refresh.beginLoadingMore();
        // Loading more brings the remaining two and must also end the loading state.
        waitFor(() -> unpaid.getAdapter().getItemCount() == 12 && !refresh.isLoadingMore());

        // a type chosen after paging shows the first page again, in place of the rows shown
        click(main.findViewById(R.id.choose_type_tv));
        ((NumberPicker) popup().findViewById(R.id.picker_options_np)).setValue(2);
        click(popup().findViewById(R.id.picker_confirm_tv));
        // The wait never succeeds; it lets 2000 ms pass so any stray extra page would have arrived
        // before the count is checked.
        waitFor(() -> false, 2000);
        // All twelve orders are of the flow type chosen, so a fresh first page holds ten; twelve
        // would mean the old rows stayed.
        assertEquals(10, unpaid.getAdapter().getItemCount());

        refresh.beginLoadingMore();
        waitFor(() -> unpaid.getAdapter().getItemCount() == 12 && !refresh.isLoadingMore());
        assertEquals(first.orderSn, text(row(unpaid, 11), R.id.ordersn_tv));
        // A third load-more finds nothing past the twelfth order: the count stays put and the
        // loading state is cleared.
        refresh.beginLoadingMore();
        waitFor(() -> false, 2000);
        assertEquals(12, unpaid.getAdapter().getItemCount());
        assertEquals(false, refresh.isLoadingMore());
    }

    @Test
    public void showsTheOrdersOfATypeChosenAfterAnEmptyRefresh() {
        State.User user = signIn();
        State.Order call = order(user, null, "wx", "CM-CALL-10", 1);
        MainActivity main = startOnTab(2).get();
        View pane = main.findViewById(R.id.order_contentleftLinear);
        RecyclerView unpaid = orderList(main, R.id.order_contentleftLinear);
        waitFor(() -> unpaid.getAdapter().getItemCount() == 1);
        // no unpaid flow order, and a pull to refresh still finds none
        click(main.findViewById(R.id.choose_type_tv));
        ((NumberPicker) popup().findViewById(R.id.picker_options_np)).setValue(2);
        click(popup().findViewById(R.id.picker_confirm_tv));
        // The empty text confirms the filtered query returned nothing before the pull to refresh,
        // which also returns nothing.
        waitFor(() -> text(pane, R.id.empty_layout_text).equals(string(R.string.widget_empty_no_data)));
        ((BGARefreshLayout) pane.findViewById(R.id.refresh_layout)).beginRefreshing();
        waitFor(() -> false, 2000);

        // all types again: the call order shows and the loading notice goes
        click(main.findViewById(R.id.choose_type_tv));
        ((NumberPicker) popup().findViewById(R.id.picker_options_np)).setValue(0);
        click(popup().findViewById(R.id.picker_confirm_tv));
        // The error layout going away means the loading notice left by the empty refresh is
        // cleared once the all-types query brings the call order back.
        waitFor(() -> pane.findViewById(R.id.error_layout).getVisibility() == View.GONE);
        assertEquals(call.orderSn, text(row(unpaid, 0), R.id.ordersn_tv));
    }

    @Test
    public void paysAnUnpaidOrderAgainFromBalance() {
        State.User user = signInHolding("100", 0);
        State.Order call = order(user, null, "wx", "CM-CALL-100", 1);
        MainActivity main = startOnTab(2).get();
        RecyclerView unpaid = orderList(main, R.id.order_contentleftLinear);
        waitFor(() -> unpaid.getAdapter().getItemCount() == 1);
        click(row(unpaid, 0).findViewById(R.id.go_pay_tv));

        SimpleBackActivity pay = openedPage(SimpleBackPage.CHOOSEPAYMETHOD).get();
        // CM-CALL-100 comes to 98.00 on the pay page, and the balance of 100 leaves 2.00 after
        // paying, as asserted below.
        assertEquals("98.00", text(pay, R.id.fact_pay_tv));
        // The bottom choice bar stays hidden when an existing order is paid again.
        assertEquals(View.GONE, pay.findViewById(R.id.rl_choose_bottom).getVisibility());
        chooseBalance(pay);
        payWithPassword(openedPage(SimpleBackPage.PAYBALANCE).get(), "123456");
        openedPage(SimpleBackPage.PAYRESULT);
        assertEquals("1", call.payStatus);
        assertEquals(new BigDecimal("2.00"), user.accountBalance);
    }
}
