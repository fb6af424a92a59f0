package com.alvetec.ymbs.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.EditText;

import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.utils.UIHelper;



import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UIHelper.showSimpleBack(main, SimpleBackPage.USERCENTER);
        SimpleBackActivity center = started();
        RecyclerView list = (RecyclerView) center.findViewById(R.id.user_center_list);
        AppTestCase.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return started();
    }

    /** Taps "get code" and waits until the code the server sent is saved. */
    static void askCode(Activity page, int button) {
        click(page, button);
        AppTestCase.waitFor(() -> !AppConfig.getSharedPreferences(page).getString("identifyingCode", "").isEmpty());
    }

    /** Launches the page (SimpleBackActivity) the app started last. */
    static SimpleBackActivity started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page started", intent);
        return Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
    }

    /** Taps the title-bar action of a SimpleBackActivity page (register, save nickname...). */
    static void action(SimpleBackActivity page) {
        shadowOf(page).clickMenuItem(Menu.FIRST);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view; the looper then runs the post that lets ButterKnife's @OnClick take the next click. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Text of the latest toast, or "" when none showed since the last reset. */
    static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text == null ? "" : text;
    }

    /** Waits for a toast and gives its text. */
    static String nextToast() {
        AppTestCase.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return toast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The code of the last SMS the server sent to phone (what the user reads on the phone). */
    static String smsCode(String phone) {
        String code = null;
        synchronized (AppTestCase.server().state) {
            for (State.Sms s : AppTestCase.server().state.sms.values()) {
                if (s.phone.equals(phone)) {
                    code = s.code;
                }
            }
        }
        return code;
    }
}
