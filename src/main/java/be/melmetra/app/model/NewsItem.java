package be.melmetra.app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

import java.time.LocalDateTime;

@Getter
@Setter
public class NewsItem extends RealmObject {

    @PrimaryKey
    private Integer messageId;

    private Integer sourceId;

    // ISO local date-time of fixed width, so that it sorts as a string
    private String changeDate;

    private String title;

    private String intro;

    private boolean important;

    private boolean read;

    private boolean favorite;

    private boolean deleted;

    public LocalDateTime getChangeDateLocal() {
        // Parsed on every call; a null changeDate throws NullPointerException, a malformed one
        // DateTimeParseException.
        return LocalDateTime.parse(changeDate);
    }

}
