package com.alvetec.ymbs.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.PersonFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    /** The app started from its launcher activity, on tab i (0 home ... 3 me). */
    static ActivityController<MainActivity> start(int tab) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((FragmentTabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        AppTestCase.waitFor(() -> true);
        return main;
    }

    /** The me tab of the app just started, the activities started so far forgotten. */
    static PersonFragment meTab() {
        PersonFragment me = tab(start(3));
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

    /** The page the app opened last through UIHelper.showSimpleBack, checked to be the expected one. */
    static Intent opened(SimpleBackPage page) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page opened", intent);
        assertEquals(SimpleBackActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(page, SimpleBackPage.getPageByValue(intent.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, -1)));
        return intent;
    }

    /** Launches the page the app opened last (as opened(page)) and returns its fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(SimpleBackPage page) {
        SimpleBackActivity activity = Robolectric.buildActivity(SimpleBackActivity.class, opened(page)).setup().get();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.simple_back_container);
    }

    /** The text a text view of the page shows. */
    static String text(Fragment page, int id) {
        return text(page.getView().findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
