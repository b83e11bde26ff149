package be.melmetra.app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

import java.time.LocalDateTime;

/**
 * A payment (negative amount) or a top-up (positive amount) on a purse.
 */
@Getter
@Setter
public class PurseTransaction extends RealmObject {

    @PrimaryKey
    private String id;

    private String name;

    private double amount;

    // ISO local date-time, parsed by getDateTimeLocal
    private String dateTime;

    private Integer purseSubTypeId;

    public LocalDateTime getDateTimeLocal() {
        // Parsed on each call; a null or non-ISO dateTime, for example one with an offset, throws.
        return LocalDateTime.parse(dateTime);
    }

}
