package be.melmetra.app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

/**
 * Whether the back end takes payments; stored as one row, which a newer answer replaces.
 */
@Getter
@Setter
public class PaymentsEnabled extends RealmObject {

    private static final int ID = 1;

    /**
     * The initializer also runs in the no-argument constructor Realm uses, so every row gets key
     * 1.
     */
    @PrimaryKey
    private Integer id = ID;

    private Boolean arePaymentsEnabled;

    public PaymentsEnabled() {
    }

    public PaymentsEnabled(Boolean arePaymentsEnabled) {
        this.arePaymentsEnabled = arePaymentsEnabled;
    }

}
