/*
 * Robolectric tests of the live questions tab and the screens it leads to: the question screen
 * with its answer post and update, the winners list, notifications and points. Helpers launch the
 * home screen into the home field, find views in the live tab, wait for the two-row list, open a
 * row until its question has loaded, submit an answer and confirm the success dialog. contestRow
 * takes a contest list fetched directly through the API client, binds it in a RecyclerViewAdapter
 * and clicks a row of a chosen type.
 */
package com.mellarel.mellarel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mellarel.mellarel.activities.HomeActivity;
import com.mellarel.mellarel.activities.NotificationActivity;
import com.mellarel.mellarel.activities.Winner.PointsActivity;
import com.mellarel.mellarel.activities.finel_einnr.WinnerPrizeActivity;
import com.mellarel.mellarel.activities.question_view.screens.QuestionsActivity;
import com.mellarel.mellarel.adapter.RecyclerViewAdapter;
import com.mellarel.mellarel.fragments.EventFragment;
import com.mellarel.mellarel.fragments.LiveFragment;
import com.mellarel.mellarel.webservice.ApiClient;
import com.mellarel.mellarel.webservice.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveQuestionsTest extends AppTestSupport {

    /**
     * home() sets this field and live() and open() read it, so home() must run first in every
     * test.
     */
    private HomeActivity home;

    private void home() {
        home = launch();
    }

    private View live(int id) {
        return tab(home, LiveFragment.class).findViewById(id);
    }

    /**
     * Launches the home screen and returns the live list once it shows exactly two rows.
     */
    private RecyclerView liveList() throws Exception {
        home();
        RecyclerView list = (RecyclerView) live(R.id.myList);
        waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    /**
     * Taps the row, follows the started intent into a QuestionsActivity and returns only when its
     * progress layout is gone, meaning the question load has finished.
     */
    private QuestionsActivity open(RecyclerView list, int row) throws Exception {
        list.getChildAt(row).performClick();
        QuestionsActivity q = follow(home, QuestionsActivity.class);
        waitFor(() -> q.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        return q;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Puts the text in the answer field and clicks submit; an empty string reaches the activity's
     * own empty-answer check.
     */
    private static void submit(QuestionsActivity q, String answer) {
        ((TextView) q.findViewById(R.id.edt_answer)).setText(answer);
        q.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Waits for a dialog to appear, clicks its positive button, then waits for the question screen
     * to finish.
     */
    private static void okFinishes(QuestionsActivity q) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        waitFor(q::isFinishing);
    }

    @Test
    public void liveRowsAreJoinedQuestionsAndOpenTheTappedOne() throws Exception {
        RecyclerView list = liveList();
        assertEquals("Headphones", text(list.getChildAt(0), R.id.title));
        assertEquals("Backpack", text(list.getChildAt(1), R.id.title));
        assertEquals(View.GONE, live(R.id.txt_empty).getVisibility());
        list.getChildAt(1).performClick();
        Intent i = follow(home, QuestionsActivity.class).getIntent();
        // The second row, Backpack, carries prize id 21 and is already answered, and the intent
        // extras pass both on.
        assertEquals("21", i.getStringExtra("PrizeId"));
        assertEquals("yes", i.getStringExtra("isAnswered"));
    }

    @Test
    public void firstAnswerIsPostedOnceAndOkClosesTheScreen() throws Exception {
        RecyclerView list = liveList();
        QuestionsActivity q = open(list, 0);
        assertEquals("Which planet is known as the red planet?", text(q, R.id.txt_question));
        submit(q, "");
        // The empty answer is refused with a toast before anything is sent, which is why
        // PostAnswer is hit only once after the next submit.
        assertEquals("Please fill answer to won exciting prizes", ShadowToast.getTextOfLatestToast());
        submit(q, "Mars");
        okFinishes(q);
        assertEquals(1, server.hits("PostAnswer"));
        assertEquals(0, server.hits("UpdateAnswer"));
        // Kept so the test can later prove that the refused second post opened no new dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        // The row still says "no": a second post is refused (result 0), so no dialog.
        QuestionsActivity again = open(list, 0);
        // The earlier answer comes back prefilled when the question loads.
        assertEquals("Mars", text(again, R.id.edt_answer));
        submit(again, "Venus");
        // Progress hides again without any dialog, and the screen stays open.
        waitFor(() -> again.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        assertEquals(2, server.hits("PostAnswer"));
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertFalse(again.isFinishing());
    }

    @Test
    public void savedAnswerIsPrefilledAndUpdated() throws Exception {
        RecyclerView list = liveList();
        // Row 1 already has a saved answer, so the field is prefilled and submit goes to
        // UpdateAnswer instead of PostAnswer.
        QuestionsActivity q = open(list, 1);
        assertEquals("What colour is a clear daytime sky?", text(q, R.id.txt_question));
        assertEquals("Blue", text(q, R.id.edt_answer));
        submit(q, "Navy");
        okFinishes(q);
        assertEquals(1, server.hits("UpdateAnswer"));
        assertEquals(0, server.hits("PostAnswer"));
        // Reopening the row shows Navy, which proves the update was stored and not only
        // acknowledged.
        assertEquals("Navy", text(open(list, 1), R.id.edt_answer));
    }

    @Test
    public void questionRefusalsAndErrorsHideProgressAndSayWhy() throws Exception {
        RecyclerView list = liveList();
        // The wrong token is set after the list has loaded, so only the question request is
        // refused, and its status shows as a toast.
        login("1", "wrong");
        open(list, 0);
        assertEquals("Invalid token", ShadowToast.getTextOfLatestToast());
        login("1", "token-one");
        serverErrors();
        // Row 1 (answered) covers the update path and row 0 the post path; under server errors
        // both must fail with the same toast and hide progress.
        for (int row : new int[]{1, 0}) {
            QuestionsActivity q = open(list, row);
            // The count is read after opening, so the wait matches exactly the one toast from the
            // submit.
            int shown = ShadowToast.shownToastCount();
            submit(q, "Mars");
            waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
            assertEquals("Unable to connect server", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, q.findViewById(R.id.progress_layout).getVisibility());
        }
        // Five in all: one Invalid token toast, plus two for each of the two rows (1 + 2 + 2). The
        // total holds only if opening a question under server errors also shows a toast.
        assertEquals(5, ShadowToast.shownToastCount());
    }

    @Test
    public void wrongTokenLeavesLiveEmpty() throws Exception {
        login("1", "wrong");
        home();
        // Waits for the questions request and for its progress to hide; after that the empty text
        // must show and the list must have no rows.
        waitFor(() -> server.hits("GetQuestions") == 1 && live(R.id.progress_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, live(R.id.txt_empty).getVisibility());
        assertEquals(0, ((RecyclerView) live(R.id.myList)).getChildCount());
    }

    @Test
    public void questionWithoutNetworkSendsNothing() throws Exception {
        RecyclerView list = liveList();
        // Going offline after the list loaded means a tap must show the no-connection snackbar and
        // never reach the Question endpoint.
        offline();
        list.getChildAt(0).performClick();
        QuestionsActivity q = follow(home, QuestionsActivity.class);
        waitFor(() -> q.getWindow().getDecorView().findViewById(R.id.snackbar_text) != null);
        assertEquals(q.getString(R.string.check_internet_connection), text(q, R.id.snackbar_text));
        assertEquals(0, server.hits("Question"));
    }

    /**
     * Fetches the contest list synchronously through the API client, parses it, binds position 0
     * of a two-item list into a holder built with the given type, and clicks it. As the tests
     * below use it, type 2 opens a question screen and type 3 opens the winners screen.
     */
    private void contestRow(int type) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("Token", "token-one");
        map.put("UserId", "1");
        String body = ApiClient.getClient().create(ApiInterface.class).getContestList(map).execute().body().string();
        EventFragment.ContestParser contests = new Gson().fromJson(body, EventFragment.ContestParser.class);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(home, Arrays.asList(contests, contests), type);
        RecyclerViewAdapter.ListItemViewHolder holder = adapter.createViewHolder(new FrameLayout(home), 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
    }

    @Test
    public void questionOfUnknownPrizeShowsNoQuestionFound() throws Exception {
        home();
        contestRow(2);
        QuestionsActivity q = follow(home, QuestionsActivity.class);
        // With the contest row's data the screen finds no question: it shows the not-found text
        // and hides both the content and the progress.
        waitFor(() -> q.findViewById(R.id.txt_no_question_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, q.findViewById(R.id.root_layout).getVisibility());
        assertEquals(View.GONE, q.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void winnersOfTheTappedContest() throws Exception {
        home();
        contestRow(3);
        RecyclerView list = follow(home, WinnerPrizeActivity.class).findViewById(R.id.myList);
        // Three rows: two winners under Headphones and a last row with no winners. Each
        // description joins the winner name and date with " - ".
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Headphones", text(list.getChildAt(0), R.id.title));
        assertEquals("Ben Okafor - 2020-02-01", text(list.getChildAt(0), R.id.description));
        assertEquals("Asha Rao - 2020-02-02", text(list.getChildAt(1), R.id.description));
        assertEquals("No winners yet", text(list.getChildAt(2), R.id.description));
    }

    @Test
    public void notificationsMenuListsThemAndTapShowsOne() throws Exception {
        home();
        // Menu item id 1 is the entry that starts NotificationActivity.
        shadowOf(home).clickMenuItem(1);
        RecyclerView list = follow(home, NotificationActivity.class).findViewById(R.id.myList);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Welcome", text(list.getChildAt(0), R.id.notification_title));
        // Tapping the second notification opens a dialog with its title and message rather than a
        // new screen.
        list.getChildAt(1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("New contest", text(d.getWindow().getDecorView(), R.id.alertTitle));
        assertEquals("The Winter Contest is open.", text(d.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void pointsShowTheUsersPoints() throws Exception {
        // The points screen is built directly, not through the home screen, and the wait ends only
        // when its points text reads 500.
        PointsActivity p = Robolectric.buildActivity(PointsActivity.class).setup().get();
        waitFor(() -> text(p, R.id.text_your_points).equals("500"));
    }
}
