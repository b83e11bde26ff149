/*
 * Declares the absence operations that an absence service state must provide: refreshes, paging, a
 * detail fetch, and add and edit calls that report back through a caller's callback.
 */
package be.melmetra.app.service.absence;

import be.melmetra.app.helpers.ICallback;
import be.melmetra.app.model.absence.AbsenceAdd;
import be.melmetra.app.model.absence.AbsenceAddAnswer;
import be.melmetra.app.model.absence.AbsenceEdit;

public interface IAbsenceServiceState {
    void refreshAbsencePermissions();

    void refreshAbsenceItems(int page, int size);

    void fetchAbsenceItemsPage(int page, int size);

    void refreshCodeAbsenceTypes();

    void refreshCodeAbsenceKinds();

    void refreshExams();

    void addAbsence(AbsenceAdd absenceAdd,ICallback<AbsenceAddAnswer> callback);

    void editAbsence(int absenceId,AbsenceEdit absenceEdit,ICallback<Void> callback);

    void fetchAbsenceDetail(Integer absenceId);
}
