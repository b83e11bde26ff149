/*
 * Shows one schedule item, observed through a ScheduleService this activity creates and closes.
 * Each emission fills the module title, the time span, the staff, the locations and a fresh
 * messages list. The action bar's own title is hidden, and the module is written into the layout's
 * title view instead.
 */
package be.melmetra.app.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.R;
import be.melmetra.app.adapters.ScheduleItemMessagesRecyclerAdapter;
import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.helpers.StringUtils;
import be.melmetra.app.service.schedule.ScheduleService;

/**
 * One schedule item (extra SCHEDULE_ITEM_ID): its times, module, staff, locations and messages.
 */
public class ScheduleItemActivity extends BaseActivity {

    private ScheduleService scheduleService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_item);
        setToolbar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // txt_toolbar_title in the observer takes the place of the action bar's title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The same id is also handed to the messages adapter.
        String scheduleItemId = getIntent().getStringExtra("SCHEDULE_ITEM_ID");
        RecyclerView messages = findViewById(R.id.rcv_messages);
        messages.setLayoutManager(new LinearLayoutManager(this));

        scheduleService = new ScheduleService();
        // The time text is the long date with weekday, a space, the start time, " - ", then the
        // end time. Staff and locations are each joined with " - ".
        scheduleService.getScheduleItem(scheduleItemId).observe(this, scheduleItem -> {
            ((TextView) findViewById(R.id.txt_toolbar_title)).setText(scheduleItem.getModule());
            ((TextView) findViewById(R.id.txt_module)).setText(scheduleItem.getModule());
            ((TextView) findViewById(R.id.txt_time)).setText(
                    DateUtils.formatLongDateWithDayOfWeek(scheduleItem.getStartLocal()) + " "
                            + DateUtils.formatTime(scheduleItem.getStartLocal()) + " - "
                            + DateUtils.formatTime(scheduleItem.getEndLocal()));
            ((TextView) findViewById(R.id.txt_staff)).setText(StringUtils.join(scheduleItem.getStaff(), " - "));
            ((TextView) findViewById(R.id.txt_locations)).setText(StringUtils.join(scheduleItem.getLocations(), " - "));
            // A new adapter is set on every emission rather than the old one being updated, so the
            // list always shows the latest messages.
            messages.setAdapter(new ScheduleItemMessagesRecyclerAdapter(scheduleItem.getMessages(), scheduleItemId));
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        scheduleService.close();
        super.onDestroy();
    }
}
