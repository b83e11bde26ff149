/*
 * Absence edit fields plus the hash of an upload bucket.
 */
package be.melmetra.app.model.absence;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AbsenceAdd extends AbsenceEdit {

    private String uploadBucketHash;

}
