/*
 * Runs a timed three-choice quiz over one entry of a question list that arrives as JSON in the
 * launching intent. getIntentData parses the "response" extra, picks the entry at "pos", shows
 * question currentQuesPos and starts a countdown from that question's duration. When the countdown
 * ends, the index moves forward and getIntentData runs again, until the last question brings up a
 * completion dialog. Tapping a choice checks it against the answer id, colours it and locks all
 * choices; a correct answer posts the question's points to the server one second later. Every
 * handler reads the shared model, position and currentQuesPos, and onDestroy cancels
 * countDownTimer.
 */
package com.mellarel.mellarel.activities.dailyevent;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.Gson;
import com.mellarel.mellarel.R;
import com.mellarel.mellarel.activities.Winner.MyBounceInterpolator;
import com.mellarel.mellarel.activities.Winner.PointsActivity;
import com.mellarel.mellarel.fragments.DailyEventFragment;
import com.mellarel.mellarel.utils.DeviceUtil;
import com.mellarel.mellarel.webservice.ApiClient;
import com.mellarel.mellarel.webservice.ApiInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyQuestionActivity extends AppCompatActivity {

    private TextView txtQuestion, txtChoice1, txtChoice2, txtChoice3,txtTimer,txtOutOfQuestion;

    /**
     * Index into model.getData() taken from the "pos" extra; it is read again on every call to
     * getIntentData.
     */
    int position;
    /**
     * Parsed again from the intent JSON for each question, so it always reflects the extra and
     * never any local edits.
     */
    private DailyEventFragment.DailyQuestionListParser model;
    /**
     * Zero-based index into the chosen entry's questions. Only the timer's onFinish advances it,
     * one step per finished countdown.
     */
    private int currentQuesPos=0;
    private RelativeLayout layoutProgress;
    private SharedPreferences preferences;
    /**
     * Holds only the most recently started timer; each question replaces it with a new one.
     */
    private CountDownTimer countDownTimer;

    private DonutProgress barTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The up arrow enabled here is handled by onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Daily Event");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(DailyQuestionActivity.this, R.color.colorAccent)));

        setContentView(R.layout.activity_daily_question);

        // The order matters: init must bind the views before setupDefaults fills them and
        // setupEvents attaches listeners to them.
        init();
        setupDefaults();
        setupEvents();
    }



    private void init() {

        layoutProgress = findViewById(R.id.progress_layout);

        barTimer = findViewById(R.id.donut_progress);

        txtTimer = findViewById(R.id.txt_counter_sec);
        txtOutOfQuestion = findViewById(R.id.txt_out_of_quest);
        txtQuestion = findViewById(R.id.txt_question);
        txtChoice1 = findViewById(R.id.txt_choice_1);
        txtChoice2 = findViewById(R.id.txt_choice_2);
        txtChoice3 = findViewById(R.id.txt_choice_3);
    }

    private void setupDefaults() {

        // currentQuesPos is still 0 here, so this shows the first question and starts its
        // countdown.
        getIntentData();

    }

    private void setupEvents() {

        txtChoice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedChoice(txtChoice1, 1);
            }
        });

        txtChoice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedChoice(txtChoice2,2);
            }
        });

        txtChoice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedChoice(txtChoice3,3);
            }
        });
    }


    /**
     * Resets all three backgrounds so only the tapped choice is highlighted. Then it compares the
     * answer id with the option id for that choice, 1 to 3, using equals. For example, if answerId
     * is "b" and option2Id is "b", tapping choice 2 turns it green and the points are sent.
     */
    private void setSelectedChoice(TextView textView, int choice) {

        txtChoice1.setBackgroundResource(R.drawable.round_corner_txt);
        txtChoice2.setBackgroundResource(R.drawable.round_corner_txt);
        txtChoice3.setBackgroundResource(R.drawable.round_corner_txt);

        boolean answerCorrect=false;

        if (choice==1){

            if (model.getData().get(position).questions.get(currentQuesPos).getAnswerId().equals(model.getData().get(position).questions.get(currentQuesPos).getOption1Id())){

                answerCorrect = true;
                textView.setBackgroundResource(R.drawable.round_corner_txt_correct);
            }else {

                textView.setBackgroundResource(R.drawable.round_corner_txt_incorrect);
            }

        }else if (choice==2){

            if (model.getData().get(position).questions.get(currentQuesPos).getAnswerId().equals(model.getData().get(position).questions.get(currentQuesPos).getOption2Id())){

                answerCorrect = true;
                textView.setBackgroundResource(R.drawable.round_corner_txt_correct);
            }else {

                textView.setBackgroundResource(R.drawable.round_corner_txt_incorrect);
            }
        }else if (choice==3){

            if (model.getData().get(position).questions.get(currentQuesPos).getAnswerId().equals(model.getData().get(position).questions.get(currentQuesPos).getOption3Id())){

                answerCorrect = true;
                textView.setBackgroundResource(R.drawable.round_corner_txt_correct);
            }else {

                textView.setBackgroundResource(R.drawable.round_corner_txt_incorrect);
            }
        }

        // All choices are locked whether the answer was right or wrong, which allows one attempt
        // per question. They are enabled again only when the timer finishes and the next question
        // loads.
        txtChoice1.setEnabled(false);
        txtChoice2.setEnabled(false);
        txtChoice3.setEnabled(false);

        // A wrong answer sends no request; the user waits for the countdown to move on.
        if (answerCorrect){

            // The one-second delay keeps the correct colour visible before the progress overlay
            // appears. position and currentQuesPos are read when the runnable runs, not at the
            // moment of the tap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    getUpdatePointsWebservice(model.getData().get(position).questions.get(currentQuesPos).getPoints(), model.getData().get(position).liveId);
                }
            }, 1000);

        }
    }


    /**
     * Returns early with a snackbar when offline, so no request is made and the overlay stays
     * hidden. Token and UserId come from default shared preferences, with "DEFAULT" used when a
     * key is missing. Points and LiveId are sent as given.
     */
    private void getUpdatePointsWebservice(final String point, String liveId) {

        if (!DeviceUtil.isInternerConnected(DailyQuestionActivity.this)) {
            DeviceUtil.showSnackBar(getString(R.string.check_internet_connection), txtChoice1);
            return;
        }

        layoutProgress.setVisibility(View.VISIBLE);

        preferences = PreferenceManager.getDefaultSharedPreferences(DailyQuestionActivity.this);
        String accessToken = preferences.getString("AccessToken", "DEFAULT");
        String userId = preferences.getString("UserId", "DEFAULT");

        Map<String, String> body = new HashMap<>();

        body.put("Token", "" + accessToken);
        body.put("UserId", "" + userId);
        body.put("Points", point);
        body.put("LiveId", liveId);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.updateResult(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status is routed through onFailure, so hiding the overlay and showing
                // the error toast happen in one place.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                layoutProgress.setVisibility(View.GONE);
                try {
                    String stringResponse = new String(response.body().bytes());

                    Gson gson = new Gson();
                    // The body is read with the same result shape PointsActivity uses. Only result
                    // == 1 shows the credited toast; any other value ends silently once the
                    // overlay is hidden.
                    PointsActivity.Result result = gson.fromJson(stringResponse, PointsActivity.Result.class);

                    int success = result.result;
                    if (success == 1) {
                        Toast.makeText(DailyQuestionActivity.this, point + " Points credited successfully", Toast.LENGTH_LONG).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // An error while reading the body is reported the same way as a network
                    // failure.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                layoutProgress.setVisibility(View.GONE);
                Toast.makeText(DailyQuestionActivity.this, "response" + t.getMessage(), Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Counts down seconds*1000 ms with a tick every second. Each tick sets the donut to the whole
     * seconds left, rounded down by integer division. For example, with 30 seconds the first tick
     * sets about 29.
     */
    private void startTimer(final int seconds) {
        countDownTimer = new CountDownTimer(seconds*1000, 1000) {
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000;

                barTimer.setProgress((int) sec);
            }

            public void onFinish() {
                Log.e("Coundown", "onFinish ");

                // txtTimer is written only here, so on a finished countdown this branch picks
                // between "STOP" and the formatted start duration. For example, 75 seconds formats
                // as "1:15".
                if (txtTimer.getText().equals("00:00")){
                    txtTimer.setText("STOP");

                }else {
                    txtTimer.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
                    barTimer.setProgress(seconds);
                }
                // Stops before moving on if the activity is already closing, so no new question or
                // dialog is started on a finishing screen.
                if (isFinishing()){
                    return;
                }

                // The last question is reached when the next index would equal the list size. For
                // example, with 5 questions and index 4, 4+1 == 5 shows the dialog; at index 2 the
                // index becomes 3 and the next question loads.
                if (currentQuesPos+1==model.getData().get(position).getQuestions().size()) {
                    showCompletedDialog();
                }else{
                    currentQuesPos++;
                    // Re-parses the intent, shows the question at the new index and starts its own
                    // countdown.
                    getIntentData();
                    txtChoice1.setEnabled(true);
                    txtChoice2.setEnabled(true);
                    txtChoice3.setEnabled(true);

                    // Clears the highlight from the previous answer so the new question starts
                    // unmarked.
                    txtChoice1.setBackgroundResource(R.drawable.round_corner_txt);
                    txtChoice2.setBackgroundResource(R.drawable.round_corner_txt);
                    txtChoice3.setBackgroundResource(R.drawable.round_corner_txt);
                }
            }
        }.start();
    }



    /**
     * Plays a sound whose player releases itself on completion, bounces the trophy and shows the
     * success dialog. Only the cancel text finishes the activity; a tap outside just dismisses the
     * dialog.
     */
    public void showCompletedDialog(){

        if (isFinishing()){
            return;
        }

        MediaPlayer mediaPlayer = MediaPlayer.create(DailyQuestionActivity.this, R.raw.coins_in_hand);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mediaPlayer.start();

        // Create an alert builder
        AlertDialog.Builder builder
                = new AlertDialog.Builder(this);

        // Inflate the success dialog layout
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_success_completed, null);

        // Get the dialog's views
        ImageView imgTrophy = view.findViewById(R.id.img_trophy);
        TextView txtCancel = view.findViewById(R.id.txt_cancel);

        bounce(imgTrophy);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        // Posting show() defers it until the current callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                DailyQuestionActivity.this.finish();
            }
        });

    }

    /**
     * Loads the bounce animation, applies the custom interpolator and starts it on the given view.
     */
    public void bounce(View view) {
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_effect);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        view.startAnimation(myAnim);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from advancing questions or opening a dialog after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Needs both "response" and "pos" extras; without them no question is shown and no timer
     * starts. The counter label is index+1 over the list size, so index 2 of 5 reads "3/5". The
     * duration string must parse as whole seconds, or Integer.parseInt throws
     * NumberFormatException.
     */
    private void getIntentData() {
        if (getIntent().hasExtra("response") && getIntent().hasExtra("pos")) {

            String serializedResponse = getIntent().getStringExtra("response");
            position = getIntent().getIntExtra("pos", 0);

            Gson gson = new Gson();
            model = gson.fromJson(serializedResponse, DailyEventFragment.DailyQuestionListParser.class);

            // Only a result of exactly 1 fills the views; a null or any other value leaves the
            // screen as it is and starts no countdown.
            if (model.result != null && model.result == 1) {

                txtOutOfQuestion.setText((currentQuesPos+1)+"/"+model.getData().get(position).questions.size());

                txtQuestion.setText(model.getData().get(position).questions.get(currentQuesPos).getQuestion());
                txtChoice1.setText(model.getData().get(position).questions.get(currentQuesPos).getOption1());
                txtChoice2.setText(model.getData().get(position).questions.get(currentQuesPos).getOption2());
                txtChoice3.setText(model.getData().get(position).questions.get(currentQuesPos).getOption3());

                startTimer(Integer.parseInt(model.getData().get(position).questions.get(currentQuesPos).getDuration()));
            }
        }
    }
}
