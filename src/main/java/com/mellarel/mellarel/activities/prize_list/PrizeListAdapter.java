package com.mellarel.mellarel.activities.prize_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellarel.mellarel.R;
import com.mellarel.mellarel.activities.item_detail.ItemDetailsActivity;
import com.mellarel.mellarel.activities.question_view.screens.QuestionsActivity;
import com.mellarel.mellarel.model.AppConstants;
import com.mellarel.mellarel.model.PrizeListParser;

import java.util.List;

/**
 * Rows of prizes. Type 1 (the Live tab's joined prizes) opens the prize's question; any other type
 * opens the prize's details, which read the raw list answer set through setResponseData.
 */
public class PrizeListAdapter extends RecyclerView.Adapter<PrizeListAdapter.MyViewHolder> {
    private static final int VIEW_DETAILS = 128;
    private Context context;
    private List<PrizeListParser.Datum> prizeList;
    private int type;
    private String response;

    public PrizeListAdapter(Context context, List<PrizeListParser.Datum> prizeList, int type) {
        this.context = context;
        this.prizeList = prizeList;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_event_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final PrizeListParser.Datum prize = prizeList.get(position);
        holder.title.setText(prize.priceName);
        holder.description.setText(prize.description);
        holder.progressBar.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    Intent intent = new Intent(context, QuestionsActivity.class);
                    intent.putExtra("PrizeId", prize.priceId);
                    intent.putExtra("isAnswered", prize.isAnswered);
                    ((Activity) context).startActivityForResult(intent, AppConstants.VIEW_QUESTIONS);
                } else {
                    Intent intent = new Intent(context, ItemDetailsActivity.class);
                    intent.putExtra("PrizeDetail", response);
                    intent.putExtra("Position", position);
                    ((Activity) context).startActivityForResult(intent, VIEW_DETAILS);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return prizeList.size();
    }

    public void setResponseData(String response) {
        this.response = response;
    }

    public static final class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, description;
        ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            progressBar = view.findViewById(R.id.loading);
        }
    }
}
