package be.melmetra.app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

/**
 * The balance of one purse sub-type of the campus card.
 */
@Getter
@Setter
public class Purse extends RealmObject {

    @PrimaryKey
    private Integer purseSubTypeId;

    /**
     * A double, so a balance such as 0.10 is not held exactly.
     */
    private double purseBalance;

    private boolean personalPurse;

}
