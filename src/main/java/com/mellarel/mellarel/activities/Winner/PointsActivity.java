package com.mellarel.mellarel.activities.Winner;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellarel.mellarel.R;
import com.mellarel.mellarel.activities.HomeActivity;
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

/**
 * Shows the user's points.
 */
public class PointsActivity extends AppCompatActivity {

    private RelativeLayout layoutProgress;
    private TextView txtYourPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Points");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        layoutProgress = findViewById(R.id.progress_layout);
        txtYourPoint = findViewById(R.id.text_your_points);
        getPointsWebservice();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getPointsWebservice() {
        if (!DeviceUtil.isInternerConnected(this)) {
            DeviceUtil.showSnackBar(getString(R.string.check_internet_connection), txtYourPoint);
            return;
        }
        layoutProgress.setVisibility(View.VISIBLE);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Map<String, String> params = new HashMap<>();
        params.put("Token", preferences.getString("AccessToken", "DEFAULT") + "");
        params.put("UserId", preferences.getString("UserId", "DEFAULT") + "");

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getPoints(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                layoutProgress.setVisibility(View.GONE);
                try {
                    HomeActivity.Result result = new Gson().fromJson(new String(response.body().bytes()), HomeActivity.Result.class);
                    if (result.result == 1) {
                        txtYourPoint.setText(result.points);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                layoutProgress.setVisibility(View.GONE);
                Toast.makeText(PointsActivity.this, "Unable to connect server", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Gson model of the answer to a points update.
     */
    public class Result {
        public Integer result;
    }
}
