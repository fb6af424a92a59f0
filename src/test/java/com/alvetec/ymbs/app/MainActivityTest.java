package com.alvetec.ymbs.app;

import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvetec.ymbs.app.api.ApiHttpClient;
import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.fragment.FindFragment;
import com.alvetec.ymbs.app.ui.fragment.IMainFragment;
import com.alvetec.ymbs.app.ui.fragment.OrderFragment;
import com.alvetec.ymbs.app.ui.fragment.PersonFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J01: the app starts into MainActivity, its HTTP client set up for the saved host, and shows its four tabs, each time it is opened. */
public class MainActivityTest extends AppTestCase {

    @Test
    public void startsIntoTheFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("http://127.0.0.1:" + server().port(), AppContext.LX_API_HOST);
        assertNotNull(ApiHttpClient.getHttpClient());
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        Class<?>[] tabs = {IMainFragment.class, FindFragment.class, OrderFragment.class, PersonFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tabHost.setCurrentTab(i);
            waitFor(() -> true);
            assertTrue(tabs[i].isInstance(activity.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag())));
        }

        activity.finish();      // opened again in the same process: the home tab is built again, with its banner
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(((ViewPager) again.findViewById(R.id.viewpager)).getAdapter());
        waitFor(() -> again.findViewById(R.id.slider).getVisibility() == View.VISIBLE);
    }
}
