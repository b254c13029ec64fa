package com.mellarel.mellarel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellarel.mellarel.R;
import com.mellarel.mellarel.model.DailyContestDatas;

import java.util.List;

/**
 * Only the list's size affects the display. onBindViewHolder leaves each inflated countdown row
 * exactly as the layout defines it.
 */
public class DailyContestAdapter extends RecyclerView.Adapter<DailyContestAdapter.ViewHolder> {

    private List<DailyContestDatas> mData;
    private LayoutInflater mInflater;
    private MyRecyclerViewAdapter.ItemClickListener mClickListener;
    private Context context;
    // data is passed into the constructor
    public DailyContestAdapter(Context context, List<DailyContestDatas> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.daily_contest_countdown_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The list must be non-null. It is kept by reference, so changes to it show only after a
        // notify call.
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }

    }

}
