/*
 * Opens the common problems page from row 5 of the me tab and checks that its WebView was pointed
 * at a bundled asset URL. It then reads that asset through the AssetManager and confirms by its
 * title that it is the questions page.
 */
package com.alvetec.ymbs.app;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.PersonFragment;

import org.junit.Test;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: the common problems row of the me tab shows the questions page bundled with the app. */
public class CommonProblemTest extends AppTestCase {

    @Test
    public void showsTheBundledQuestionsPage() throws Exception {
        PersonFragment me = Pages.meTab();
        row(me.rv, 5).performClick();
        Fragment page = page(openedPage(SimpleBackPage.COMMONPROBLEM).get());
        String url = shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/question.html", url);
        try (InputStream in = page.getActivity().getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<title>常见问题</title>"));
        }
    }
}
