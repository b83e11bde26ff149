package be.melmetra.app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

/**
 * A right the back end grants the user on absences, such as STUDENT_OVERVIEW or ADD.
 */
@Getter
@Setter
public class AbsencePermission extends RealmObject {

    /**
     * Primary key, so Realm holds at most one row per permission name.
     */
    @PrimaryKey
    private String permission;

    public AbsencePermission() {
    }

    public AbsencePermission(String permission) {
        this.permission = permission;
    }

}
