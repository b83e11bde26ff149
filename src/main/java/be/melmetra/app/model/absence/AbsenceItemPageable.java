/*
 * Binds the generic Pageable type to AbsenceItem without adding any members.
 */
package be.melmetra.app.model.absence;

import be.melmetra.app.model.Pageable;

public class AbsenceItemPageable extends Pageable<AbsenceItem> {

}
