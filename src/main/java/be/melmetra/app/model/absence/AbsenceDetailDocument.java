/*
 * Realm-stored document of an absence detail, keyed by documentId, holding its content type, URL
 * and filename.
 */
package be.melmetra.app.model.absence;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AbsenceDetailDocument extends RealmObject {

    @PrimaryKey
    private Integer documentId;

    private String contentType;

    private String url;

    private String filename;

}
