package com.mellarel.mellarel.activities.finel_einnr;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellarel.mellarel.R;
import com.mellarel.mellarel.activities.result.WinnerUserParser;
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
 * The prizes of the contest given by the "ContestId" extra, each with its winners.
 */
public class WinnerPrizeActivity extends AppCompatActivity {

    private List<WinnerUserParser.Datum> prizes = new ArrayList<>();
    private RecyclerView.Adapter<WinnerHolder> adapter;
    private RelativeLayout layoutProgress;
    private TextView txtNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_live);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Winners");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent)));
        layoutProgress = findViewById(R.id.progress_layout);
        txtNoData = findViewById(R.id.txt_empty);
        findViewById(R.id.swipe_refresh).setEnabled(false);

        RecyclerView recyclerView = findViewById(R.id.myList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<WinnerHolder>() {
            @Override
            public WinnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new WinnerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_event_item, parent, false));
            }

            @Override
            public void onBindViewHolder(WinnerHolder holder, int position) {
                WinnerUserParser.Datum prize = prizes.get(position);
                StringBuilder winners = new StringBuilder();
                if (prize.WinnersList != null) {
                    for (WinnerUserParser.Datum.WinnersList winner : prize.WinnersList) {
                        winners.append(winner.WinnerName).append(" - ").append(winner.Date).append('\n');
                    }
                }
                holder.title.setText(prize.PriceName);
                holder.description.setText(winners.length() > 0 ? winners.toString().trim() : "No winners yet");
            }

            @Override
            public int getItemCount() {
                return prizes.size();
            }
        };
        recyclerView.setAdapter(adapter);
        getWinnersWebservice();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getWinnersWebservice() {
        if (!DeviceUtil.isInternerConnected(this)) {
            DeviceUtil.showSnackBar(getString(R.string.check_internet_connection), findViewById(android.R.id.content));
            return;
        }
        layoutProgress.setVisibility(View.VISIBLE);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Map<String, String> params = new HashMap<>();
        params.put("Token", "" + preferences.getString("AccessToken", "DEFAULT"));
        params.put("UserId", "" + preferences.getString("UserId", "DEFAULT"));
        params.put("ContestId", "" + getIntent().getStringExtra("ContestId"));

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getPrizeResult(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                layoutProgress.setVisibility(View.GONE);
                try {
                    WinnerUserParser serverResult = new Gson().fromJson(new String(response.body().bytes()), WinnerUserParser.class);
                    if (serverResult.result != null && serverResult.result == 1 && serverResult.data != null) {
                        prizes.addAll(serverResult.data);
                        adapter.notifyDataSetChanged();
                    }
                    txtNoData.setVisibility(prizes.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                layoutProgress.setVisibility(View.GONE);
                Toast.makeText(WinnerPrizeActivity.this, "Unable to connect server", Toast.LENGTH_LONG).show();
            }
        });
    }

    static final class WinnerHolder extends RecyclerView.ViewHolder {
        TextView title, description;

        WinnerHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            view.findViewById(R.id.loading).setVisibility(View.GONE);
        }
    }
}
