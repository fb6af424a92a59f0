package com.alvetec.ymbs.app;

import android.os.Looper;
import android.widget.EditText;

import com.alvetec.ymbs.app.api.ApiHttpClient;
import com.alvetec.ymbs.app.ui.activity.ILoginActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app runs under Robolectric from its own Application, against the stand-in
 * server started in-process on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static int phones;

    protected static StubServer server() {
        return TestAppContext.server();
    }

    /** A mobile number that no user of the stand-in server has yet. */
    protected static String newPhone() {
        return String.format("1390000%04d", ++phones);
    }

    /** A new user of the stand-in server, signed in through the login screen. */
    protected static State.User signIn() {
        String phone = newPhone();
        State.User user = server().state.addUser(phone, "123456", null);
        ILoginActivity login = Robolectric.buildActivity(ILoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_userPhone_text)).setText(phone);
        ((EditText) login.findViewById(R.id.user_password_text)).setText("123456");
        login.findViewById(R.id.login_submit_btn).performClick();
        waitFor(login::isFinishing);
        return user;
    }

    /** Lets the app's HTTP requests finish and their answers arrive, so that none reaches the next test. */
    @After
    public void settle() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ApiHttpClient.getHttpClient().getThreadPool();
        waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
    }

    /** Lets the main looper run (HTTP answers and delayed posts) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) {
        if (!waitFor(condition, 15000)) {
            fail("condition not met in time");
        }
    }

    /** As waitFor(condition), giving up after timeoutMillis; false when the condition never held. */
    protected static boolean waitFor(Callable<Boolean> condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (condition.call()) {
                    return true;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return false;
    }
}
