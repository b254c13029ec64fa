/*
 * Shows one prize from a contest prize list, fetches the user's current points, and lets the user
 * join the contest for that prize. The prize list arrives in the launching intent as JSON together
 * with a position; onCreate binds views and click listeners in init, then setupDefaults starts the
 * asynchronous points request and fills the prize fields from the intent. The contest and prize
 * ids that getIntentData stores are read later by the join and confirm requests. Each web method
 * follows the same pattern: check connectivity, read the token and user id from default shared
 * preferences, send a form map through ApiClient, parse the body with Gson, and treat result 1 as
 * success. A successful join finishes the activity with RESULT_OK.
 */
package com.mellarel.mellarel.activities.item_detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mellarel.mellarel.R;
import com.mellarel.mellarel.activities.HomeActivity;
import com.mellarel.mellarel.activities.Winner.PointsActivity;
import com.mellarel.mellarel.model.PrizeListParser;
import com.mellarel.mellarel.utils.AlertUtils;
import com.mellarel.mellarel.utils.DeviceUtil;

import com.mellarel.mellarel.webservice.ApiClient;
import com.mellarel.mellarel.webservice.ApiInterface;
import com.mellarel.mellarel.webservice.firebase.util.circularprogressdrawable.CircularProgressDrawable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemDetailsActivity extends AppCompatActivity {

    int imagePosition;
    String stringImageUri;
    ImageView mImageView;
    /**
     * Assigned in showPlayAlert to the progress layout inside the ticket dialog, replacing any
     * earlier value each time that dialog opens.
     */
    RelativeLayout layout;
    TextView txtMovieName, txtYourPoint;
    TextView txt_point,txtPrizeName,txtPrizeDescrition;
    /**
     * Assigned by each web method and by showPlayAlert when still null, so it is only non-null
     * after one of them has run.
     */
    private SharedPreferences preferences;
    private boolean isConfirmPrize = false;
    private LinearLayout rootLayout;
    private RelativeLayout layoutProgress;
    /**
     * myPoint is filled only by a successful points response; prizeId and contestId only by
     * getIntentData, and stay null when the intent has no prize detail, in which case the requests
     * send the text "null".
     */
    private String myPoint, prizeId, contestId, contestName;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);

        init();
        setupDefaults();
        setupEvents();
    }

    /**
     * Builds a plain-text ACTION_SEND intent whose subject comes from the event name field and
     * whose body is a fixed promotional message, and lets the user pick the target app through a
     * chooser.
     */
    public void sendUrl() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, txtMovieName.getText().toString() + "on Unbox Movie");
        String link = "Unbox your free gifts by playing the contest.!\nDownload or check out on google play Store.\n" + "https://play.google.com/store/apps/details?id=com.mellarel.mellarel";
        share.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(share, "Share App"));
    }

    private void init() {
        // Assumes the activity theme supplies an action bar; without one getSupportActionBar
        // returns null and these calls throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));

        rootLayout = findViewById(R.id.activity_item_details);
        layoutProgress = findViewById(R.id.progress_layout);
        mImageView = findViewById(R.id.image1);
        TextView btnPlay = findViewById(R.id.text_action_bottom1);
        TextView btnJoin = findViewById(R.id.text_action_bottom2);

        if (getIntent() != null) {
            stringImageUri = getIntent().getStringExtra("STRING_IMAGE_URI");
            // A missing position extra falls back to 0.
            imagePosition = getIntent().getIntExtra("STRING_IMAGE_POSITION", 0);
        }
        loading = findViewById(R.id.loading);

        // The play button only opens the ticket dialog; it sends no request.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlayAlert();
            }
        });

        // The ids are read from the fields when the button is clicked, so they reflect whatever
        // getIntentData stored, not their values at the time the listener was set.
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addContestWebservice(contestId, prizeId);
            }
        });

        // These views must be bound before setupDefaults runs, because getIntentData writes into
        // them right away.
        txtMovieName = findViewById(R.id.txt_movie_name);
        txt_point = findViewById(R.id.txt_point);
        txtYourPoint = findViewById(R.id.text_your_points);
        txtPrizeName= findViewById(R.id.txt_prize_name);
        txtPrizeDescrition= findViewById(R.id.txt_prize_description);
    }

    private void setupDefaults() {

        // The points request runs asynchronously, so its response usually lands after
        // getIntentData has already filled the prize fields.
        getPointsWebservice();
        getIntentData();
    }

    /**
     * Reads the prize list JSON from the "PrizeDetail" extra and shows the entry at "Position"
     * (default 0). Only when the parsed result is 1 are the ids stored, the texts set, the spinner
     * hidden and the image loaded; otherwise the fields stay empty and the spinner keeps showing.
     * A position past the end of the list makes get throw.
     */
    private void getIntentData() {
        String prize;
        if (getIntent().hasExtra("PrizeDetail")) {
            prize = getIntent().getStringExtra("PrizeDetail");
            int position = getIntent().getIntExtra("Position", 0);
            PrizeListParser parser = new Gson().fromJson(prize, PrizeListParser.class);
            if (parser.result == 1) {

                prizeId = parser.data.get(position).priceId;
                contestId = parser.data.get(position).contestId;
                txtMovieName.setText("Event Name : " + parser.data.get(position).ContestName);
                txt_point.setText("Required Points : " + parser.data.get(position).requiredPoints);
                txtPrizeName.setText(parser.data.get(position).priceName);
                txtPrizeDescrition.setText(parser.data.get(position).description);
                loading.setVisibility(View.GONE);
                // The image path goes through DeviceUtil.removeFirstChar before being appended to
                // the fixed base address.
                String url = "https://api.mellarel.example/" + DeviceUtil.removeFirstChar(parser.data.get(position).imageUrl);
                Glide.with(this).load(url).into(mImageView);
            }
        }
    }

    private void setupEvents() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up button acts exactly like the system back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the join request for the given contest and prize. The progress overlay shown here is
     * hidden on every path: directly on a parsed response, or through onFailure for HTTP errors,
     * body read errors and network failures.
     */
    private void addContestWebservice(final String contestId, final String prizeId) {
        if (!DeviceUtil.isInternerConnected(ItemDetailsActivity.this)) {
            DeviceUtil.showSnackBar(getString(R.string.check_internet_connection), rootLayout);
            return;
        }

        layoutProgress.setVisibility(View.VISIBLE);

        preferences = PreferenceManager.getDefaultSharedPreferences(ItemDetailsActivity.this);
        // "DEFAULT" is sent when no token or user id has been stored.
        String accessToken = preferences.getString("AccessToken", "DEFAULT");
        String userId = preferences.getString("UserId", "DEFAULT");
        Map<String, String> params = new HashMap<>();
        params.put("token", accessToken + "");
        params.put("UserId", userId + "");
        params.put("ContestId", contestId + "");
        params.put("PriceId", prizeId + "");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getJointContest(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status is turned into an IOException and routed to this callback's own
                // onFailure, so HTTP errors share the failure path (hide overlay, toast).
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                layoutProgress.setVisibility(View.GONE);

                try {
                    // Reads the whole body into memory and decodes it with the platform default
                    // charset before Gson parses it into Result.
                    String data = new String(response.body().bytes());
                    Result result = new Gson().fromJson(data, Result.class);
                    if (result.result == 1) {
                        AlertUtils.createSimpleOkErrorDialog(ItemDetailsActivity.this, getString(R.string.join_contest), result.status + "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // RESULT_OK tells the calling activity that the join succeeded
                                // before this screen closes.
                                ItemDetailsActivity.this.setResult(Activity.RESULT_OK);
                                ItemDetailsActivity.this.finish();
                            }
                        }).show();

                    } else {
                        // Any result other than 1 shows the server's status text, and pressing OK
                        // opens PointsActivity.
                        AlertUtils.createSimpleOkErrorDialog(ItemDetailsActivity.this, getString(R.string.join_contest), result.status, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(new Intent(ItemDetailsActivity.this, PointsActivity.class));
                            }
                        }).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure to read the body goes through the same failure handling as a
                    // network error.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                layoutProgress.setVisibility(View.GONE);
                Toast.makeText(ItemDetailsActivity.this, "Unable to connect server", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * The (View) signature fits an android:onClick layout attribute; it only forwards to sendUrl.
     */
    public void onShareClick(View view) {
        sendUrl();
    }

    /**
     * Only shows a fixed notice in an OK dialog; no request is made.
     */
    public void onSimmillar(View view) {
        AlertUtils.createSimpleOkErrorDialog(ItemDetailsActivity.this, getResources().getString(R.string.app_name),
                "This service will available soon", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * Same fixed notice as onSimmillar; dismissing is the only action.
     */
    public void onWishList(View view) {
        AlertUtils.createSimpleOkErrorDialog(ItemDetailsActivity.this, getResources().getString(R.string.app_name),
                "This service will available soon", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * Builds a dialog from layout_confirm_alert showing the user's points, with a confirm button
     * that sends the confirm request. When isConfirmPrize is true the button and point text are
     * recoloured and an eligibility title is shown. A circular progress drawable in the dialog
     * first runs the grow animation and, once that ends, one pulse sequence.
     */
    public void showConfirmPrizeDialog(boolean isConfirmPrize) {

        AlertDialog.Builder confirmAlertBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_confirm_alert, null);
        ImageView ivDrawable = view.findViewById(R.id.iv_drawable);
        AppCompatButton btnShow = view.findViewById(R.id.btn_show);
        TextView txtConfirmTitle = view.findViewById(R.id.txt_confirm_title);
        TextView txt_point = view.findViewById(R.id.txt_point);
        // myPoint is null until the points response arrives, and TextView shows null as empty
        // text.
        txt_point.setText(myPoint);
        if (isConfirmPrize) {
            btnShow.setBackgroundColor(getResources().getColor(android.R.color.holo_purple));
            txtConfirmTitle.setText("Congrats you are eligible to buy this Prize");
            txt_point.setTextColor(getResources().getColor(android.R.color.holo_green_light));
        }
        final CircularProgressDrawable drawable = new CircularProgressDrawable.Builder()
                .setRingWidth(getResources().getDimensionPixelSize(R.dimen.drawable_ring_size))
                .setOutlineColor(getResources().getColor(android.R.color.darker_gray))
                .setRingColor(getResources().getColor(android.R.color.holo_green_light))
                .setCenterColor(getResources().getColor(android.R.color.holo_blue_dark))
                .create();
        ivDrawable.setImageDrawable(drawable);
        confirmAlertBuilder.setView(view);
        // A one-element array lets the anonymous listener below swap in the pulse animator, since
        // a captured local must be effectively final.
        final Animator[] currentAnimation = new Animator[1];
        currentAnimation[0] = prepareGrowAnimation(drawable);

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the activity's prizeId and contestId fields, not values captured when the
                // dialog was built.
                addConfirmContestWebservice(contestId, prizeId);
            }
        });
        final AlertDialog dialog = confirmAlertBuilder.create();
        // A transparent window background leaves only the custom layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
        if (currentAnimation[0] != null) {
            currentAnimation[0].cancel();
        }
        // Listens on the grow animator; when it ends, the pulse animator replaces it and starts.
        // The pulse animator gets no listener, so the drawable runs grow once and pulse once, then
        // stops.
        currentAnimation[0].addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (currentAnimation[0] != null) {
                    currentAnimation[0] = preparePulseAnimation(drawable);
                }
                currentAnimation[0].start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        currentAnimation[0].start();
    }

    /**
     * Plays three 300 ms animations of the drawable's circleScale in sequence, 900 ms total.
     * ObjectAnimator reaches the property through a setCircleScale(float) setter by reflection.
     * CycleInterpolator(1) follows one sine cycle, so each step goes out to its end value, back
     * past the start by the same amount, and returns. For the second step: 0.75 to 0.83, back to
     * 0.75, down to 0.67, and ending at 0.75. The first step starts from the current scale, which
     * is 0.75 after the grow animation.
     */
    private Animator preparePulseAnimation(CircularProgressDrawable drawable) {
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator firstPulseAnimation = ObjectAnimator.ofFloat(drawable, "circleScale", drawable.getCircleScale(), 0.88f);
        firstPulseAnimation.setDuration(300);
        firstPulseAnimation.setInterpolator(new CycleInterpolator(1));
        ObjectAnimator secondPulseAnimation = ObjectAnimator.ofFloat(drawable, "circleScale", 0.75f, 0.83f);
        secondPulseAnimation.setDuration(300);
        secondPulseAnimation.setInterpolator(new CycleInterpolator(1));
        ObjectAnimator thirdPulseAnimation = ObjectAnimator.ofFloat(drawable, "circleScale", 0.75f, 0.80f);
        thirdPulseAnimation.setDuration(300);
        thirdPulseAnimation.setInterpolator(new CycleInterpolator(1));
        animatorSet.playSequentially(firstPulseAnimation, secondPulseAnimation, thirdPulseAnimation);
        return animatorSet;
    }

    /**
     * Runs two 3600 ms animations together: "progress" from 0 to 3600 and "circleScale" from 0 to
     * 0.75. The grow animator's listener switches the drawable to indeterminate mode at start. At
     * its end the listener forces the progress animator to finish, clears indeterminate mode and
     * resets progress to 0, so the drawable rests at scale 0.75 with zero progress.
     */
    private Animator prepareGrowAnimation(final CircularProgressDrawable drawable) {
        AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator indeterminateAnimator = ObjectAnimator.ofFloat(drawable, "progress", 0f, 3600f);
        indeterminateAnimator.setDuration(3600);

        final ObjectAnimator growAnimator = ObjectAnimator.ofFloat(drawable, "circleScale", 0f, 0.75f);
        growAnimator.setDuration(3600);
        growAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                drawable.setIndeterminate(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                indeterminateAnimator.end();
                drawable.setIndeterminate(false);
                drawable.setProgress(0f);
            }
        });
        animatorSet.playTogether(growAnimator, indeterminateAnimator);
        return animatorSet;
    }

    /**
     * Loads the user's point balance into txtYourPoint and myPoint. No progress overlay is shown,
     * and when offline the snackbar is attached to the window's root view rather than rootLayout.
     */
    private void getPointsWebservice() {
        if (!DeviceUtil.isInternerConnected(this)) {
            DeviceUtil.showSnackBar(getString(R.string.check_internet_connection), getWindow().getDecorView().getRootView());
            return;
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String accessToken = preferences.getString("AccessToken", "DEFAULT");
        String userId = preferences.getString("UserId", "DEFAULT");
        Map<String, String> params = new HashMap<>();
        params.put("Token", accessToken + "");
        params.put("UserId", userId + "");

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getPoints(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    String data = new String(response.body().bytes());
                    HomeActivity.Result result = new Gson().fromJson(data, HomeActivity.Result.class);
                    // The stored points change only when result is 1 and the points string is
                    // non-empty; otherwise the earlier value and text remain.
                    if (result.result == 1 && !result.points.equalsIgnoreCase("")) {
                        myPoint = result.points;
                        txtYourPoint.setText(myPoint);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Unlike the join requests there is no overlay to hide here; the failure only
                // shows a toast with the error message.
                Toast.makeText(ItemDetailsActivity.this, "response" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the confirm request for the prize. The map carries only the token, user id and price
     * id, not the contest id. Progress, success and error handling mirror addContestWebservice:
     * RESULT_OK and finish on result 1, otherwise the status text and then PointsActivity.
     */
    private void addConfirmContestWebservice(final String contestId, final String priceId) {
        if (!DeviceUtil.isInternerConnected(this)) {
            DeviceUtil.showSnackBar(getString(R.string.check_internet_connection), rootLayout);
            return;
        }

        layoutProgress.setVisibility(View.VISIBLE);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String accessToken = preferences.getString("AccessToken", "DEFAULT");
        String userId = preferences.getString("UserId", "DEFAULT");
        Map<String, String> params = new HashMap<>();
        params.put("Token", accessToken + "");
        params.put("UserId", userId + "");
        params.put("PriceId", priceId + "");

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getJointConfirmContest(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                layoutProgress.setVisibility(View.GONE);

                try {
                    String data = new String(response.body().bytes());
                    Result result = new Gson().fromJson(data, Result.class);
                    if (result.result == 1) {
                        AlertUtils.createSimpleOkErrorDialog(ItemDetailsActivity.this, getString(R.string.join_contest), result.status + "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ItemDetailsActivity.this.setResult(Activity.RESULT_OK);
                                ItemDetailsActivity.this.finish();
                            }
                        }).show();

                    } else {
                        AlertUtils.createSimpleOkErrorDialog(ItemDetailsActivity.this, getString(R.string.join_contest), result.status, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(new Intent(ItemDetailsActivity.this, PointsActivity.class));
                            }
                        }).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                layoutProgress.setVisibility(View.GONE);

                Toast.makeText(ItemDetailsActivity.this, "response" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows a full-screen ticket dialog whose poster comes from the "ConfirmImage" preference; its
     * buy button only dismisses the dialog.
     */
    private void showPlayAlert() {

        // get a builder and create our custom layout
        AlertDialog.Builder builder = new AlertDialog.Builder(ItemDetailsActivity.this);
        View layout = getLayoutInflater().inflate(R.layout.layout_ticket, null);
        Button btnBuy = layout.findViewById(R.id.btn_buy);
        ImageView poster = layout.findViewById(R.id.poster);

        // preferences can still be null here, for example when getPointsWebservice returned early
        // because there was no connection.
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        // thumbnail(0.5f) makes Glide show a half-size version first, and an empty stored URL
        // loads nothing.
        Glide.with(this)
                .load(preferences.getString("ConfirmImage", ""))
                .thumbnail(0.5f)
                .into(poster);

        this.layout = layout.findViewById(R.id.progress_layout);
        builder.setView(layout);

        // finally creating the alert dialog and displaying it
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The attributes are copied from the dialog window, widened to MATCH_PARENT in both
        // directions, and applied after show() so the full-screen size takes effect on the shown
        // window.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Gson target for the join and confirm responses: result 1 means success, and status holds the
     * message shown in the dialog either way.
     */
    public class Result {
        public Integer result;
        public String status;
    }

}
