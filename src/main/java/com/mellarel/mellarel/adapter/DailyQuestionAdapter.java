/*
 * Lists daily events in a RecyclerView. Each row shows a title, a description and a live countdown
 * to the event's start. Before the start, the row shows the days/hours/minutes/seconds layout.
 * Once the start time has passed, it shows the start layout, and tapping the row opens the
 * question screen unless the event has already been answered. Each row's timer is kept on its view
 * holder and cancelled when the holder is bound again. The raw response string given to
 * setResponseData is forwarded to the question screen.
 */
package com.mellarel.mellarel.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellarel.mellarel.R;
import com.mellarel.mellarel.activities.HomeActivity;
import com.mellarel.mellarel.activities.dailyevent.DailyQuestionActivity;
import com.mellarel.mellarel.fragments.DailyEventFragment;
import com.mellarel.mellarel.utils.AlertUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DailyQuestionAdapter extends RecyclerView.Adapter<DailyQuestionAdapter.ListItemViewHolder> {
    /**
     * Holds the most recently created timer; the same object is also stored on the holder it
     * drives.
     */
    CountDownTimer mCountDownTimer;
    /**
     * A single value for the whole adapter: every call to start_countdown_timer resets it, and
     * each tick of any row's timer lowers it by one.
     */
    long startTime;
    private List<DailyEventFragment.DailyQuestionListParser> items;
    private SparseBooleanArray selectedItems;
    private Context context;
    /**
     * Raw response forwarded as the "response" extra; it stays null until setResponseData is
     * called.
     */
    private String response;
    private int type;

    /**
     * Leaves context null, so rows still bind and count down, but tapping a row does nothing.
     */
    public DailyQuestionAdapter(List<DailyEventFragment.DailyQuestionListParser> items) {
        if (items == null) {
            throw new IllegalArgumentException("items must not be null");
        }
        this.items = items;
        selectedItems = new SparseBooleanArray();
    }

    /**
     * For row taps to work, context must be a HomeActivity, since the click handler casts it to
     * one to start the question screen.
     */
    public DailyQuestionAdapter(Context context, List<DailyEventFragment.DailyQuestionListParser> items, int type) {
        if (items == null) {
            throw new IllegalArgumentException("items must not be null");
        }
        this.items = items;
        selectedItems = new SparseBooleanArray();
        this.context = context;
        this.type = type;
    }


    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_daily_event_item, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder viewHolder, final int position) {
        // The item at position is taken first, and its getData() list is then indexed by the same
        // position, so that list needs at least position + 1 entries.
        final DailyEventFragment.DailyQuestionListParser model = items.get(position);
        if (items.size() > 0 && items.size() > position) {
            viewHolder.title.setText(String.valueOf(model.getData().get(position).getTitle()));
            viewHolder.description.setText(String.valueOf(model.getData().get(position).description));
            viewHolder.layoutStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });
            // The start instant is the date and time fields joined by a space, matching the
            // "yyyy-MM-dd HH:mm:ss" pattern parsed below.
            start_countdown_timer(model.getData().get(position).startingDate + " " + model.getData().get(position).startingTime, viewHolder, position);

            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context != null) {
                        // Taps act only while the start layout is visible, that is, after the
                        // start time has passed.
                        if (viewHolder.layoutStart.getVisibility() == View.VISIBLE) {
                            // An AnswerStatus of "0" opens the question screen with request code
                            // 120 and the row's position; any other value shows the
                            // already-answered dialog.
                            if (model.getData().get(position).AnswerStatus.equalsIgnoreCase("0")) {
                                ((HomeActivity) context).startActivityForResult(new Intent(context, DailyQuestionActivity.class).putExtra("response", response).putExtra("pos", position), 120);
                            } else {
                                AlertUtils.createSimpleOkErrorDialog(context, "Events", "You already answered this event ", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();

                            }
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
     * Picks the row's layout from the parsed start time, then replaces any earlier timer on the
     * holder with a new one that updates the countdown fields every second.
     */
    private void start_countdown_timer(String date, final ListItemViewHolder holder, final int position) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Non-lenient parsing rejects out-of-range fields, such as a month of 13, instead of
        // rolling them over.
        dateFormat.setLenient(false);
        long time = 0L;
        try {
            Date startDate = dateFormat.parse(date);
            time = startDate.getTime();
            if (startDate.before(new Date())) {
                holder.layoutStart.setVisibility(View.VISIBLE);
                holder.layoutDuration.setVisibility(View.GONE);
            } else {
                holder.layoutStart.setVisibility(View.GONE);
                holder.layoutDuration.setVisibility(View.VISIBLE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A recycled holder still runs the timer of the row it showed before.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        startTime = System.currentTimeMillis();
        // The duration passed in is the parsed start as epoch milliseconds, and the tick interval
        // is one second.
        mCountDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                startTime = startTime - 1;
                // The remaining seconds are split using 86400, 3600 and 60. For example, 90061
                // seconds becomes 1 day, 1 hour, 1 minute and 1 second.
                Long totalSecondsLeft =
                        (millisUntilFinished - startTime) / 1000;
                String daysLeft = String.format("%d", totalSecondsLeft / 86400);
                Log.d("daysLeft", daysLeft);
                String hoursLeft = String.format("%d", (totalSecondsLeft % 86400) / 3600);
                Log.d("hoursLeft", hoursLeft);
                String minutesLeft = String.format("%d", ((totalSecondsLeft % 86400) % 3600) / 60);
                Log.d("minutesLeft", minutesLeft);
                String secondsLeft = String.format("%d", ((totalSecondsLeft % 86400) % 3600) % 60);
                Log.d("secondsLeft", secondsLeft);

                // Java's % keeps the sign, so a total of -5 s gives seconds of "-5". That switches
                // the row to its start layout and cancels this row's timer.
                if (Integer.parseInt(secondsLeft) < 0) {
                    holder.layoutStart.setVisibility(View.VISIBLE);
                    holder.layoutDuration.setVisibility(View.GONE);
                    cancel();
                }

                holder.txtDays.setText(daysLeft);  // days left
                // A zero day count hides both the day value and its label, leaving only hours,
                // minutes and seconds.
                if (daysLeft.equalsIgnoreCase("0")) {
                    holder.txtDays.setVisibility(View.GONE);
                    holder.txtDaysLabel.setVisibility(View.GONE);
                } else {
                    holder.txtDays.setVisibility(View.VISIBLE);
                    holder.txtDaysLabel.setVisibility(View.VISIBLE);
                }


                holder.txtHrs.setText(hoursLeft);   //A textview to display hours left
                holder.txtMin.setText(minutesLeft);   //A textview to display minutes left
                holder.txtSec.setText(secondsLeft);   //A textview to display seconds left

            }

            @Override
            public void onFinish() {
                holder.layoutStart.setVisibility(View.VISIBLE);
                holder.layoutDuration.setVisibility(View.GONE);
            }
        };

        // Kept on the holder so the next bind of this holder can cancel it.
        holder.countDownTimer = mCountDownTimer;
        mCountDownTimer.start();
    }

    /**
     * Must be called before a row is tapped for the question screen to receive a non-null
     * "response" extra.
     */
    public void setResponseData(String response) {
        this.response = response;
    }


    /**
     * countDownTimer is the running countdown of the row the holder shows.
     */
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {
        CountDownTimer countDownTimer;
        TextView title, description, txtstart, txtDuration;
        TextView txtDays, txtHrs, txtMin, txtSec, txtDaysLabel;
        ImageView img_prize;
        ProgressBar progressBar;
        LinearLayout layoutStart, layoutDuration;

        public ListItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            img_prize = view.findViewById(R.id.img_prize);
            progressBar = view.findViewById(R.id.loading);
            txtDuration = view.findViewById(R.id.title_duration);
            txtDays = view.findViewById(R.id.txt_days);
            txtHrs = view.findViewById(R.id.txt_hrs);
            txtMin = view.findViewById(R.id.txt_min);
            txtSec = view.findViewById(R.id.txt_sec);
            txtDaysLabel = view.findViewById(R.id.txt_days_label);
            layoutStart = view.findViewById(R.id.layout_start);
            txtstart = view.findViewById(R.id.txt_start);
            layoutDuration = view.findViewById(R.id.layout_duration_title);

        }
    }
}
