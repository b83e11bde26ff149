/*
 * Realm-persisted full view of one absence, keyed by absenceId. It keeps dates as ISO strings
 * alongside linked exams, replacement exams, types, documents and permission strings. Derived
 * getters parse those strings with java.time on every call and pass the result to DateUtils for
 * display. A null or malformed stored value therefore fails only when it is read, not when it is
 * stored.
 */
package be.melmetra.app.model.absence;

import be.melmetra.app.helpers.DateUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

@Getter
@Setter
public class AbsenceDetail extends RealmObject {

    @PrimaryKey
    private Integer absenceId;

    private String startDateAbsence;

    private String endDateAbsence;

    private Integer duration;

    private String dateTimeSubmitted;

    private String dateTimeDeadline;

    private String codeAbsenceStatusId;

    private String status;

    private String statusMotivation;

    private String codeAbsenceKindId;

    private String kind;

    private RealmList<Exam> exams;

    private RealmList<Exam> replacementExams;

    private RealmList<CodeAbsenceType> types;

    private String explanationStudent;

    private String explanationAdminPublic;

    /**
     * The Lombok getter is suppressed, so the Boolean is read through isVdab, which can return
     * null.
     */
    @Getter(AccessLevel.NONE)
    private Boolean vdab;

    private RealmList<AbsenceDetailDocument> documents;

    private RealmList<String> permissions;

    public Boolean isVdab() {
        return vdab;
    }

    /**
     * Returns the RealmList as a plain List; Lombok generates no getter of its own because this
     * method already exists.
     */
    public List<AbsenceDetailDocument> getDocuments() {
        return documents;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public LocalDate getStartDateAbsenceLocal() {
        return LocalDate.parse(startDateAbsence);
    }

    public LocalDate getEndDateAbsenceLocal() {
        return LocalDate.parse(endDateAbsence);
    }

    /**
     * Joins the long forms of both dates with " - "; it throws if either string is null or not in
     * ISO yyyy-MM-dd form.
     */
    public String getPeriodFormatted() {
        return DateUtils.formatLongDate(getStartDateAbsenceLocal()) +" - " + DateUtils.formatLongDate(getEndDateAbsenceLocal());
    }

    public String getSubmitDateFormatted() {
        return DateUtils.formatLongDateWithHour(getDateTimeSubmittedLocal());
    }

    public LocalDateTime getDateTimeDeadlineLocal() {
        return LocalDateTime.parse(dateTimeDeadline);
    }

    public LocalDateTime getDateTimeSubmittedLocal() {
        return LocalDateTime.parse(dateTimeSubmitted);
    }

    public String getDateTimeDeadlineFormatted() {
        return DateUtils.formatLongDateWithHour(getDateTimeDeadlineLocal());
    }

    /**
     * Returns true only when permissions is non-null and contains EDIT_ABSENTEE, so a null list
     * counts as not editable.
     */
    public boolean editable() {
        return (permissions != null && permissions.contains("EDIT_ABSENTEE"));
    }

}
