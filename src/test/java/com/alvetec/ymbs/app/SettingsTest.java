/*
 * Opens the settings page from the me tab's title bar and works each of its rows. These cover the
 * cache size and clearing, the store rating and sharing, and the about and follow-us pages. A host
 * dialog is reached by tapping a header area ten times. Dialogs are found with
 * ShadowDialog.getLatestDialog, started activities with nextStartedActivity, and web pages by the
 * URL their WebView last loaded.
 */
package com.alvetec.ymbs.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.PersonFragment;
import com.alvetec.ymbs.app.utils.RegexCheckUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35: the settings page (cache, rating, sharing, about us, follow us, the hidden host dialog). */
public class SettingsTest extends AppTestCase {

    @Test
    public void measuresAndClearsTheCache() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        Files.write(new File(cache, "picture.tmp").toPath(), new byte[3000]);
        File images = new File(Environment.getExternalStorageDirectory(), "KJLibrary/cache");
        images.mkdirs();
        // The size counts both the app's cache directory and KJLibrary/cache on external storage:
        // 3000 + 1000 is 4000 bytes, and 4000 / 1024 is about 3.906, shown as 3.91KB.
        Files.write(new File(images, "image.tmp").toPath(), new byte[1000]);
        Fragment settings = openSettings();
        assertEquals("3.91KB", text(settings, R.id.tv_cache_size));

        settings.getView().findViewById(R.id.rl_clean_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存吗？", text(confirm.findViewById(R.id.title_tv)));
        confirm.findViewById(R.id.ok_tv).performClick();
        assertEquals("0KB", text(settings, R.id.tv_cache_size));
        assertFalse(new File(cache, "picture.tmp").exists());
        assertFalse(new File(images, "image.tmp").exists());
        settings.getView().findViewById(R.id.rl_clean_cache).performClick();
        // With both directories emptied the size reads 0KB, and a second tap answers with a toast.
        assertEquals("暂无缓存", toast());
    }

    @Test
    public void ratesAndSharesTheApp() {
        Fragment settings = openSettings();
        settings.getView().findViewById(R.id.rl_good_evaluation).performClick();
        Intent market = nextStartedActivity();
        assertEquals("market://details?id=com.alvetec.ymbs.app", market.getDataString());
        // From here Robolectric only starts activities an installed app can handle, so the market
        // intent fails and the page falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app on this phone
        settings.getView().findViewById(R.id.rl_good_evaluation).performClick();
        assertEquals("Couldn't launch the market !", toast());

        settings.getView().findViewById(R.id.rl_share_app).performClick();
        row((RecyclerView) popup().findViewById(R.id.share_popup_rv), 0).performClick();
        // The success toast of sharing through the popup's first target can come later, hence the
        // wait.
        waitFor(() -> "分享成功".equals(toast()));
    }

    @Test
    public void aboutUsAndFollowUs() {
        Fragment settings = openSettings();
        settings.getView().findViewById(R.id.rl_about_us_app).performClick();
        Fragment about = page(openedPage(SimpleBackPage.ABOUTUS).get());
        assertEquals("话费流量 V1.0", text(about, R.id.about_app));

        settings.getView().findViewById(R.id.rl_link_us_app).performClick();
        Fragment follow = page(openedPage(SimpleBackPage.ATTATIONUS).get());
        RecyclerView rows = (RecyclerView) follow.getView().findViewById(R.id.attation_rv_list);
        row(rows, 0).performClick();
        // The first two follow-us rows open pages whose WebView loads the site and weibo
        // addresses; the third row asks to call.
        assertEquals("http://www.shop.example", loaded(page(openedPage(SimpleBackPage.OFFICEWEBSIT).get())));
        row(rows, 1).performClick();
        assertEquals("http://weibo.com/exampleshop", loaded(page(openedPage(SimpleBackPage.OFFICEWEIBO).get())));
        row(rows, 2).performClick();
        // The number comes from the catalogue's dict.servicePhone entry, so the expected call
        // follows whatever the stub serves.
        assertCalls(server().state.catalog.optJSONObject("dict").optJSONObject("servicePhone").optString("phone"));   // the number the server gives
    }

    @Test
    public void theHiddenHostDialogSignsOutSavesTheHostAndExits() {
        signIn();
        Fragment settings = openSettings();
        View hostRow = settings.getView().findViewById(R.id.rl_debug);
        // Nine taps leave the host row hidden; the tenth reveals it.
        for (int i = 0; i < 9; i++) settings.getView().findViewById(R.id.clickLinear).performClick();
        assertEquals(View.GONE, hostRow.getVisibility());
        settings.getView().findViewById(R.id.clickLinear).performClick();
        assertEquals(View.VISIBLE, hostRow.getVisibility());

        hostRow.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String host = RegexCheckUtil.getHostUri(settings.getActivity());
        dialog.findViewById(R.id.ok_btn).performClick(); // nothing typed: nothing saved
        assertEquals(host, RegexCheckUtil.getHostUri(settings.getActivity()));
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        ((EditText) dialog.findViewById(R.id.host_et)).setText("192.168.1.20:8080");
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("http://192.168.1.20:8080", RegexCheckUtil.getHostUri(settings.getActivity()));
        assertEquals("", AppConfig.getSharedPreferences(settings.getActivity()).getString("userId", ""));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(dialog.isShowing());
    }

    /** The settings page, opened from the me tab's title bar. */
    private static Fragment openSettings() {
        PersonFragment me = Pages.meTab();
        me.rightBtn.performClick();
        return page(openedPage(SimpleBackPage.SETTING).get());
    }

    /** The call dialog is showing for the number; its OK button dials it. */
    private static void assertCalls(String number) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title carries the number after the fixed prompt, and OK must start an ACTION_CALL
        // intent with a tel: URI for the same number.
        assertEquals("确定拨打电话：" + number, text(dialog.findViewById(R.id.title_tv)));
        dialog.findViewById(R.id.ok_tv).performClick();
        Intent call = nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    private static String loaded(Fragment page) {
        // Robolectric's WebView shadow records the last URL given to loadUrl, which is the page
        // the fragment shows.
        return shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
