package com.alvetec.ymbs.app;

import android.support.v4.app.FragmentTabHost;
import android.widget.TabWidget;

import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.fragment.IMainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J01: the app starts into MainActivity with its four tabs, its HTTP client set up for the saved host. */
public class MainActivityTest extends AppTestCase {

    @Test
    public void startsIntoTheFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("http://127.0.0.1:" + server().port(), AppContext.LX_API_HOST);
        assertTrue(com.alvetec.ymbs.app.api.ApiHttpClient.getHttpClient() != null);
        TabWidget tabs = ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget();
        assertEquals(4, tabs.getTabCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("main") instanceof IMainFragment);
    }
}
