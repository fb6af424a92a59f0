package com.alvetec.ymbs.app;

import android.content.Intent;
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
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SliderLayout slider = (SliderLayout) activity.findViewById(R.id.slider);
        waitFor(() -> slider.getVisibility() == View.VISIBLE);
        // The catalogue's banners: HOMEPAGE_HFZC, FIND_LLLC, PERSONAL_CENTER_CJZP, FIND_ZYSC.

        ViewPager tabs = (ViewPager) activity.findViewById(R.id.viewpager);
        tabs.setCurrentItem(2);
        tap(slider, 0);
        assertEquals(0, tabs.getCurrentItem());

        tap(slider, 2);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleBackPage.LOTTERYTURNABLE.getValue(), intent.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, 0));

        tap(slider, 3);
        waitFor(() -> true);
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        assertEquals(1, tabHost.getCurrentTab());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.find_contentRightLinear).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.find_contentleftLinear).getVisibility());

        tap(slider, 1);
        waitFor(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.find_contentleftLinear).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.find_contentRightLinear).getVisibility());
    }

    @Test
    public void myBoothNeedsALoginAndCommonProblemsOpen() throws Exception {
        JSONArray banners = server().state.catalog.getJSONArray("banners");
        JSONArray others = new JSONArray().put(new JSONObject().put("imgUrl", "/images/b.png").put("targetType", "FIND_WDTW"))
                .put(new JSONObject().put("imgUrl", "/images/c.png").put("targetType", "PERSONAL_CENTER_CJWT"));
        server().state.catalog.put("banners", others);
        MainActivity activity;
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> activity.findViewById(R.id.slider).getVisibility() == View.VISIBLE);
        } finally {
            server().state.catalog.put("banners", banners);
        }
        SliderLayout slider = (SliderLayout) activity.findViewById(R.id.slider);

        tap(slider, 0);
        assertEquals(ILoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        tap(slider, 1);
        assertEquals(SimpleBackPage.COMMONPROBLEM.getValue(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, 0));

        signIn();
        tap(slider, 0);
        waitFor(() -> true);
        assertEquals(1, ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.user_booth_viewpager)).getCurrentItem());
    }

    private static void tap(SliderLayout slider, int position) {
        slider.setCurrentPosition(position, false);
        slider.getCurrentSlider().getView().performClick();
    }
}
