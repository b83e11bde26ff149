/*
 * Holds one language string, given at construction, with Lombok-generated getter and setter.
 */
package be.melmetra.app.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PersonLanguage {

    private String language;

    public PersonLanguage(String language) {
        this.language = language;
    }

}
