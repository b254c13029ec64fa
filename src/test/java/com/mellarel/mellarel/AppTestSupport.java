/*
 * Base class for Robolectric tests that run the app against a local contest server. @Before starts
 * a new server, aims the API client at it, sends http and https through a loopback proxy and logs
 * in user 1. @After stops the server. Subclasses launch the home screen, use waitFor to pump the
 * main looper until server answers arrive, and use follow to build each activity that a tap
 * started.
 */
package com.mellarel.mellarel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.mellarel.mellarel.activities.HomeActivity;
import com.mellarel.mellarel.webservice.ApiClient;
import com.mellarel.stub.ContestServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh contest server stand-in for each test, points the app at it, and stores the stub
 * user 1 as the logged-in user. Image hosts named in the code go through a loopback proxy that
 * refuses, so no test leaves this machine.
 */
public abstract class AppTestSupport {

    protected ContestServer server;

    @Before
    public void startServer() throws Exception {
        server = ContestServer.start();
        pointAt(server.baseUrl());
        // These are JVM-wide system properties and nothing clears them, so they also hold for
        // later tests run in the same JVM.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        // The login is written before any test launches a screen, so the first request already
        // carries user 1's token.
        login("1", "token-one");
    }

    /**
     * Points the app at another server; a path that the stand-in doesn't serve answers HTTP 404.
     */
    protected static void pointAt(String baseUrl) throws Exception {
        // The property is set before the field is cleared, so anything that reads the url once the
        // field is null sees the new server.
        System.setProperty("mellarel.base.url", baseUrl);
        // The field is not public, so reflection is used. getDeclaredField throws
        // NoSuchFieldException if ApiClient has no field by that name.
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    protected void serverErrors() throws Exception {
        // Requests sent after this go under the missing/ path, so each one answers 404 while the
        // server itself keeps running.
        pointAt(server.baseUrl() + "missing/");
    }

    /**
     * Pulls the tab's list down as a user does: the spinner shows and the listener runs.
     */
    protected static SwipeRefreshLayout pullToRefresh(View tab) throws Exception {
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipe_refresh);
        // SwipeRefreshLayout calls its listener only from a real drag. setRefreshing(true) alone
        // does not call it, so the private listener is read by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void login(String userId, String token) {
        // commit() writes synchronously, so a screen launched right after reads the new id and
        // token.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("UserId", userId).putString("AccessToken", token).commit();
    }

    /**
     * Runs the main looper until the condition holds, as answers arrive from the server.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round moves the main looper's clock 20 ms ahead, running the tasks that are due,
        // then checks the condition. It then sleeps 20 ms of real time so answers arriving on
        // other threads can post their callbacks. This repeats for at most 10 s of wall time.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws AssertionError, which ends the test.
        fail("condition not met in time");
    }

    /**
     * Starts the home screen the way the launcher does.
     */
    protected static HomeActivity launch() {
        // The launcher intent carries the MAIN action and LAUNCHER category, so HomeActivity
        // starts as it does on a device. setup() then runs it through create, start, resume and
        // visible.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    /**
     * The view of the home screen's tab that shows the given fragment.
     */
    protected static View tab(HomeActivity home, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the given type. That view is null if
        // the fragment has not built one yet.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    protected static void offline() {
        // With a null active network, DeviceUtil.isInternerConnected returns false for the rest of
        // the test.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Starts the activity that the given one started last, with the intent it used.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Checks the class name so that a tap which opened a different screen fails here, not
        // later on a cast or a missing view.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
