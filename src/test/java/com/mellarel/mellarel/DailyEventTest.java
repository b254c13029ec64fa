/*
 * Robolectric tests of the daily event tab and its quiz. A row that has started opens
 * DailyQuestionActivity. A future row shows a countdown and opens nothing. Quiz tests click
 * choices and move the main looper's clock with pass, so the app's delayed steps run. They then
 * check the server's point totals and hit counts. Further tests cover offline and 404 answers, a
 * recycled row's countdown, and the adapter's row count.
 */
package com.mellarel.mellarel;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellarel.mellarel.activities.HomeActivity;
import com.mellarel.mellarel.activities.dailyevent.DailyQuestionActivity;
import com.mellarel.mellarel.adapter.DailyContestAdapter;
import com.mellarel.mellarel.fragments.DailyEventFragment;
import com.mellarel.mellarel.model.DailyContestDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyEventTest extends AppTestSupport {

    @Test
    public void dailyTabShowsStartedAndCountdownRows() throws Exception {
        HomeActivity home = launch();
        RecyclerView list = rows(home);
        View started = list.getChildAt(0), future = list.getChildAt(1);
        assertEquals("Morning Quiz", text(started, R.id.title));
        assertEquals(VISIBLE, started.findViewById(R.id.layout_start).getVisibility());
        assertEquals(GONE, started.findViewById(R.id.layout_duration_title).getVisibility());
        assertEquals(VISIBLE, future.findViewById(R.id.layout_duration_title).getVisibility());
        waitFor(() -> text(future, R.id.txt_days).length() > 0);
        // The target date is the one the server gives the future event. A tolerance of one day
        // allows for the time of day and the time zone.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2099, 6, 1));
        assertEquals(days, Long.parseLong(text(future, R.id.txt_days)), 1);
        future.performClick();
        // A click on a future row must start no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        started.performClick();
        View quiz = follow(home, DailyQuestionActivity.class).getWindow().getDecorView();
        assertEquals("1/2", text(quiz, R.id.txt_out_of_quest));
        assertEquals("What is 2 + 2?", text(quiz, R.id.txt_question));
    }

    @Test
    public void quizCreditsRightChoicesOnlyAndThenCountsAsAnswered() throws Exception {
        // the host plays the completion sound like a device: any source is a 300 ms clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        DailyQuestionActivity quiz = openQuiz();
        View second = quiz.findViewById(R.id.txt_choice_2);
        second.performClick();
        // The correct background is set at once on click, before any delayed step runs.
        assertEquals(R.drawable.round_corner_txt_correct, bg(second));
        // After one second the credit is sent: 500 + 10 = 510 points.
        pass(1000);
        waitFor(() -> "10 Points credited successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(510, server.points("1"));
        // After five more seconds the quiz moves on to question 2.
        pass(5000);
        assertEquals("2/2", text(quiz.getWindow().getDecorView(), R.id.txt_out_of_quest));
        second.performClick();
        // The same choice is wrong on question 2. The server's single LiveResult hit and its
        // unchanged 510 points show that nothing was credited for it.
        assertEquals(R.drawable.round_corner_txt_incorrect, bg(second));
        pass(5000);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, server.hits("LiveResult"));
        assertEquals(510, server.points("1"));
        // Cancel in the closing dialog ends the quiz.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        assertTrue(quiz.isFinishing());

        HomeActivity home = launch();
        rows(home).getChildAt(0).performClick();
        Dialog answered = ShadowDialog.getLatestDialog();
        // The answered row now shows a message dialog instead of opening the quiz. The text is
        // trimmed before it is compared.
        assertEquals("You already answered this event", text(answered.getWindow().getDecorView(), android.R.id.message).trim());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rightChoiceWithoutNetworkCreditsNothing() throws Exception {
        DailyQuestionActivity quiz = openQuiz();
        // The test goes offline only after the quiz has opened, so the questions load and only the
        // credit step meets the network check.
        offline();
        quiz.findViewById(R.id.txt_choice_2).performClick();
        pass(1000);
        waitFor(() -> snack(quiz) != null);
        assertEquals(context().getString(R.string.check_internet_connection), snack(quiz));
        assertEquals(0, server.hits("LiveResult"));
    }

    @Test
    public void errorStatusOnCreditingIsNotShownAsCredited() throws Exception {
        DailyQuestionActivity quiz = openQuiz();
        serverErrors();
        quiz.findViewById(R.id.txt_choice_2).performClick();
        pass(1000);
        waitFor(() -> "responseHTTP 404".equals(ShadowToast.getTextOfLatestToast()));
        // The only toast is the error, with no success toast alongside it.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void recycledRowShowsOnlyItsOwnCountdown() throws Exception {
        RecyclerView list = rows(launch());
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound first to the future row, then to the started row. After three
        // seconds its days text must hold the started row's value, which begins with a minus sign,
        // and not the future row's countdown.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        pass(3000);
        assertTrue(text(holder.itemView, R.id.txt_days).startsWith("-"));
    }

    @Test
    public void dailyTabWithWrongTokenOrNoNetworkListsNothing() throws Exception {
        login("1", "wrong");
        View tab = tab(launch(), DailyEventFragment.class);
        waitFor(() -> tab.findViewById(R.id.txt_empty).getVisibility() == VISIBLE);
        // Under the wrong token the tab shows its empty text and no rows.
        assertEquals(0, ((RecyclerView) tab.findViewById(R.id.myList)).getChildCount());

        login("1", "token-one");
        offline();
        HomeActivity home = launch();
        waitFor(() -> snack(home) != null);
        // Only the first launch, under the wrong token, reached the server. The offline launch
        // sent no LiveQuestions request.
        assertEquals(1, server.hits("LiveQuestions"));
    }

    @Test
    public void dailyContestAdapterGivesOneCountdownRowPerItem() {
        RecyclerView list = new RecyclerView(context());
        list.setLayoutManager(new LinearLayoutManager(context()));
        // The rows use none of the items' fields, so empty DailyContestDatas objects are enough to
        // build them.
        list.setAdapter(new DailyContestAdapter(context(),
                Arrays.asList(new DailyContestDatas(), new DailyContestDatas(), new DailyContestDatas())));
        // An exact 800x800 measure and layout attaches all three rows without an activity around
        // the list.
        int size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 800, 800);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, list.getChildCount());
        // The first child of each row holds the countdown label.
        assertEquals("Starts in ", ((TextView) ((ViewGroup) list.getChildAt(2)).getChildAt(0)).getText());
    }

    private static RecyclerView rows(HomeActivity home) throws Exception {
        RecyclerView list = tab(home, DailyEventFragment.class).findViewById(R.id.myList);
        // Waits until both of the server's daily events are attached.
        waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    private DailyQuestionActivity openQuiz() throws Exception {
        HomeActivity home = launch();
        rows(home).getChildAt(0).performClick();
        return follow(home, DailyQuestionActivity.class);
    }

    private static void pass(long ms) {
        // Moves the main looper's clock ahead and runs the tasks that fall due, with no real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int bg(View v) {
        // Returns the drawable resource the background was created from, so the test can compare
        // it against R.drawable ids.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String snack(Activity activity) {
        TextView v = activity.findViewById(android.support.design.R.id.snackbar_text);
        // Returns null until a snackbar has been shown in this activity.
        return v == null ? null : v.getText().toString();
    }
}
