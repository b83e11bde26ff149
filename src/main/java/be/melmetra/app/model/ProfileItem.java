package be.melmetra.app.model;

import android.content.Intent;
import android.net.Uri;

import java.util.Objects;

import lombok.Getter;

/**
 * An entry of the profile's list: it opens a screen (intent), a web page (uri), or, with neither,
 * acts by its name. Two items are equal when name, uri and colour are.
 */
@Getter
public class ProfileItem {

    private final String name;

    private final Intent intent;

    private final Uri uri;

    private final int color;

    public ProfileItem(String name, Intent intent, int color) {
        this.name = name;
        this.intent = intent;
        this.uri = null;
        this.color = color;
    }

    public ProfileItem(String name, Uri uri) {
        this.name = name;
        this.intent = null;
        this.uri = uri;
        // Items built from a uri always have colour 0.
        this.color = 0;
    }

    public ProfileItem(String name, int color) {
        this(name, null, color);
    }

    public ProfileItem(String name, Intent intent) {
        this(name, intent, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ProfileItem)) {
            return false;
        }
        ProfileItem other = (ProfileItem) o;
        // intent is not compared, so items differing only in intent are equal; name must be
        // non-null or this throws.
        return name.equals(other.name) && Objects.equals(uri, other.uri) && color == other.color;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, keeping equal items' hashes equal.
        return Objects.hash(name, uri, color);
    }
}
