package com.mellarel.mellarel;

import android.support.design.widget.TabLayout;

import com.mellarel.mellarel.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestSupport {

    @Test
    public void launcherIntentShowsTabs() throws Exception {
        HomeActivity home = launch();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Events", tabs.getTabAt(0).getText());
        waitFor(() -> server.hits("ShowContests") == 1 && server.hits("LiveQuestions") == 1);
    }
}
