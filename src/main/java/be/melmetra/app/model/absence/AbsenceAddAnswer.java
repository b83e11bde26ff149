/*
 * Single-field holder for an absence id, with Lombok accessors.
 */
package be.melmetra.app.model.absence;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AbsenceAddAnswer {

    private Integer absenceId;

}
