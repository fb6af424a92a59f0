/*
 * Tests cashing out the balance. cashPage credits the user on the stub server, opens the ledger
 * from the me tab and then the cash page, and checks the cashable amount shown. fill types the
 * name, account and amount and presses submit. One test picks a bank in the picker, cashes 30 out
 * of 100, and checks both the bill list and the server's record. The other checks two refusals
 * that leave the server untouched, then a WeChat cash-out.
 */
package com.alvetec.ymbs.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.BalanceCashFragment;

import org.junit.Test;

import java.math.BigDecimal;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J34: cashing the balance out, from the ledger's cash button to the list of cash-out bills. */
public class CashOutTest extends AppTestCase {

    /** A signed-in user with balance yuan, on the cash-out page reached from the me tab and the ledger. */
    private static SimpleBackActivity cashPage(State.User user, String balance) {
        synchronized (server().state) {
            server().state.balance(user, new BigDecimal(balance), "RECHARGE");
        }
        Steps.meTabShowing(balance).get().findViewById(R.id.ll_money).performClick();
        openedPage(SimpleBackPage.BALANCEDETAIL).get().findViewById(R.id.cash_tv).performClick();
        SimpleBackActivity page = openedPage(SimpleBackPage.BALANCECASH).get();
        // The expected text appends ".00" to the balance string, so callers pass whole yuan such
        // as "100".
        assertTrue(Steps.shows(page.findViewById(R.id.balance_cash_balance_tv), "可提现余额：￥" + balance + ".00"));
        return page;
    }

    private static void fill(SimpleBackActivity page, String name, String account, String money) {
        type(page, R.id.balance_cash_name_et, name);
        type(page, R.id.balance_cash_account_et, account);
        type(page, R.id.balance_cash_money_et, money);
        waitFor(() -> true);
        page.findViewById(R.id.balance_cash_submit_btn).performClick();
    }

    @Test
    public void cashesOutToABankCardAndListsTheBill() {
        State.User user = signIn();
        SimpleBackActivity page = cashPage(user, "100");
        page.findViewById(R.id.balance_cash_bank_rb).performClick();
        // The bank list is a static field on the fragment, filled from the server after the bank
        // option is chosen. The picker can only be set once the list has entries.
        waitFor(() -> BalanceCashFragment.infoList != null && !BalanceCashFragment.infoList.isEmpty());
        page.findViewById(R.id.balance_cash_bank_ll).performClick();
        View banks = popup();
        // Finds the index of the entry whose location code is CMB and sets the picker to it before
        // confirming.
        for (int i = 0; i < BalanceCashFragment.infoList.size(); i++) {
            if (BalanceCashFragment.infoList.get(i).getLocationCode().equals("CMB")) {
                ((NumberPicker) banks.findViewById(R.id.picker_options_np)).setValue(i);
            }
        }
        banks.findViewById(R.id.picker_confirm_tv).performClick();
        assertTrue(Steps.shows(page.findViewById(R.id.balance_cash_bank_tv), "招商银行"));
        fill(page, "张三", "6222 0000 1111 2222", "30");

        SimpleBackActivity bills = openedPage(SimpleBackPage.BALANCEBILLLIST).get();
        assertEquals(string(R.string.complite_balance_cash), toast());
        View row = row((RecyclerView) bills.findViewById(R.id.recyclerView), 0);
        // The list masks the account's middle digits, while the server keeps the number with its
        // spaces removed: "6222 0000 1111 2222" is stored as 6222000011112222.
        assertTrue(Steps.shows(row, "6222********2222"));
        assertTrue(Steps.shows(row, "￥30"));
        State.CashOut bill = server().state.cashOuts.get(server().state.cashOuts.size() - 1);
        assertEquals(user.userId, bill.userId);
        assertEquals("bank", bill.applayType);
        assertEquals("CMB", bill.openBank);
        assertEquals("张三", bill.transferName);
        assertEquals("6222000011112222", bill.transferAccount);
        // 100 less the 30 cashed out leaves 70 cashable.
        assertEquals(0, user.cashoutBalance.compareTo(new BigDecimal(70)));
    }

    @Test
    public void refusesMissingDetailsAndAnAmountAboveTheBalanceThenCashesOutToWeChat() {
        State.User user = signIn();
        SimpleBackActivity page = cashPage(user, "50");
        // An empty amount is refused as incomplete, and 60 against a balance of 50 as too much.
        fill(page, "张三", "zhangsan@example.com", "");
        assertEquals(string(R.string.no_complite_balance_cash), toast());
        fill(page, "张三", "zhangsan@example.com", "60");
        assertEquals(string(R.string.no_enough_balance_cash), toast());
        // After two seconds the server still holds no bill for this user, and 50 is still
        // cashable.
        waitFor(() -> false, 2000);
        for (State.CashOut c : server().state.cashOuts) {
            assertTrue(!c.userId.equals(user.userId));
        }
        assertEquals(0, user.cashoutBalance.compareTo(new BigDecimal(50)));

        // Choosing the WeChat option lets a plain account name stand as the payee, shown on the
        // bill's row.
        page.findViewById(R.id.balance_cash_wx_rb).performClick();
        fill(page, "李四", "lisi_wx", "20");
        View row = row((RecyclerView) openedPage(SimpleBackPage.BALANCEBILLLIST).get().findViewById(R.id.recyclerView), 0);
        assertTrue(Steps.shows(row, "李四"));     // the payee of a WeChat bill
        assertTrue(Steps.shows(row, "￥20"));
    }
}
