package com.mellarel.mellarel.activities.prize_list;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellarel.mellarel.R;
import com.mellarel.mellarel.model.PrizeListParser;
import com.mellarel.mellarel.utils.DeviceUtil;
import com.mellarel.mellarel.webservice.ApiClient;
import com.mellarel.mellarel.webservice.ApiInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrizeListFragment extends Fragment {
    private static final String ARG_CONTEST_ID = "ContestId";
    private PrizeListAdapter mAdapter;
    private List<PrizeListParser.Datum> prizeList = new ArrayList<>();
    private RelativeLayout layoutProgress;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView txtNoData;

    public static PrizeListFragment newInstance(String contestId) {
        PrizeListFragment fragment = new PrizeListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTEST_ID, contestId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live, container, false);
        layoutProgress = rootView.findViewById(R.id.progress_layout);
        txtNoData = rootView.findViewById(R.id.txt_empty);

        RecyclerView recyclerView = rootView.findViewById(R.id.myList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PrizeListAdapter(getActivity(), prizeList, 2);
        recyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                prizeList.clear();
                mAdapter.notifyDataSetChanged();
                getPrizeList(false);
            }
        });
        getPrizeList(true);
        return rootView;
    }

    private void getPrizeList(boolean showProgress) {
        if (!DeviceUtil.isInternerConnected(getActivity())) {
            DeviceUtil.showSnackBar(getString(R.string.check_internet_connection), getActivity().findViewById(android.R.id.content));
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (showProgress) {
            layoutProgress.setVisibility(View.VISIBLE);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        PrizeListRequest request = new PrizeListRequest(preferences.getString("AccessToken", "DEFAULT"),
                preferences.getString("UserId", "DEFAULT"), getArguments().getString(ARG_CONTEST_ID));

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getPrizeList(request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                layoutProgress.setVisibility(View.GONE);
                try {
                    String responses = new String(response.body().bytes());
                    PrizeListParser serverResult = new Gson().fromJson(responses, PrizeListParser.class);
                    if (serverResult.result != null && serverResult.result == 1 && serverResult.data != null
                            && serverResult.data.size() > 0) {
                        prizeList.addAll(serverResult.data);
                        mAdapter.setResponseData(responses);
                        txtNoData.setVisibility(View.GONE);
                    } else {
                        txtNoData.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (getActivity() != null && isAdded()) {
                    layoutProgress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Unable to connect server", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Body of the prize list request; the field names are the JSON keys.
     */
    public static class PrizeListRequest {
        final String Token;
        final String UserId;
        final String ContestId;

        public PrizeListRequest(String token, String userId, String contestId) {
            Token = token;
            UserId = userId;
            ContestId = contestId;
        }
    }
}
