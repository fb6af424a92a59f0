package com.alvetec.ymbs.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.BalanceCashFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34: cashing the balance out, from the ledger's cash button to the list of cash-out bills. */
public class CashOutTest extends AppTestCase {

    /** A signed-in user with balance yuan, on the cash-out page reached from the me tab and the ledger. */
    private static SimpleBackActivity cashPage(State.User user, String balance) {
        synchronized (server().state) {
            server().state.balance(user, new BigDecimal(balance), "RECHARGE");
        }
        Steps.meTabShowing(balance).get().findViewById(R.id.ll_money).performClick();
        Steps.opened(SimpleBackPage.BALANCEDETAIL).findViewById(R.id.cash_tv).performClick();
        SimpleBackActivity page = Steps.opened(SimpleBackPage.BALANCECASH);
        assertTrue(Steps.shows(page.findViewById(R.id.balance_cash_balance_tv), "可提现余额：￥" + balance + ".00"));
        return page;
    }

    private static void fill(SimpleBackActivity page, String name, String account, String money) {
        ((EditText) page.findViewById(R.id.balance_cash_name_et)).setText(name);
        ((EditText) page.findViewById(R.id.balance_cash_account_et)).setText(account);
        ((EditText) page.findViewById(R.id.balance_cash_money_et)).setText(money);
        waitFor(() -> true);
        page.findViewById(R.id.balance_cash_submit_btn).performClick();
    }

    @Test
    public void cashesOutToABankCardAndListsTheBill() {
        State.User user = signIn();
        SimpleBackActivity page = cashPage(user, "100");
        page.findViewById(R.id.balance_cash_bank_rb).performClick();
        waitFor(() -> BalanceCashFragment.infoList != null && !BalanceCashFragment.infoList.isEmpty());
        page.findViewById(R.id.balance_cash_bank_ll).performClick();
        PopupWindow banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int i = 0; i < BalanceCashFragment.infoList.size(); i++) {
            if (BalanceCashFragment.infoList.get(i).getLocationCode().equals("CMB")) {
                ((NumberPicker) banks.getContentView().findViewById(R.id.picker_options_np)).setValue(i);
            }
        }
        banks.getContentView().findViewById(R.id.picker_confirm_tv).performClick();
        assertTrue(Steps.shows(page.findViewById(R.id.balance_cash_bank_tv), "招商银行"));
        fill(page, "张三", "6222 0000 1111 2222", "30");

        SimpleBackActivity bills = Steps.opened(SimpleBackPage.BALANCEBILLLIST);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.complite_balance_cash), ShadowToast.getTextOfLatestToast());
        View row = Steps.row((RecyclerView) bills.findViewById(R.id.recyclerView), 0);
        assertTrue(Steps.shows(row, "6222********2222"));
        assertTrue(Steps.shows(row, "￥30"));
        State.CashOut bill = server().state.cashOuts.get(server().state.cashOuts.size() - 1);
        assertEquals(user.userId, bill.userId);
        assertEquals("bank", bill.applayType);
        assertEquals("CMB", bill.openBank);
        assertEquals("张三", bill.transferName);
        assertEquals("6222000011112222", bill.transferAccount);
        assertEquals(0, user.cashoutBalance.compareTo(new BigDecimal(70)));
    }

    @Test
    public void refusesMissingDetailsAndAnAmountAboveTheBalance() {
        State.User user = signIn();
        SimpleBackActivity page = cashPage(user, "50");
        fill(page, "张三", "zhangsan@example.com", "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_complite_balance_cash), ShadowToast.getTextOfLatestToast());
        fill(page, "张三", "zhangsan@example.com", "60");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_enough_balance_cash), ShadowToast.getTextOfLatestToast());
        waitFor(() -> false, 2000);
        for (State.CashOut c : server().state.cashOuts) {
            assertTrue(!c.userId.equals(user.userId));
        }
        assertEquals(0, user.cashoutBalance.compareTo(new BigDecimal(50)));
    }
}
