/*
 * Realm-stored user record keyed by accountId, with Lombok accessors and derived initials.
 */
package be.melmetra.app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class User extends RealmObject {

    @PrimaryKey
    private String accountId;

    private String firstName;

    private String lastName;

    private String name;

    private String personEmail;

    private Integer personId;

    /**
     * Upper-cases the first character of each name, so "ann" and "lee" give "AL"; a null or empty
     * name throws.
     */
    public String getInitials() {
        StringBuilder sb = new StringBuilder();
        sb.append(firstName.charAt(0)).append(lastName.charAt(0));
        return sb.toString().toUpperCase();
    }

}
