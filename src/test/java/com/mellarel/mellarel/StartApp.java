/*
 * Prints the launcher screen instead of checking it. It logs in with a token taken from the token
 * system property, waits for the four start-up requests, allows time for the picture to appear,
 * then walks each pager page's view tree with print.
 */
package com.mellarel.mellarel;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellarel.mellarel.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app's launcher screen against the contest server stand-in
 * and prints what each tab shows. Not part of the test run (mvn test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        // -Dtoken replaces the token for user 1; without it, token-one is used.
        login("1", System.getProperty("token", "token-one"));
        HomeActivity home = launch();
        // There must be exactly four requests, one per load; a repeated request would push the sum
        // past 4 and the condition would never hold.
        waitFor(() -> server.hits("ShowContests") + server.hits("GetQuestions") + server.hits("LiveQuestions")
                + server.hits("GetImage") == 4);
        // The countdowns tick and the picture decodes off the main thread: give both a few seconds
        ImageView picture = home.findViewById(R.id.img_logo);
        // Runs up to 30 rounds of 100 ms, about three seconds, and stops early once a drawable is
        // set. Each round sleeps for background work, then moves the main looper's clock on by the
        // same 100 ms.
        for (int i = 0; i < 30 && picture.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        ViewPager pager = home.findViewById(R.id.view_pager);
        System.out.println("\n=== " + home.getTitle() + " (server " + server.baseUrl() + ")");
        // Each page's title comes from the adapter, and the view printed for it is the pager's
        // i-th child.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("--- tab " + pager.getAdapter().getPageTitle(i));
            print(pager.getChildAt(i), "  ");
        }
        System.out.println("=== end\n");
    }

    /**
     * Prints every shown text, and the images that have a picture, indented by view depth.
     */
    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text and an ImageView with a drawable are printed as leaves; an empty
        // text view and an image view without a picture print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "[picture]");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent grows only when a group has more than one child, so chains of
                // single-child wrappers add no depth. For example, a frame holding one list of two
                // rows prints the rows two spaces in, not four.
                print(group.getChildAt(i), indent + (group.getChildCount() > 1 ? "  " : ""));
            }
        }
    }
}
