package com.mellarel.mellarel.fragments;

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
import com.mellarel.mellarel.adapter.DailyQuestionAdapter;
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
 * The daily events, each with a countdown to its start; a started event opens its questions.
 */
public class DailyEventFragment extends Fragment {
    RecyclerView recyclerView;
    DailyQuestionAdapter adapter;
    private List<DailyQuestionListParser> dailyEvents = new ArrayList<>();
    private RelativeLayout layoutProgress;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView txtNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live, container, false);
        layoutProgress = rootView.findViewById(R.id.progress_layout);
        txtNoData = rootView.findViewById(R.id.txt_empty);

        recyclerView = rootView.findViewById(R.id.myList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DailyQuestionAdapter(getActivity(), dailyEvents, 1);
        recyclerView.setAdapter(adapter);

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dailyEvents.clear();
                adapter.notifyDataSetChanged();
                getDailyQuestions(false);
            }
        });
        getDailyQuestions(true);
        return rootView;
    }

    private void getDailyQuestions(boolean showProgress) {
        if (getActivity() != null && isAdded()) {
            if (!DeviceUtil.isInternerConnected(getActivity())) {
                DeviceUtil.showSnackBar(getString(R.string.check_internet_connection), getActivity().findViewById(android.R.id.content));
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
        }
        if (showProgress) {
            layoutProgress.setVisibility(View.VISIBLE);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Map<String, String> param = new HashMap<>();
        param.put("Token", "" + preferences.getString("AccessToken", "DEFAULT"));
        param.put("UserId", "" + preferences.getString("UserId", "DEFAULT"));

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getDailyQuestion(param).enqueue(new Callback<ResponseBody>() {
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
                    DailyQuestionListParser serverResult = new Gson().fromJson(responses, DailyQuestionListParser.class);
                    if (serverResult.result != null && serverResult.result == 1 && serverResult.getData() != null
                            && serverResult.getData().size() > 0) {
                        // One entry per event; the adapter reads getData().get(position) from each
                        for (int i = 0; i < serverResult.getData().size(); i++) {
                            dailyEvents.add(serverResult);
                        }
                        adapter.setResponseData(responses);
                        txtNoData.setVisibility(View.GONE);
                    } else {
                        txtNoData.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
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

    public class DailyQuestionListParser {
        public Integer result;
        public String status;
        private List<Datum> data = null;

        public List<Datum> getData() {
            return data;
        }

        public class Datum {
            private String title;
            public String description;
            /**
             * yyyy-MM-dd and HH:mm:ss, in the device's time zone.
             */
            public String startingDate;
            public String startingTime;
            /**
             * "0" while the user has not answered this event.
             */
            public String AnswerStatus;
            public String liveId;
            public List<Question> questions = null;

            public String getTitle() {
                return title;
            }

            public List<Question> getQuestions() {
                return questions;
            }
        }

        public class Question {
            private String question;
            private String option1, option2, option3;
            private String option1Id, option2Id, option3Id;
            private String answerId;
            private String points;
            /**
             * Seconds to answer, as text.
             */
            private String duration;

            public String getQuestion() {
                return question;
            }

            public String getOption1() {
                return option1;
            }

            public String getOption2() {
                return option2;
            }

            public String getOption3() {
                return option3;
            }

            public String getOption1Id() {
                return option1Id;
            }

            public String getOption2Id() {
                return option2Id;
            }

            public String getOption3Id() {
                return option3Id;
            }

            public String getAnswerId() {
                return answerId;
            }

            public String getPoints() {
                return points;
            }

            public String getDuration() {
                return duration;
            }
        }
    }
}
