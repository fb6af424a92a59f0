package com.alvetec.ymbs.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.fragment.PersonFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import stubserver.State;

import static org.robolectric.Shadows.shadowOf;

/** Moving through the app as its user does: the main activity's tabs and the pages they open. */
final class Pages {

    private Pages() {
    }

    /** A small picture, as a PNG file's bytes. */
    static byte[] png(int width, int height) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The me tab of the app just started, the activities started so far forgotten. */
    static PersonFragment meTab() {
        PersonFragment me = tab(AppTestCase.startOnTab(3));
        forgetStarted();
        return me;
    }

    /** A new user signed in through the login screen, once the app has stored the user. */
    static State.User signedIn() {
        State.User user = AppTestCase.signIn();
        AppTestCase.waitFor(() -> new UserDatabase(RuntimeEnvironment.getApplication()).queryInfo() != null);
        return user;
    }

    /** The fragment the main activity shows on its current tab. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(ActivityController<MainActivity> main) {
        FragmentTabHost host = (FragmentTabHost) main.get().findViewById(android.R.id.tabhost);
        return (T) main.get().getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag());
    }

    /** Forgets the activities started so far. */
    static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }
}
