package com.alvetec.ymbs.app;

import android.app.Activity;

import com.alvetec.ymbs.app.ui.activity.ILoginActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.PersonFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the me tab shows the stored user, refreshes it from the server (avatar too) and opens its entries. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest extends AppTestCase {

    @Test
    public void showsTheRefreshedUserAndOpensItsEntries() {
        State.User user = Pages.signedIn();
        synchronized (server().state) {
            user.nickName = "小桥";
            user.cashoutBalance = new BigDecimal("12.5");
            user.score = 30;
            State.Pack pack = new State.Pack();
            pack.orderSn = "PK-" + user.userId;
            pack.userId = user.userId;
            pack.remainTime = 2;
            server().state.packages.put(pack.orderSn, pack);
            user.avatar = server().state.upload(server().state.uploadToken("avatar"), null, Pages.png(20, 10), "image/png", null).key;
        }
        PersonFragment me = Pages.meTab();
        Activity main = me.getActivity();
        waitFor(() -> "小桥".equals(me.nickNameTv.getText().toString()));
        assertEquals(user.mobile, me.personPhoneTv.getText().toString());
        waitFor(() -> me.headImageIv.getDrawable() != null && me.headImageIv.getDrawable().getIntrinsicWidth() == 20
                && me.headImageIv.getDrawable().getIntrinsicHeight() == 10);
        assertEquals("￥12.5", me.moneyTv.getText().toString());
        assertEquals("1" + main.getString(R.string.person_flow_package_unit), me.flowNumTv.getText().toString());
        assertEquals("30" + main.getString(R.string.coupon_dicount_minut),
                Pages.text(me, R.id.person_grade_integral));

        me.headImageLayout.performClick();
        Pages.opened(SimpleBackPage.USERCENTER);
        me.rightBtn.performClick();
        Pages.opened(SimpleBackPage.SETTING);
        me.getView().findViewById(R.id.ll_money).performClick();
        Pages.opened(SimpleBackPage.BALANCEDETAIL);
        me.getView().findViewById(R.id.ll_flow_tun).performClick();
        Pages.opened(SimpleBackPage.SHOWFLOWTUN);
        me.getView().findViewById(R.id.ll_person_integtal).performClick();
        Pages.opened(SimpleBackPage.INTEGRALDETAILS);
        SimpleBackPage[] rows = {SimpleBackPage.FINANCIALFLOW, SimpleBackPage.FINANCIALINCOME, SimpleBackPage.RECOMMENDCODE,
                SimpleBackPage.COUPONLIST, SimpleBackPage.LOTTERYTURNABLE, SimpleBackPage.COMMONPROBLEM};
        for (int i = 0; i < rows.length; i++) {
            me.rv.scrollToPosition(i);
            waitFor(() -> true);
            me.rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            Pages.opened(rows[i]);
        }
    }

    @Test
    public void aGuestSeesNoUserAndIsSentToSignIn() {
        PersonFragment me = Pages.meTab();
        Activity main = me.getActivity();
        assertEquals(main.getString(R.string.error_view_noLogin), me.nickNameTv.getText().toString());
        assertEquals(main.getString(R.string.price_unit_RMB) + "0.0", me.moneyTv.getText().toString());
        me.headImageLayout.performClick();
        assertEquals(ILoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        me.getView().findViewById(R.id.ll_person_integtal).performClick(); // a page for users only
        SimpleBackActivity page = Robolectric.buildActivity(SimpleBackActivity.class,
                Pages.opened(SimpleBackPage.INTEGRALDETAILS)).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(ILoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
