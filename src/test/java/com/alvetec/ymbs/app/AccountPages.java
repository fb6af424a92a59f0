package com.alvetec.ymbs.app;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.utils.UIHelper;

import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static com.alvetec.ymbs.app.AppTestCase.click;
import static com.alvetec.ymbs.app.AppTestCase.openedPage;
import static com.alvetec.ymbs.app.AppTestCase.row;
import static com.alvetec.ymbs.app.AppTestCase.server;
import static com.alvetec.ymbs.app.AppTestCase.startOnTab;
import static com.alvetec.ymbs.app.AppTestCase.string;
import static com.alvetec.ymbs.app.AppTestCase.toast;
import static com.alvetec.ymbs.app.AppTestCase.type;
import static com.alvetec.ymbs.app.AppTestCase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: open pages, type into fields, read the SMS code the server sent. */
final class AccountPages {

    private AccountPages() {
    }

    /**
     * A page of the user centre (USERCENTER, opened from the main activity as the me tab's avatar
     * does), opened by tapping its row: 2 nickname, 3 login phone, 4 password, 5 identity.
     */
    static SimpleBackActivity userCenterRow(int row) {
        UIHelper.showSimpleBack(startOnTab(0).get(), SimpleBackPage.USERCENTER);
        SimpleBackActivity center = openedPage(SimpleBackPage.USERCENTER).get();
        row((RecyclerView) center.findViewById(R.id.user_center_list), row).performClick();
        return openedPage().get();
    }

    /** Taps "get code" and waits until the code the server sent is saved. */
    static void askCode(Activity page, int button) {
        click(page, button);
        waitFor(() -> !AppConfig.getSharedPreferences(page).getString("identifyingCode", "").isEmpty());
    }

    /** Taps the title-bar action of a SimpleBackActivity page (register, save nickname...). */
    static void action(SimpleBackActivity page) {
        shadowOf(page).clickMenuItem(Menu.FIRST);
    }

    /**
     * Input checks: for each value typed into field, submit shows the toast of the same index (and
     * sends nothing; the caller checks the server).
     */
    static void checks(Activity page, int field, String[] values, int[] toasts, Runnable submit) {
        for (int i = 0; i < values.length; i++) {
            type(page, field, values[i]);
            submit.run();
            assertEquals("typed: " + values[i], string(toasts[i]), toast());
        }
    }

    /** Waits for a toast and gives its text. */
    static String nextToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return toast();
    }

    /** The code of the last SMS the server sent to phone (what the user reads on the phone). */
    static String smsCode(String phone) {
        String code = null;
        synchronized (server().state) {
            for (State.Sms s : server().state.sms.values()) {
                if (s.phone.equals(phone)) {
                    code = s.code;
                }
            }
        }
        return code;
    }
}
