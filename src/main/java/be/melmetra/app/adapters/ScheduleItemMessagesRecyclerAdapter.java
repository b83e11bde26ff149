/*
 * Lists the messages of one schedule item, each row showing title, intro and posting date with
 * hour. There is a single view type, so every row uses the same layout and holder. The adapter's
 * schedule item id is copied into each holder on bind, and a tap starts the message screen with
 * that id and the message's activity message id.
 */
package be.melmetra.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.R;
import be.melmetra.app.activities.ScheduleItemMessageActivity;
import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.model.ScheduleItemMessage;

import java.util.List;

public class ScheduleItemMessagesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ScheduleItemMessage> scheduleItemMessages;
    /**
     * Shared by every row; copied into each holder on bind because the static holder class has no
     * reference back to the adapter.
     */
    private final String scheduleItemId;

    public ScheduleItemMessagesRecyclerAdapter(List<ScheduleItemMessage> scheduleItemMessages, String scheduleItemId) {
        this.scheduleItemMessages = scheduleItemMessages;
        this.scheduleItemId = scheduleItemId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        view = inflater.inflate(R.layout.item_schedule_item_message, parent, false);
        holder = new ViewHolderScheduleItemMessage(view);
        view.setOnClickListener((View.OnClickListener) holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolderScheduleItemMessage viewHolderScheduleItemMessage = (ViewHolderScheduleItemMessage) holder;
        ScheduleItemMessage scheduleItemMessage = scheduleItemMessages.get(position);
        // Set again on every bind, together with the message, so a recycled holder always launches
        // with the values of its current position.
        viewHolderScheduleItemMessage.scheduleItemId = scheduleItemId;
        viewHolderScheduleItemMessage.setScheduleItemMessage(scheduleItemMessage);

        viewHolderScheduleItemMessage.title.setText(scheduleItemMessage.getTitle());
        viewHolderScheduleItemMessage.intro.setText(scheduleItemMessage.getIntroSpanned());
        viewHolderScheduleItemMessage.date.setText(DateUtils.formatLongDateWithHour(scheduleItemMessage.getPostDatetimeLocal()));
    }

    @Override
    public int getItemCount() {
        return scheduleItemMessages.size();
    }

    static class ViewHolderScheduleItemMessage extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, intro, date;
        ScheduleItemMessage scheduleItemMessage;
        String scheduleItemId;

        ViewHolderScheduleItemMessage(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tvDate);
            title = itemView.findViewById(R.id.tvTitle);
            intro = itemView.findViewById(R.id.tvIntro);
        }

        public void setScheduleItemMessage(ScheduleItemMessage scheduleItemMessage) {
            this.scheduleItemMessage = scheduleItemMessage;
        }

        @Override
        public void onClick(View view) {
            Context context = itemView.getContext();
            // A tap before the first bind does nothing; the started screen receives the schedule
            // item id and the message's activity message id as two extras.
            if (scheduleItemMessage != null) {
                Intent intent = new Intent(context, ScheduleItemMessageActivity.class);
                intent.putExtra("SCHEDULE_ITEM_ID", scheduleItemId);
                intent.putExtra("ACTIVITY_MESSAGE_ID", scheduleItemMessage.getActivityMessageId());
                context.startActivity(intent);
            }
        }
    }
}
