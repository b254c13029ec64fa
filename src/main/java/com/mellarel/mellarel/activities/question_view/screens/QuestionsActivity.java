/*
 * Loads one contest question for the prize id passed in the launching intent, shows it with any
 * answer given before, and sends the typed answer back to the server. Every request reads the
 * access token and user id from default shared preferences and sends them as form fields. A
 * request shows the progress overlay, and each response or failure path hides it again. The
 * "isAnswered" extra decides whether a submit posts a new answer or updates an existing one. A
 * successful submit shows the server's status in a dialog whose button closes the screen. All
 * three responses are parsed into the same Result shape.
 */
package com.mellarel.mellarel.activities.question_view.screens;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellarel.mellarel.R;
import com.mellarel.mellarel.utils.AlertUtils;
import com.mellarel.mellarel.utils.DeviceUtil;
import com.mellarel.mellarel.webservice.ApiClient;
import com.mellarel.mellarel.webservice.ApiInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionsActivity extends AppCompatActivity {
    /**
     * Full-screen progress overlay, shown while a request runs; it also serves as the anchor view
     * for the no-connection snackbar.
     */
    private RelativeLayout layoutProgress;
    private TextView txtQuestion,txtNoQuestion;
    private EditText edtAnswer;
    private SharedPreferences preferences;
    private FrameLayout rootLayout;
    private TextView txt_contest_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Questions");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        // init must run first, because the request started by setupDefult and its callbacks use
        // the views it looks up.
        init();
        setupDefult();
        setUpEvents();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void init() {
        layoutProgress = findViewById(R.id.progress_layout);
        txtQuestion = findViewById(R.id.txt_question);
        edtAnswer = findViewById(R.id.edt_answer);
        rootLayout = findViewById(R.id.root_layout);
        txtNoQuestion = findViewById(R.id.txt_no_question_found);
        txt_contest_name = findViewById(R.id.txt_contest_name);
    }
    private void setUpEvents() { }
    /**
     * Runs the first question load with the progress overlay shown.
     */
    private void setupDefult() { getQuestionWebservice(true);  }

    /**
     * isFirstTime only decides whether the overlay is made visible here; when false, the overlay
     * keeps whatever state it already has.
     */
    private void getQuestionWebservice(final boolean isFirstTime) {
        // Without a connection no request is sent and the overlay is left as it is.
        if(!DeviceUtil.isInternerConnected(QuestionsActivity.this)){
            DeviceUtil.showSnackBar(getString(R.string.check_internet_connection), layoutProgress);
            return;
        }
        if(isFirstTime){
            layoutProgress.setVisibility(View.VISIBLE);
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(QuestionsActivity.this);
        // Missing keys fall back to "DEFAULT", and that text is sent to the server as is.
        String mToken = preferences.getString("AccessToken","DEFAULT");
        String mUserId = preferences.getString("UserId","DEFAULT");

        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("Token",""+mToken);
        requestParam.put("UserId",""+mUserId);
        // The server field is "PriceId" but the value comes from the "PrizeId" extra; a missing
        // extra becomes the text "null" through string concatenation.
        requestParam.put("PriceId",""+getIntent().getStringExtra("PrizeId"));
        Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).getQuestion(requestParam);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-2xx replies take the same path as network errors, so the overlay is hidden
                // and the same toast is shown.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    // new String(byte[]) decodes the body with the platform's default charset.
                    String res = new String(response.body().bytes());
                    Result result = new Gson().fromJson(res, Result.class);
                    // Only a result of 1 shows the question. Any other value hides the progress
                    // overlay and shows the server's status.
                    if(result.result == 1){
                        setData(result);
                    }else{
                        layoutProgress.setVisibility(View.GONE);
                        Toast.makeText(QuestionsActivity.this, "" + result.status, Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure while reading the body is reported as a connection failure.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                layoutProgress.setVisibility(View.GONE);
                Toast.makeText(QuestionsActivity.this, "Unable to connect server", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler. An empty answer stops here, but an answer
     * of only spaces is still sent. When "isAnswered" equals "yes" in any letter case, the answer
     * is updated; otherwise it is posted as new.
     */
    public void onSubmitAnswer(View view){
        if(edtAnswer.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(QuestionsActivity.this, "Please fill answer to won exciting prizes", Toast.LENGTH_LONG).show();
            return;
        }else if(getIntent().getStringExtra("isAnswered").equalsIgnoreCase("yes")){            submitUpdateAnswer(true);        }else{            submitPostAnswer(true);        }
    }

    /**
     * Sends the same three fields as the question load plus the typed answer, and finishes the
     * activity once the user acknowledges the success dialog.
     */
    private void submitPostAnswer(final boolean isFirstTime) {
        if (!DeviceUtil.isInternerConnected(QuestionsActivity.this)) {
            DeviceUtil.showSnackBar(getString(R.string.check_internet_connection), layoutProgress);
            return;
        }
        if(isFirstTime){            layoutProgress.setVisibility(View.VISIBLE);        }

        preferences = PreferenceManager.getDefaultSharedPreferences(QuestionsActivity.this);
        String mToken = preferences.getString("AccessToken", "DEFAULT");
        String mUserId = preferences.getString("UserId", "DEFAULT");

        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("Token", "" + mToken);
        requestParam.put("UserId", "" + mUserId);
        requestParam.put("PriceId", "" + getIntent().getStringExtra("PrizeId"));
        requestParam.put("Answer", "" + edtAnswer.getText().toString());
        Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).postAnswer(requestParam);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The overlay is hidden before the body is read, so it stays hidden whatever the
                // result turns out to be.
                layoutProgress.setVisibility(View.GONE);
                try {
                    String res = new String(response.body().bytes());
                    Result result = new Gson().fromJson(res, Result.class);
                    // Only result 1 gives feedback; any other value leaves the screen open with no
                    // message.
                    if(result.result == 1){
                        AlertUtils.createSimpleOkErrorDialog(QuestionsActivity.this, "Contest Questions","" + result.status, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               finish();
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
                Toast.makeText(QuestionsActivity.this, "Unable to connect server", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Holds the JSON of all three endpoints. Fields are filled by name, so their names must match
     * the keys exactly, such as "Question" or "ContestName".
     */
    public class Result {
        public Integer result;
        public String status;
        public ArrayList<Data> data = null;
        /**
         * setData reads only the first element of the list.
         */
        public class Data {
            String Answer,ContestName;
            String Question, Status,Description;
        }
    }

    @SuppressLint("SetTextI18n")
    private void setData(Result result) {
        if(result.data.size() > 0){
            txtQuestion.setText(result.data.get(0).Question);
            // An empty contest name leaves whatever text the layout already shows.
            if(!TextUtils.isEmpty(result.data.get(0).ContestName)) {
                txt_contest_name.setText(result.data.get(0).ContestName);
            }
            // Prefills the earlier answer so that an update starts from the text submitted before.
            if(result.data.get(0).Answer != null && !result.data.get(0).Answer.equalsIgnoreCase("")){                edtAnswer.setText(""+result.data.get(0).Answer);            }
            rootLayout.setVisibility(View.VISIBLE);
            layoutProgress.setVisibility(View.GONE);
        }else{
            txtNoQuestion.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.GONE);
            layoutProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Same request as submitPostAnswer, sent through updateAnswer.
     */
    private void submitUpdateAnswer(boolean isFirstTime) {
        if (!DeviceUtil.isInternerConnected(QuestionsActivity.this)) {
            DeviceUtil.showSnackBar(getString(R.string.check_internet_connection), layoutProgress);
            return;
        }
        if(isFirstTime){
            layoutProgress.setVisibility(View.VISIBLE);
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(QuestionsActivity.this);
        String mToken = preferences.getString("AccessToken", "DEFAULT");
        String mUserId = preferences.getString("UserId", "DEFAULT");

        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("Token", "" + mToken);
        requestParam.put("UserId", "" + mUserId);
        requestParam.put("PriceId", "" + getIntent().getStringExtra("PrizeId"));
        requestParam.put("Answer", "" + edtAnswer.getText().toString());
        Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).updateAnswer(requestParam);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // As in submitPostAnswer, the overlay is hidden before parsing, and only result 1
                // shows the dialog that closes the screen.
                layoutProgress.setVisibility(View.GONE);
                try {
                    String res = new String(response.body().bytes());
                    Result result = new Gson().fromJson(res, Result.class);
                    if(result.result == 1){
                        AlertUtils.createSimpleOkErrorDialog(QuestionsActivity.this, "Contest Questions","" + result.status, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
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
                Toast.makeText(QuestionsActivity.this, "Unable to connect server", Toast.LENGTH_LONG).show();
            }
        });
    }
}
