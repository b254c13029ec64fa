package com.mellarel.mellarel.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellarel.mellarel.R;
import com.mellarel.mellarel.adapter.MyRecyclerViewAdapter;
import com.mellarel.mellarel.utils.AlertUtils;
import com.mellarel.mellarel.utils.DeviceUtil;
import com.mellarel.mellarel.webservice.ApiClient;
import com.mellarel.mellarel.webservice.ApiInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's notifications; a tap shows the whole notification.
 */
public class NotificationActivity extends AppCompatActivity implements MyRecyclerViewAdapter.ItemClickListener {

    private List<NotificationParser.Datum> notifications = new ArrayList<>();
    private MyRecyclerViewAdapter adapter;
    private RelativeLayout layoutProgress;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView txtNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_live);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifications");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));

        layoutProgress = findViewById(R.id.progress_layout);
        txtNoData = findViewById(R.id.txt_empty);
        RecyclerView recyclerView = findViewById(R.id.myList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyRecyclerViewAdapter(this, notifications);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNotificationWebservice(false);
            }
        });
        getNotificationWebservice(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getNotificationWebservice(boolean showProgress) {
        if (!DeviceUtil.isInternerConnected(this)) {
            mSwipeRefreshLayout.setRefreshing(false);
            DeviceUtil.showSnackBar(getString(R.string.check_internet_connection), findViewById(android.R.id.content));
            return;
        }
        if (showProgress) {
            layoutProgress.setVisibility(View.VISIBLE);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Map<String, String> param = new HashMap<>();
        param.put("Token", "" + preferences.getString("AccessToken", "DEFAULT"));
        param.put("UserId", "" + preferences.getString("UserId", "DEFAULT"));

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getNotificationList(param).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                layoutProgress.setVisibility(View.GONE);
                try {
                    NotificationParser serverResult = new Gson().fromJson(new String(response.body().bytes()), NotificationParser.class);
                    notifications.clear();
                    if (serverResult.result != null && serverResult.result == 1 && serverResult.data != null) {
                        notifications.addAll(serverResult.data);
                    }
                    adapter.notifyDataSetChanged();
                    txtNoData.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                layoutProgress.setVisibility(View.GONE);
                Toast.makeText(NotificationActivity.this, "Unable to connect server", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        NotificationParser.Datum notification = notifications.get(position);
        AlertUtils.createSimpleOkErrorDialog(this, notification.title, notification.description, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public class NotificationParser {
        public Integer result;
        public List<Datum> data = null;

        public class Datum {
            public String title;
            public String description;
        }
    }
}
