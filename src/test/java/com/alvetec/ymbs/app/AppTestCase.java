package com.alvetec.ymbs.app;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app runs under Robolectric from its own Application, against the stand-in
 * server started in-process on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StubServer server() {
        return TestAppContext.server();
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
