package be.melmetra.app.model;

import be.melmetra.app.helpers.DateUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

import java.time.LocalDateTime;
import java.util.Date;

/**
 * One activity of a schedule; start and end are instants, shown in the device's time zone.
 */
@Getter
@Setter
public class ScheduleItem extends RealmObject {

    @PrimaryKey
    private String id;

    private Date start;

    private Date end;

    private String module;

    private RealmList<String> staff;

    private RealmList<String> locations;

    private RealmList<ScheduleItemMessage> messages;

    public LocalDateTime getStartLocal() {
        // start must be set; a null Date throws NullPointerException here.
        return DateUtils.convertDateToLocalDateTime(start);
    }

    public LocalDateTime getEndLocal() {
        return DateUtils.convertDateToLocalDateTime(end);
    }

    /**
     * The day of the week the item starts on: 1 is Monday, 7 is Sunday.
     */
    public int getDayOfWeek() {
        // Taken from the local start time, so near midnight the weekday depends on the device's
        // time zone.
        return getStartLocal().getDayOfWeek().getValue();
    }

}
