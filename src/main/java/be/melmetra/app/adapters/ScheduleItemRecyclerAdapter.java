/*
 * Shows schedule items as a day-by-day list mixing class rows, day headers and empty-day
 * placeholders. getItemViewType classifies each entry by type, and onCreateViewHolder and
 * onBindViewHolder switch on that code to build and fill the matching holder. Class rows show
 * start and end times, module, staff, locations and a message count badge, and a tap opens the
 * item's detail screen. getPositionForDay finds the index of a day's header so the list can be
 * scrolled to a date.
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
import be.melmetra.app.activities.ScheduleItemActivity;
import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.helpers.StringUtils;
import be.melmetra.app.model.ScheduleItem;
import be.melmetra.app.views.InitialsImageView;

import java.time.LocalDate;
import java.util.List;

public class ScheduleItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes: any entry that is neither a ScheduleItem nor a DayHeader, null included, maps to
     * TYPE_EMPTY.
     */
    private static final int TYPE_SCHEDULE_ITEM = 0;
    private static final int TYPE_DIVIDER = 1;
    private static final int TYPE_EMPTY = 2;

    private List<Object> scheduleItems;
    /**
     * The same text is placed in every empty-day row.
     */
    private final String textEmptyDay;
    /**
     * -1 means no override; any other value is used as the layout for empty rows and must contain
     * a txt_empty TextView, because ViewHolderNoClasses looks that view up.
     */
    private int overruleEmptyLayout = -1;

    public ScheduleItemRecyclerAdapter(List<Object> scheduleItems, String textEmptyDay) {
        this.scheduleItems = scheduleItems;
        this.textEmptyDay = textEmptyDay;
    }

    public ScheduleItemRecyclerAdapter(List<Object> scheduleItems, String textEmptyDay, int overruleEmptyLayout) {
        this.scheduleItems = scheduleItems;
        this.textEmptyDay = textEmptyDay;
        this.overruleEmptyLayout = overruleEmptyLayout;
    }

    /**
     * Swaps the list reference and rebinds every row; no per-item change is computed.
     */
    public void updateItems(List<Object> scheduleItems) {
        this.scheduleItems = scheduleItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        switch (viewType) {
            case TYPE_SCHEDULE_ITEM:
                view = inflater.inflate(R.layout.item_schedule, parent, false);
                holder = new ViewHolderScheduleItem(view);
                view.setOnClickListener((View.OnClickListener) holder);
                break;
            case TYPE_EMPTY:
                int layout = overruleEmptyLayout != -1 ? overruleEmptyLayout : R.layout.item_empty;
                view = inflater.inflate(layout, parent, false);
                holder = new ViewHolderNoClasses(view);
                break;

            default:
                view = inflater.inflate(R.layout.item_header, parent, false);
                holder = new ViewHolderHeader(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_SCHEDULE_ITEM:
                ViewHolderScheduleItem viewHolderScheduleItem = (ViewHolderScheduleItem) holder;
                ScheduleItem scheduleItem = (ScheduleItem) scheduleItems.get(position);
                final String startTime = DateUtils.formatTime(scheduleItem.getStartLocal());
                final String endTime = DateUtils.formatTime(scheduleItem.getEndLocal());
                final String module = scheduleItem.getModule();
                // Staff and locations are joined with a spaced dash, so two staff entries A and B
                // show as "A - B".
                final String staff = StringUtils.join(scheduleItem.getStaff(), " - ");
                final String locations = StringUtils.join(scheduleItem.getLocations(), " - ");

                viewHolderScheduleItem.startTime.setText(startTime);
                viewHolderScheduleItem.endTime.setText(endTime);
                viewHolderScheduleItem.name.setText(module);
                viewHolderScheduleItem.staff.setText(staff);
                viewHolderScheduleItem.locations.setText(locations);

                int count = scheduleItem.getMessages().size();
                // With 3 messages the badge shows "3"; the else branch must hide it explicitly
                // because a recycled row may still show a badge from an earlier item.
                if (count > 0) {
                    viewHolderScheduleItem.notificationCount.setVisibility(View.VISIBLE);
                    viewHolderScheduleItem.notificationCount.setInitials(String.valueOf(count));
                } else {
                    viewHolderScheduleItem.notificationCount.setVisibility(View.GONE);
                }

                viewHolderScheduleItem.setScheduleItem(scheduleItem);
                break;
            case TYPE_EMPTY:
                ViewHolderNoClasses noClasses = (ViewHolderNoClasses) holder;
                noClasses.content.setText(textEmptyDay);
                break;

            default:
                ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
                // Entries that reach this branch are DayHeaders and are shown as a long date that
                // includes the day of the week.
                DayHeader dayHeader = (DayHeader) scheduleItems.get(position);
                final String dateString = DateUtils.formatLongDateWithDayOfWeek(dayHeader.getDate());

                viewHolderHeader.header.setText(dateString);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = scheduleItems.get(position);
        if (item instanceof ScheduleItem) {
            return TYPE_SCHEDULE_ITEM;
        } else if (item instanceof DayHeader) {
            return TYPE_DIVIDER;
        } else {
            return TYPE_EMPTY;
        }
    }

    @Override
    public int getItemCount() {
        return scheduleItems.size();
    }


    /**
     * Returns the index of the header whose date equals localDate, or else the index of the last
     * header dated before it. Trace with headers Mon at 0, Wed at 2 and Fri at 4, asking for Thu:
     * Mon sets previousHeaderPosition to 0, Wed sets it to 2, and Fri is after Thu, which ends the
     * loop, so the result is 2. Asking for Wed returns 2 directly. Non-header entries only advance
     * count.
     */
    public int getPositionForDay(LocalDate localDate) {
        int count = 0;
        int previousHeaderPosition = count;
        for (Object o : scheduleItems) {

            if (o instanceof DayHeader) {
                DayHeader dayHeader = (DayHeader) o;

                // Headers are assumed to be in ascending date order, because the first header
                // after the target ends the search and a matching header later in the list would
                // never be reached.
                if (dayHeader.getDate().isAfter(localDate)) {
                    break;
                } else if (dayHeader.getDate().equals(localDate)) {
                    return count;
                }
                previousHeaderPosition = count;
            }

            count++;
        }

        // Reached when no header equals the date; gives 0 when no header comes before the date,
        // when the list has no headers, or when the list is empty.
        return previousHeaderPosition;
    }

    static class ViewHolderNoClasses extends RecyclerView.ViewHolder {
        TextView content;

        ViewHolderNoClasses(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.txt_empty);
        }
    }

    static class ViewHolderScheduleItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView startTime, endTime, name, staff, locations;
        InitialsImageView notificationCount;
        ScheduleItem scheduleItem;

        ViewHolderScheduleItem(View itemView) {
            super(itemView);
            startTime = itemView.findViewById(R.id.txt_time_start);
            endTime = itemView.findViewById(R.id.txt_time_end);
            name = itemView.findViewById(R.id.txt_name);
            staff = itemView.findViewById(R.id.txt_staff);
            locations = itemView.findViewById(R.id.txt_locations);
            notificationCount = itemView.findViewById(R.id.notification_count);
        }

        public void setScheduleItem(ScheduleItem scheduleItem) {
            this.scheduleItem = scheduleItem;
        }

        @Override
        public void onClick(View view) {
            if (scheduleItem != null) {
                Context context = view.getContext();
                Intent intent = new Intent(context, ScheduleItemActivity.class);
                intent.putExtra("SCHEDULE_ITEM_ID", scheduleItem.getId());
                context.startActivity(intent);
            }
        }
    }

    static class ViewHolderHeader extends RecyclerView.ViewHolder {
        TextView header;

        ViewHolderHeader(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.txt_header);
        }
    }

    /**
     * List entry that marks the start of one day; toString yields the date's ISO text through
     * LocalDate.toString.
     */
    public static class DayHeader {
        private LocalDate date;

        public DayHeader(LocalDate date) {
            this.date = date;
        }

        public LocalDate getDate() {
            return date;
        }

        @Override
        public String toString() {
            return getDate().toString();
        }
    }
}
