package be.melmetra.app.model;

import android.text.Spanned;

import be.melmetra.app.helpers.HtmlUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

import java.time.LocalDateTime;

/**
 * A message posted on a schedule item; intro and message are HTML.
 */
@Getter
@Setter
public class ScheduleItemMessage extends RealmObject {

    @PrimaryKey
    private Integer activityMessageId;

    private String title;

    private String intro;

    // ISO local date-time, parsed by getPostDatetimeLocal
    private String postDatetime;

    private String message;

    public Spanned getIntroSpanned() {
        // Converted on every call; the stored intro stays raw HTML.
        return HtmlUtils.fromHtml(intro);
    }

    public LocalDateTime getPostDatetimeLocal() {
        // A null or non-ISO postDatetime throws when parsed.
        return LocalDateTime.parse(postDatetime);
    }

}
