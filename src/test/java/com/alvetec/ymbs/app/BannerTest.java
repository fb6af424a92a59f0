/*
 * Drives the home tab's image slider and checks where each tapped slide sends the app, according
 * to the targetType the stub server's catalogue gives that banner. The first test uses the
 * catalogue's four banners as they are. The second swaps in a two-banner list only while the main
 * activity is built, then restores the original. Each check follows the same path through the
 * helpers: wait for the slider to show, jump to a slide without animation, click its view, then
 * read the tab, pager or page extra of the activity that was started.
 */
package com.alvetec.ymbs.app;

import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvetec.ymbs.app.ui.activity.ILoginActivity;
import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.daimajia.slider.library.SliderLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J02: the home tab shows the server's banner, and a tapped slide goes where its targetType says. */
public class BannerTest extends AppTestCase {

    @Test
    public void slidesGoWhereTheirTargetTypeSays() {
        // The catalogue's banners: HOMEPAGE_HFZC, FIND_LLLC, PERSONAL_CENTER_CJZP, FIND_ZYSC.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SliderLayout slider = slider(main);
        ViewPager homeTabs = (ViewPager) main.findViewById(R.id.viewpager);
        // Starting on home page 2 means the check that slide 0 lands on page 0 proves the tap
        // moved the pager.
        homeTabs.setCurrentItem(2);
        tap(slider, 0);
        assertEquals(0, homeTabs.getCurrentItem());

        // Slide 2 starts a SimpleBackActivity, and its page extra must carry the lottery page's
        // value.
        tap(slider, 2);
        assertEquals(SimpleBackPage.LOTTERYTURNABLE.getValue(), startedPage());

        // Slide 3 switches the tab host to tab 1, showing that tab's right-hand content and hiding
        // the left; slide 1 below flips the two.
        tap(slider, 3);
        assertEquals(1, ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertEquals(View.VISIBLE, main.findViewById(R.id.find_contentRightLinear).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.find_contentleftLinear).getVisibility());

        tap(slider, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.find_contentleftLinear).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.find_contentRightLinear).getVisibility());
    }

    @Test
    public void myBoothNeedsALoginAndCommonProblemsOpen() throws Exception {
        JSONArray banners = server().state.catalog.getJSONArray("banners");
        // The replacement list goes in before the activity is built because the slider loads it
        // while starting. The finally block restores the original array even if building or
        // waiting fails.
        server().state.catalog.put("banners", new JSONArray()
                .put(new JSONObject().put("imgUrl", "/images/b.png").put("targetType", "FIND_WDTW"))
                .put(new JSONObject().put("imgUrl", "/images/c.png").put("targetType", "PERSONAL_CENTER_CJWT")));
        MainActivity main;
        SliderLayout slider;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            slider = slider(main);
        } finally {
            server().state.catalog.put("banners", banners);
        }
        // While signed out, the first slide opens the login screen instead of its target.
        tap(slider, 0);
        assertEquals(ILoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        tap(slider, 1);
        assertEquals(SimpleBackPage.COMMONPROBLEM.getValue(), startedPage());

        // Once signed in, the same slide goes to tab 1 and booth page 1. Returning to tab 0 and
        // tapping again checks that it lands there a second time too.
        signIn();
        tap(slider, 0);
        assertEquals(1, ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.user_booth_viewpager)).getCurrentItem());

        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        tap(slider, 0);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.user_booth_viewpager)).getCurrentItem());
    }

    /** The home tab's slider, once the banner has loaded. */
    private static SliderLayout slider(MainActivity main) {
        SliderLayout slider = (SliderLayout) main.findViewById(R.id.slider);
        // The slider stays hidden until the banner answer arrives, so its visibility is what tells
        // the test there are slides to tap.
        waitFor(() -> slider.getVisibility() == View.VISIBLE);
        return slider;
    }

    private static void tap(SliderLayout slider, int position) {
        // Passing false skips the animation, so getCurrentSlider gives the chosen slide at once.
        slider.setCurrentPosition(position, false);
        slider.getCurrentSlider().getView().performClick();
        waitFor(() -> true);
    }

    private static int startedPage() {
        // Takes the next started intent off the application's queue and gives 0 when the intent
        // has no page extra.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, 0);
    }
}
