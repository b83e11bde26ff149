/*
 * Plain editable absence form with LocalDate dates and Set-based exam, replacement exam and type
 * ids, so any duplicate ids collapse to one.
 */
package be.melmetra.app.model.absence;

import java.time.LocalDate;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AbsenceEdit {

    private LocalDate startDateAbsence;

    private LocalDate endDateAbsence;

    private String codeAbsenceStatusId;

    private String codeAbsenceKindId;

    private Set<Integer> examIds;

    private Set<Integer> replacementExamIds;

    private Set<Integer> codeAbsenceTypeIds;

    private String explanationStudent;

    private Boolean vdab;

}
