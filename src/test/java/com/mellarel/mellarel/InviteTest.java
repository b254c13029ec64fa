/*
 * Robolectric tests of the invite tab and the coming-soon tab on the home screen. They cover the
 * user picture that replaces the logo placeholder, the share chooser that the invite button
 * starts, the placeholder that stays when the user has no picture, and answers that arrive after
 * the activity is destroyed and must show no toast.
 */
package com.mellarel.mellarel;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellarel.mellarel.activities.HomeActivity;
import com.mellarel.mellarel.fragments.ConstructionFragment;
import com.mellarel.mellarel.fragments.InviteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteTest extends AppTestSupport {

    @Test
    public void inviteTabShowsUserPictureAndSharesApp() throws Exception {
        HomeActivity home = launch();
        View tab = tab(home, InviteFragment.class);
        ImageView logo = tab.findViewById(R.id.img_logo);
        // Waits until the logo holds a drawable that did not come from ic_user, meaning the loaded
        // picture has replaced the placeholder.
        waitFor(() -> logo.getDrawable() != null && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.ic_user);
        tab.findViewById(R.id.btn_invite).performClick();
        // The click starts a chooser that wraps an ACTION_SEND intent, so the test checks the
        // outer intent first and then the inner one.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void placeholderStaysForAUserWithoutPicture() throws Exception {
        // Logs in as user 2 with that user's token before the launch, so the picture request is
        // made for this account.
        login("2", "token-two");
        ImageView logo = tab(launch(), InviteFragment.class).findViewById(R.id.img_logo);
        waitFor(() -> server.hits("GetImage") == 1);
        // Gives the main thread extra rounds after the picture request, so a late decode would
        // have time to replace the placeholder before the check.
        for (int i = 0; i < 25; i++) waitFor(() -> true);
        assertNotNull(logo.getDrawable());
        assertEquals(R.drawable.ic_user, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void answersArrivingAfterTheScreenIsGoneAreDropped() throws Exception {
        // the stand-in answers under its lock: holding it keeps each answer back until the screen is gone
        for (boolean serverUp : new boolean[]{true, false}) {
            synchronized (server) {
                Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
                // The second round also stops the server, so the held requests end in failure
                // instead of success, and both outcomes must be dropped.
                if (!serverUp) server.stop();
            }
            // Once the lock is released the held answers go out: the sleep lets them arrive, and
            // idle() runs whatever they posted to the main thread.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // At least one picture request was made, so a toast count of zero shows that answers were
        // ignored, not that none were ever asked for.
        assertTrue(server.hits("GetImage") > 0);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void comingSoonTabShowsItsText() {
        // The root view of the coming-soon tab is the TextView itself.
        assertEquals("Coming soon", ((TextView) tab(launch(), ConstructionFragment.class)).getText().toString());
    }
}
