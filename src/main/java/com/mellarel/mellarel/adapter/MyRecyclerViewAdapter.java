package com.mellarel.mellarel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellarel.mellarel.R;
import com.mellarel.mellarel.activities.NotificationActivity;

import java.util.List;

/**
 * Lists notification titles and descriptions. Row clicks go to the listener set through
 * setClickListener.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    private List<NotificationActivity.NotificationParser.Datum> mData;
    private LayoutInflater mInflater;
    private MyRecyclerViewAdapter.ItemClickListener mClickListener;
    private Context context;
    // data is passed into the constructor
    public MyRecyclerViewAdapter(Context context, List<NotificationActivity.NotificationParser.Datum> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public MyRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.notification_item, parent, false);
        return new MyRecyclerViewAdapter.ViewHolder(view);
    }

    // binds the data to the TextViews in each row
    @Override
    public void onBindViewHolder(MyRecyclerViewAdapter.ViewHolder holder, int position) {
        holder.myTextView.setText(mData.get(position).title);
        holder.myDesc.setText(mData.get(position).description);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView myTextView;
    public TextView myDesc;



    public ViewHolder(View itemView) {
        super(itemView);
        myTextView = itemView.findViewById(R.id.notification_title);
        myDesc = itemView.findViewById(R.id.notification_desc);
        // Lets clickable spans in the description respond to taps.
        myDesc.setMovementMethod(LinkMovementMethod.getInstance());
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener, clicks are ignored. The position can be RecyclerView.NO_POSITION (-1)
        // while a layout is pending, and it is passed on unchanged.
        if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
    }


}

    // allows clicks events to be caught
    public void setClickListener(MyRecyclerViewAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
