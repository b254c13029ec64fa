/*
 * Robolectric tests of the contest path: the events tab, then a contest's prizes, then a prize's
 * details, then joining, confirming, sharing or the coming-soon dialogs. Each test reaches its
 * screen through the same taps a user makes, using openPrizes and openDetailsFrom. Each checks the
 * screen and also what the server recorded, through hits and points. The offline, wrong-token and
 * 404 cases check that the app shows a snackbar, an empty list or a toast instead of data.
 */
package com.mellarel.mellarel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellarel.mellarel.activities.HomeActivity;
import com.mellarel.mellarel.activities.Winner.PointsActivity;
import com.mellarel.mellarel.activities.item_detail.ItemDetailsActivity;
import com.mellarel.mellarel.activities.prize_list.PrizeListActivity;
import com.mellarel.mellarel.fragments.EventFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContestFlowTest extends AppTestSupport {

    @Test
    public void eventsTabListsContests() throws Exception {
        View events = tab(launch(), EventFragment.class);
        // The list fills only after the server answers, so the test waits for both contest rows.
        waitFor(() -> rowCount(events) == 2);
        assertEquals("Summer Contest", title(events, 0));
        assertEquals("Winter Contest", title(events, 1));
    }

    @Test
    public void eventsTabWithoutNetworkShowsSnackbarAndSendsNothing() throws Exception {
        offline();
        HomeActivity home = launch();
        // The snackbar's text view exists only once a snackbar is shown.
        waitFor(() -> home.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text) != null);
        TextView snack = home.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(context().getString(R.string.check_internet_connection), snack.getText().toString());
        // A count of 0 shows that the network check stopped the request before it was sent.
        assertEquals(0, server.hits("ShowContests"));
    }

    @Test
    public void contestRowOpensItsPrizes() throws Exception {
        PrizeListActivity prizes = openPrizes(launch(), 1);
        waitFor(() -> rowCount(content(prizes)) == 2);
        assertEquals("Backpack", title(content(prizes), 0));
        assertEquals("Bicycle", title(content(prizes), 1));
    }

    @Test
    public void wrongTokenShowsEmptyEventsAndPrizes() throws Exception {
        HomeActivity home = launch();
        // The contest is tapped while user 1 is still logged in. The token is then changed, and
        // only then does follow create the prize screen, so its request goes out with the wrong
        // token.
        tapContest(home, 0);
        login("1", "wrong");
        PrizeListActivity prizes = follow(home, PrizeListActivity.class);
        waitFor(() -> empty(content(prizes)) == View.VISIBLE);
        assertEquals(0, rowCount(content(prizes)));
        // A fresh launch, so the events request also goes out with the wrong token.
        View events = tab(launch(), EventFragment.class);
        waitFor(() -> empty(events) == View.VISIBLE);
        assertEquals(0, rowCount(events));
    }

    @Test
    public void prizeRowOpensDetailsWithUserPoints() throws Exception {
        ItemDetailsActivity details = openDetails(launch(), 1);
        assertEquals("Smart Watch", text(details, R.id.txt_prize_name));
        assertEquals("A fitness smart watch.", text(details, R.id.txt_prize_description));
        // The server gives prize row 1 a cost of 300 and gives user 1 500 points, so the details
        // screen can offer the join.
        assertEquals("Required Points : 300", text(details, R.id.txt_point));
        assertEquals("500", text(details, R.id.text_your_points));
    }

    @Test
    public void joiningAffordablePrizeReloadsLiveTab() throws Exception {
        HomeActivity home = launch();
        PrizeListActivity prizes = openPrizes(home, 0);
        ItemDetailsActivity details = openDetailsFrom(prizes, 1);
        // text_action_bottom2 is the join button. Row 1 is affordable, so the join goes ahead.
        details.findViewById(R.id.text_action_bottom2).performClick();
        okDialog("You joined Smart Watch");
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // Robolectric does not deliver activity results by itself, so each result is passed back
        // by hand: from details to prizes, then from prizes to home.
        shadowOf(prizes).receiveResult(details.getIntent(), Activity.RESULT_OK, null);
        assertTrue(prizes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(prizes).getResultCode());
        // So far only the first launch has asked for questions. The home screen's handling of the
        // result must send the second request.
        assertEquals(1, server.hits("GetQuestions"));
        shadowOf(home).receiveResult(prizes.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> server.hits("GetQuestions") == 2);
    }

    @Test
    public void joiningTooExpensivePrizeShowsReasonThenPoints() throws Exception {
        // Row 2 costs more than user 1's 500 points. The message gives a 300-point gap, and the
        // screen stays open.
        ItemDetailsActivity details = openDetails(launch(), 2);
        details.findViewById(R.id.text_action_bottom2).performClick();
        okDialog("You need 300 more points to join this prize");
        assertFalse(details.isFinishing());
        // After OK, the details screen must have started PointsActivity.
        follow(details, PointsActivity.class);
    }

    @Test
    public void confirmDialogShowsPointsAndSpendsPrizeCost() throws Exception {
        ItemDetailsActivity details = openDetails(launch(), 1);
        // Called directly, so the test reaches the confirm dialog without any join tap.
        details.showConfirmPrizeDialog(true);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("500", ((TextView) confirm.findViewById(R.id.txt_point)).getText().toString());
        confirm.findViewById(R.id.btn_show).performClick();
        // 500 - 300 leaves 200. The server's own total is checked too, not just the message.
        okDialog("You spent 300 points on Smart Watch; 200 points left");
        assertEquals(200, server.points("1"));
    }

    @Test
    public void errorStatusOnDetailsIsReportedAsFailure() throws Exception {
        PrizeListActivity prizes = openPrizes(launch(), 0);
        // The prize list already loaded from the good url. Only the requests sent after this point
        // get 404.
        serverErrors();
        click(content(prizes), 1);
        ItemDetailsActivity details = follow(prizes, ItemDetailsActivity.class);
        // The first toast comes from the details screen failing to load its data.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        details.findViewById(R.id.text_action_bottom2).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Unable to connect server", ShadowToast.getTextOfLatestToast());
        details.showConfirmPrizeDialog(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_show).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        // The confirm request fails with the raw HTTP status in its toast, and the progress
        // overlay is hidden again.
        assertEquals("responseHTTP 404", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, details.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void detailButtonsShowTicketShareAndSoonDialogs() throws Exception {
        ItemDetailsActivity details = openDetails(launch(), 0);
        // text_action_bottom1 opens the ticket dialog, and btn_buy inside that dialog closes it.
        details.findViewById(R.id.text_action_bottom1).performClick();
        Dialog ticket = ShadowDialog.getLatestDialog();
        assertTrue(ticket.isShowing());
        ticket.findViewById(R.id.btn_buy).performClick();
        assertFalse(ticket.isShowing());

        details.findViewById(R.id.btn_share).performClick();
        // Share opens a chooser that wraps an ACTION_SEND intent, and the test checks both
        // actions.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Similar and wish list each show the same coming-soon OK dialog.
        for (int id : new int[]{R.id.btn_similar, R.id.btn_wish_list}) {
            details.findViewById(id).performClick();
            okDialog("This service will available soon");
        }
    }

    /**
     * android.R.id.content is the root of the activity's own layout, so the list and empty views
     * can be found beneath it.
     */
    private static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private static int rowCount(View root) {
        // Counts the rows attached to the list view, not the adapter's items. These match only
        // while every row fits on screen, as with these short lists.
        return ((ViewGroup) root.findViewById(R.id.myList)).getChildCount();
    }

    private static int empty(View root) {
        return root.findViewById(R.id.txt_empty).getVisibility();
    }

    private static String title(View root, int row) {
        ViewGroup list = root.findViewById(R.id.myList);
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    private static void click(View root, int row) {
        ((ViewGroup) root.findViewById(R.id.myList)).getChildAt(row).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tapContest(HomeActivity home, int row) throws Exception {
        View events = tab(home, EventFragment.class);
        waitFor(() -> rowCount(events) == 2);
        click(events, row);
    }

    private static PrizeListActivity openPrizes(HomeActivity home, int contestRow) throws Exception {
        tapContest(home, contestRow);
        PrizeListActivity prizes = follow(home, PrizeListActivity.class);
        // Waits for at least one row, because each contest has a different number of prizes.
        waitFor(() -> rowCount(content(prizes)) > 0);
        return prizes;
    }

    private static ItemDetailsActivity openDetailsFrom(PrizeListActivity prizes, int prizeRow) throws Exception {
        click(content(prizes), prizeRow);
        ItemDetailsActivity details = follow(prizes, ItemDetailsActivity.class);
        // The points text fills when the user's points answer arrives, which marks the screen as
        // loaded.
        waitFor(() -> text(details, R.id.text_your_points).length() > 0);
        return details;
    }

    private static ItemDetailsActivity openDetails(HomeActivity home, int prizeRow) throws Exception {
        // Always goes through contest row 0, whose prizes include rows 0 to 2.
        return openDetailsFrom(openPrizes(home, 0), prizeRow);
    }

    /** Waits for the OK dialog with that message and taps its OK. */
    private static void okDialog(String message) throws Exception {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Requires a dialog that is showing and has a visible message view. A dismissed
            // earlier dialog, or a custom dialog with no message view, does not match.
            View m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
            return m != null && m.isShown();
        });
        // The cast fails if the latest dialog is not a support AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the OK click posted, such as finishing the screen or starting the next
        // one.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
