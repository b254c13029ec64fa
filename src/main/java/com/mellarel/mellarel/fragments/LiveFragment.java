/*
 * Fetches a list from getQuestionList, parses it with Gson into PrizeListParser and shows its
 * entries through a PrizeListAdapter of type 1. onCreateView first finds the RecyclerView, then
 * the progress and empty-state views. Next setupDefult attaches the adapter and starts the
 * request, and only after that is the swipe refresh wired. The callback runs later on the main
 * thread, so every view field is set by then. prizeList is the adapter's backing list:
 * refreshItems and refreshfragment clear it and refetch, and setData appends to it.
 */
package com.mellarel.mellarel.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.mellarel.mellarel.activities.prize_list.PrizeListAdapter;
import com.mellarel.mellarel.adapter.RecyclerViewAdapter;
import com.mellarel.mellarel.model.PrizeListParser;
import com.mellarel.mellarel.model.SimpleModel;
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

public class LiveFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyclerView;
    RecyclerViewAdapter adapter;
    private static List<SimpleModel> demoData;
    private String mParam1;
    private String mParam2;
    private PrizeListAdapter mAdapter;
    /**
     * Created with the fragment instance and handed to the adapter by reference, so it must be
     * changed in place and followed by notifyDataSetChanged.
     */
    private List<PrizeListParser.Datum> prizeList = new ArrayList<>();
    private SharedPreferences preferences;
    private RelativeLayout layoutProgress;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView txtNoData;

    public static LiveFragment newInstance(String param1, String param2) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live, container, false);
        setupRecyclerview(rootView);
        init(rootView);
        setupDefult();
        setUpEvents(rootView);
        return rootView;
    }

    private void setupRecyclerview(View rootView) {
        recyclerView = rootView.findViewById(R.id.myList);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(getActivity());
        verticalLayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(verticalLayoutmanager);
    }

    private void init(View rootView) {
        layoutProgress = rootView.findViewById(R.id.progress_layout);
        txtNoData = rootView.findViewById(R.id.txt_empty);
    }

    private void setupDefult() {
        mAdapter = new PrizeListAdapter(getActivity(), prizeList, 1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // Replaces the vertical layout manager set in setupRecyclerview with a new default one,
        // which is also vertical.
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Starts the first load with the full-screen overlay; the swipe listener is not set yet,
        // but no refresh can begin before onCreateView returns.
        getQuestionsList(true);
    }

    private void setUpEvents(View rootView) {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshItems();

            }
        });
    }

    /**
     * Used by the swipe gesture: the rows empty at once and the request runs without the overlay,
     * since the swipe spinner already shows progress.
     */
    void refreshItems() {

        prizeList.clear();
        mAdapter.notifyDataSetChanged();
        getQuestionsList(false);
    }

    void onItemsLoadComplete() {

        // Stop refresh animation
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void getQuestionsList(boolean showProgress) {

        // The offline check runs only while attached; it shows a snackbar, stops a swipe spinner
        // if one is running and returns without sending a request.
        if (getActivity() != null && isAdded()) {
            if (!DeviceUtil.isInternerConnected(getActivity())) {
                DeviceUtil.showSnackBar(getString(R.string.check_internet_connection), getActivity().findViewById(android.R.id.content));
                if (!showProgress) {
                    onItemsLoadComplete();
                }
                return;
            }
        }

        if (showProgress) {
            layoutProgress.setVisibility(View.VISIBLE);
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String AccessToken = preferences.getString("AccessToken", "DEFAULT");
        String UserId = preferences.getString("UserId", "DEFAULT");

        // Same Token and UserId parameters as the contest request, with "DEFAULT" when nothing is
        // stored.
        Map<String, String> param = new HashMap<>();
        param.put("Token", "" + AccessToken);
        param.put("UserId", "" + UserId);

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<ResponseBody> call = apiService.getQuestionList(param);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-2xx replies reuse the failure path, which stops the spinner, hides the
                // overlay and shows a toast.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                onItemsLoadComplete();

                try {
                    String responses = new String(response.body().bytes());
                    // The empty-state text is shown before parsing, and only setData with a
                    // non-empty data list hides it again. A result other than 1 or an empty list
                    // therefore leaves it visible.
                    layoutProgress.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);

                    Gson gson = new Gson();
                    PrizeListParser serverResult = gson.fromJson(responses, PrizeListParser.class);
                    // result is checked for null first so a missing field does not fail on
                    // unboxing.
                    if (serverResult.result != null && serverResult.result == 1) {
                        setData(serverResult);
                    } else {
                        txtNoData.setVisibility(View.VISIBLE);
                        layoutProgress.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onItemsLoadComplete();
                // Skipped after detach, since getActivity would be null for the toast.
                if (getActivity() != null && isAdded()) {
                    layoutProgress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Unable to connect server", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Copies each Datum into prizeList, so three entries give the adapter three rows in server
     * order. It appends, so callers clear the list before refetching.
     */
    public void setData(PrizeListParser serverResult) {

        if (serverResult.data != null && serverResult.data.size() > 0) {
            for (int i = 0; i < serverResult.data.size(); i++) {
                prizeList.add(serverResult.data.get(i));
            }
            mAdapter.notifyDataSetChanged();
            txtNoData.setVisibility(View.GONE);

        } else {
            txtNoData.setVisibility(View.VISIBLE);
        }
        layoutProgress.setVisibility(View.GONE);
    }

    /**
     * Public counterpart of refreshItems for callers outside the swipe gesture; it clears the rows
     * and reloads with the full-screen overlay instead of the swipe spinner.
     */
    public void refreshfragment() {

        prizeList.clear();
        mAdapter.notifyDataSetChanged();
        getQuestionsList(true);
    }
}
