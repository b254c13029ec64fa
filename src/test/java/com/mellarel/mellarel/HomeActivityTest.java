/*
 * Robolectric tests of the home screen started through launch(): its tab strip, the requests it
 * makes when it opens, how server errors and a dead network show on the list tabs, and how the
 * Retrofit API builds the signup and sponsor requests. The loads answer after the activity is up,
 * so the tests poll with waitFor instead of asserting at once.
 */
package com.mellarel.mellarel;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.mellarel.mellarel.activities.HomeActivity;
import com.mellarel.mellarel.fragments.DailyEventFragment;
import com.mellarel.mellarel.fragments.EventFragment;
import com.mellarel.mellarel.fragments.LiveFragment;
import com.mellarel.mellarel.webservice.ApiClient;
import com.mellarel.mellarel.webservice.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import okhttp3.Request;
import okio.Buffer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestSupport {

    @Test
    public void launcherIntentShowsTabs() throws Exception {
        HomeActivity home = launch();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Events", tabs.getTabAt(0).getText());
        // Each start-up load must reach the server exactly once; a tab fetching twice would push
        // its count past one and the condition would never hold.
        waitFor(() -> server.hits("ShowContests") == 1 && server.hits("LiveQuestions") == 1);
    }

    @Test
    public void errorStatusOnEveryTabIsReportedAsFailure() throws Exception {
        serverErrors();
        launch();
        // Once serverErrors() makes every answer fail, exactly four failure toasts must follow the
        // launch, and the text of the last one is checked.
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("Unable to connect server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullToRefreshEmptiesListAndStopsSpinnerWhenServerOrNetworkIsDown() throws Exception {
        HomeActivity home = launch();
        // These are the three list tabs. Each must first show its two rows, so that the later drop
        // to zero proves a refresh emptied the list.
        View[] tabs = {tab(home, EventFragment.class), tab(home, LiveFragment.class), tab(home, DailyEventFragment.class)};
        for (View tab : tabs) {
            waitFor(() -> ((ViewGroup) tab.findViewById(R.id.myList)).getChildCount() == 2);
        }
        // Points the API at a loopback address where the connection is expected to fail, so each
        // refresh fails at the network level rather than with an HTTP status.
        pointAt("http://127.0.0.1:9/");
        for (View tab : tabs) {
            SwipeRefreshLayout swipe = pullToRefresh(tab);
            waitFor(() -> !swipe.isRefreshing());
            assertEquals(0, ((ViewGroup) tab.findViewById(R.id.myList)).getChildCount());
        }
        // Once offline, the spinner must already be off when pullToRefresh returns, with no wait
        // in between.
        offline();
        for (View tab : tabs) {
            assertFalse(pullToRefresh(tab).isRefreshing());
        }
    }

    @Test
    public void passwordTravelsInTheBodyAndPartnerCallsUseHttps() throws Exception {
        // The requests are only built here and never sent: request() reads the prepared call.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Request signup = api.getRegisterService("asha@mail.example", "1", "Asha", "", "secret", "imei").request();
        assertFalse(signup.url().toString().contains("secret"));
        Buffer body = new Buffer();
        signup.body().writeTo(body);
        // The form body holds nothing but the password, so the other five signup arguments must
        // travel outside the body.
        assertEquals("password=secret", body.readUtf8());
        // The sponsor list request must use an https URL, even when the parameter map is empty.
        assertTrue(api.getSponsorMapList(new HashMap<>()).request().url().isHttps());
    }
}
