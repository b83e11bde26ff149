package be.melmetra.app.model.absence;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

/**
 * Ordered by id, so that sets of exams hold each exam once.
 */
@Getter
@Setter
public class Exam extends RealmObject implements Comparable<Exam> {

    /**
     * Realm keeps one object per id, and the order below uses it.
     */
    @PrimaryKey
    private Integer examId;

    private String description;

    @Override
    public int compareTo(Exam other) {
        // Both ids must be set, because a null id throws here.
        return examId.compareTo(other.examId);
    }

}
