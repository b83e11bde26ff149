/*
 * Shows one message of a schedule item. It observes the item and, on each emission, scans the
 * item's messages for the one whose id equals the ACTIVITY_MESSAGE_ID extra, then fills in that
 * message's title, date and HTML body. The layout comes from view binding, and this activity both
 * creates and closes the service.
 */
package be.melmetra.app.activities;

import android.os.Bundle;

import be.melmetra.app.databinding.ActivityScheduleItemMessageBinding;
import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.helpers.HtmlUtils;
import be.melmetra.app.model.ScheduleItemMessage;
import be.melmetra.app.service.schedule.ScheduleService;

/**
 * One message of a schedule item (extras SCHEDULE_ITEM_ID and ACTIVITY_MESSAGE_ID), its body in
 * a web view.
 */
public class ScheduleItemMessageActivity extends BaseActivity {

    private ScheduleService scheduleService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityScheduleItemMessageBinding binding = ActivityScheduleItemMessageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolbar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Read as a boxed Integer, so a missing extra stays null. equals then matches no message,
        // and only the toolbar title gets set.
        Integer messageId = (Integer) getIntent().getSerializableExtra("ACTIVITY_MESSAGE_ID");
        scheduleService = new ScheduleService();
        scheduleService.getScheduleItem(getIntent().getStringExtra("SCHEDULE_ITEM_ID")).observe(this, scheduleItem -> {
            binding.txtToolbarTitle.setText(scheduleItem.getModule());
            // The loop keeps going after a match, so if two messages share an id, the last one is
            // what stays shown.
            for (ScheduleItemMessage message : scheduleItem.getMessages()) {
                if (message.getActivityMessageId().equals(messageId)) {
                    binding.title.setText(message.getTitle());
                    binding.tvDate.setText(DateUtils.formatLongDateWithHour(message.getPostDatetimeLocal()));
                    binding.message.loadData(HtmlUtils.prepHtmlForWebView(message.getMessage()), "text/html", "utf-8");
                }
            }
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
