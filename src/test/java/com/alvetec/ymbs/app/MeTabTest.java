/*
 * Drives the me tab of the main activity against the stub server. The first test edits a signed-in
 * user's record in the server state under its lock, then opens the tab. It waits until the
 * refreshed nickname, avatar, balance, package and points figures show, then taps each entry and
 * checks the page it asks to open. The second test shows a guest the not-signed-in text and a zero
 * balance, and both the header and a users-only page lead to the login activity.
 */
package com.alvetec.ymbs.app;

import com.alvetec.ymbs.app.ui.activity.ILoginActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.PersonFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J12: the me tab shows the stored user, refreshes it from the server (avatar too) and opens its entries. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest extends AppTestCase {

    @Test
    public void showsTheRefreshedUserAndOpensItsEntries() {
        State.User user = Pages.signedIn();
        // Holding the state's lock keeps the server from answering while the user is half edited,
        // so no answer is built from a partly changed record.
        synchronized (server().state) {
            user.nickName = "小桥";
            user.cashoutBalance = new BigDecimal("12.5");
            user.score = 30;
            State.Pack pack = new State.Pack();
            pack.orderSn = "PK-" + user.userId;
            pack.userId = user.userId;
            pack.remainTime = 2;
            server().state.packages.put(pack.orderSn, pack);
            // The avatar is a 20 by 10 PNG uploaded with the server's own token, so the drawable's
            // intrinsic size checked below shows that this very image was loaded.
            user.avatar = server().state.upload(server().state.uploadToken("avatar"), null, Pages.png(20, 10), "image/png", null).key;
        }
        PersonFragment me = Pages.meTab();
        waitFor(() -> "小桥".equals(text(me.nickNameTv)));
        assertEquals(user.mobile, text(me.personPhoneTv));
        waitFor(() -> me.headImageIv.getDrawable() != null && me.headImageIv.getDrawable().getIntrinsicWidth() == 20
                && me.headImageIv.getDrawable().getIntrinsicHeight() == 10);
        assertEquals("￥12.5", text(me.moneyTv));
        // One package is stored for the user, so the flow count reads "1" followed by the unit
        // text.
        assertEquals("1" + string(R.string.person_flow_package_unit), text(me.flowNumTv));
        assertEquals("30" + string(R.string.coupon_dicount_minut),
                text(me, R.id.person_grade_integral));

        me.headImageLayout.performClick();
        openedPageIntent(SimpleBackPage.USERCENTER);
        me.rightBtn.performClick();
        openedPageIntent(SimpleBackPage.SETTING);
        me.getView().findViewById(R.id.ll_money).performClick();
        openedPageIntent(SimpleBackPage.BALANCEDETAIL);
        me.getView().findViewById(R.id.ll_flow_tun).performClick();
        openedPageIntent(SimpleBackPage.SHOWFLOWTUN);
        me.getView().findViewById(R.id.ll_person_integtal).performClick();
        openedPageIntent(SimpleBackPage.INTEGRALDETAILS);
        // The list rows are checked in their order on screen: row i must open rows[i].
        SimpleBackPage[] rows = {SimpleBackPage.FINANCIALFLOW, SimpleBackPage.FINANCIALINCOME, SimpleBackPage.RECOMMENDCODE,
                SimpleBackPage.COUPONLIST, SimpleBackPage.LOTTERYTURNABLE, SimpleBackPage.COMMONPROBLEM};
        for (int i = 0; i < rows.length; i++) {
            row(me.rv, i).performClick();
            openedPageIntent(rows[i]);
        }
    }

    @Test
    public void aGuestSeesNoUserAndIsSentToSignIn() {
        PersonFragment me = Pages.meTab();
        assertEquals(string(R.string.error_view_noLogin), text(me.nickNameTv));
        assertEquals(string(R.string.price_unit_RMB) + "0.0", text(me.moneyTv));
        me.headImageLayout.performClick();
        assertEquals(ILoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        me.getView().findViewById(R.id.ll_person_integtal).performClick(); // a page for users only
        // The users-only page does start, but finishes itself at once and hands over to the login
        // activity.
        SimpleBackActivity page = openedPage(SimpleBackPage.INTEGRALDETAILS).get();
        assertTrue(page.isFinishing());
        assertEquals(ILoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
