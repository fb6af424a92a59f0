package com.alvetec.ymbs.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.utils.UIHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: open pages, type into fields, read the SMS code the server sent. */
final class AccountPages {

    private AccountPages() {
    }

    /** The page as the app opens it: UIHelper.showSimpleBack, then the started SimpleBackActivity. */
    static SimpleBackActivity open(SimpleBackPage page) {
        UIHelper.showSimpleBack(RuntimeEnvironment.getApplication(), page);
        return (SimpleBackActivity) started();
    }

    /** Launches the activity the app started last. */
    static Activity started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Text of the latest toast, or "" when none showed since the last reset. */
    static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text == null ? "" : text;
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
