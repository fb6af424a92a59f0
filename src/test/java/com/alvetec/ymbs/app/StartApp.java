package com.alvetec.ymbs.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvetec.ymbs.app.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not part of the test run): launches the manifest's launcher activity
 * through the app's Application against the stand-in server, and prints what the first screen shows.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> false, 3000);
        System.out.println("App started against the stand-in server at " + AppContext.LX_API_HOST);
        System.out.println("The first screen shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
