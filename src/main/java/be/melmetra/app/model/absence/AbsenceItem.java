/*
 * Realm-stored summary row of one absence, keyed by absenceId, with a status code, a status text
 * and type strings. Its date strings are parsed on every call and formatted through DateUtils, the
 * same way as in the detail view.
 */
package be.melmetra.app.model.absence;

import be.melmetra.app.helpers.DateUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

import java.time.LocalDate;
import java.time.LocalDateTime;

@Getter
@Setter
public class AbsenceItem extends RealmObject {

    /**
     * Public status code constants in the same string form as codeAbsenceStatusId.
     */
    public static final String ABSENCE_STATUS_MELDING_DOSSIER_ONVOLLEDIG_GEEN_ATTEST = "MELDING_DOSSIER_ONVOLLEDIG_GEEN_ATTEST";
    public static final String ABSENCE_STATUS_MELDING_MET_ATTEST = "MELDING_MET_ATTEST";

    @PrimaryKey
    private Integer absenceId;

    // ISO date, parsed by getStartDateAbsenceLocal
    private String startDateAbsence;

    // ISO date, parsed by getEndDateAbsenceLocal
    private String endDateAbsence;

    // ISO date-time, parsed by getDateTimeSubmittedLocal
    private String dateTimeSubmitted;

    private String codeAbsenceStatusId;

    private String status;

    private RealmList<String> types;

    public LocalDate getStartDateAbsenceLocal() {
        return LocalDate.parse(startDateAbsence);
    }

    public LocalDate getEndDateAbsenceLocal() {
        return LocalDate.parse(endDateAbsence);
    }

    public LocalDateTime getDateTimeSubmittedLocal() {
        return LocalDateTime.parse(dateTimeSubmitted);
    }

    /**
     * Parses both stored dates and joins their long forms with " - ". A malformed string throws
     * DateTimeParseException, and a null one throws NullPointerException.
     */
    public String getPeriodFormatted() {
        return DateUtils.formatLongDate(getStartDateAbsenceLocal()) +" - " + DateUtils.formatLongDate(getEndDateAbsenceLocal());
    }


    /**
     * Goes through the date-time parse, so dateTimeSubmitted must include a time part and not only
     * a date.
     */
    public String getSubmitDateFormatted() {
        return DateUtils.formatLongDateWithHour(getDateTimeSubmittedLocal());
    }


}
