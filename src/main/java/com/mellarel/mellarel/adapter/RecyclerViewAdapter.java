/*
 * Binds contest rows into a RecyclerView and routes a tap on a row to one of three screens. The
 * list it is given holds the same ContestParser once per contest, so row n reads entry n of that
 * parser's data list for its title, description, image and contest id. onCreateViewHolder inflates
 * a row and caches its views in ListItemViewHolder, and onBindViewHolder fills them and sets the
 * click handler. getItemCount sizes the list from the passed list, which the caller owns and
 * refills before calling notifyDataSetChanged.
 */
package com.mellarel.mellarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellarel.mellarel.R;
import com.mellarel.mellarel.activities.HomeActivity;
import com.mellarel.mellarel.activities.finel_einnr.WinnerPrizeActivity;
import com.mellarel.mellarel.activities.prize_list.PrizeListActivity;
import com.mellarel.mellarel.activities.question_view.screens.QuestionsActivity;
import com.mellarel.mellarel.fragments.EventFragment;
import com.mellarel.mellarel.utils.DeviceUtil;
import com.mellarel.mellarel.utils.PicassoTrustAll;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ListItemViewHolder> {

    private SparseBooleanArray selectedItems;
    private Context context;
    /**
     * Held by reference and not copied, so the caller's later add and clear calls are what the
     * adapter shows.
     */
    private List<EventFragment.ContestParser> items;
    private int type;

    /*
     * Pass datasets to RecyclerView adapter; the type decides what a click opens
     * Type 1 opens the prize list
     * Type 2 opens the questions
     * Any other type opens the winner prize screen
    * */
    public RecyclerViewAdapter(Context context, List<EventFragment.ContestParser> items, int type) {
        // A null list is rejected here because getItemCount calls size on it without a check.
        if (items == null) {
            throw new IllegalArgumentException("items must not be null");
        }
        this.items = items;
        selectedItems = new SparseBooleanArray();
        this.context = context;
        this.type = type;
    }

    /**
     * Leaves context null and type 0, so rows still bind, but the null check in the click handler
     * makes taps do nothing.
     */
    public RecyclerViewAdapter(List<EventFragment.ContestParser> items) {
        if (items == null) {
            throw new IllegalArgumentException("items must not be null");
        }
        this.items = items;
        selectedItems = new SparseBooleanArray();
    }

    /*
     * Override defult method Recyclerview.Adapter Class onCreateViewHolder ,onBindViewHolder ,getItemCount
     * */
    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_event_item, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder holder, final int position) {

        // Position indexes twice: once into items to get the parser, and again into that parser's
        // data list. With three contests the list is [p, p, p] and row 2 shows p.data.get(2).
        final EventFragment.ContestParser model = items.get(position);

        if (items.size() > 0 && items.size() > position) {

            holder.title.setText(String.valueOf(model.data.get(position).contestName));
            holder.description.setText(String.valueOf(model.data.get(position).description));

            // The row's loading spinner is hidden before the image request starts, so no progress
            // is shown while the image downloads.
            holder.progressBar.setVisibility(View.GONE);

            String baseUrl = "https://api.contest-host.example/";

            String imageUrl = baseUrl + DeviceUtil.removeFirstChar(model.data.get(position).imageUrl);

            PicassoTrustAll
                    .getInstance(context)
                    .load(imageUrl)
                    .into(holder.img_prize);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context != null) {
                        // Each branch casts context to HomeActivity so the result comes back to
                        // it; a context of any other type throws ClassCastException on tap.
                        if (type == 1) {
                            Intent intent = new Intent(context, PrizeListActivity.class);
                            // String concatenation turns a null contestId into the text "null"
                            // rather than leaving the extra out.
                            intent.putExtra("ContestId", "" + model.data.get(position).contestId);
                            ((HomeActivity) context).startActivityForResult(intent, 50);
                        } else if (type == 2) {
                            ((HomeActivity) context).startActivityForResult(new Intent(context, QuestionsActivity.class), 1229);
                        } else {
                            Intent intent = new Intent(context, WinnerPrizeActivity.class);
                            intent.putExtra("ContestId", "" + model.data.get(position).contestId);
                            ((HomeActivity) context).startActivityForResult(intent, 150);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's four views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;
        ImageView img_prize;
        ProgressBar progressBar;

        public ListItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            img_prize = view.findViewById(R.id.img_prize);
            progressBar = view.findViewById(R.id.loading);
        }
    }
}
