/*
 * Realm-stored absence type keyed by an integer id. It builds a display label from its description
 * and optional explanation, and compares by id.
 */
package be.melmetra.app.model.absence;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

/**
 * Ordered by id, so that sets of types hold each type once.
 */
@Getter
@Setter
public class CodeAbsenceType extends RealmObject implements Comparable<CodeAbsenceType> {

    @PrimaryKey
    private Integer codeAbsenceTypeId;

    private String description;

    private String explanation;

    private Integer sequence;

    public String getDescriptionWithExplanation() {
        // With description "Ziekte" and explanation "kort", this yields "Ziekte (kort)"; a null or
        // empty explanation yields the description alone.
        return explanation == null || explanation.isEmpty() ? description : description + " (" + explanation + ")";
    }

    @Override
    public int compareTo(CodeAbsenceType other) {
        return codeAbsenceTypeId.compareTo(other.codeAbsenceTypeId);
    }

}
