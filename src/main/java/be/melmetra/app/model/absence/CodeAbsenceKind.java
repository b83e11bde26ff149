/*
 * Realm-stored lookup row for an absence kind, with a string primary key, a description and a sort
 * sequence.
 */
package be.melmetra.app.model.absence;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CodeAbsenceKind extends RealmObject {

    @PrimaryKey
    private String codeAbsenceKindId;

    private String description;

    private Integer sequence;

}
