package com.mellarel.mellarel;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mellarel.mellarel.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestSupport {

    @Test
    public void launcherIntentShowsTabs() throws Exception {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Events", tabs.getTabAt(0).getText());
        waitFor(() -> server.hits("ShowContests") == 1 && server.hits("LiveQuestions") == 1);
    }
}
