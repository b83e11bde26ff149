package be.melmetra.app.model.absence;

import lombok.Getter;
import lombok.Setter;

/**
 * Names the bucket of uploaded documents that a new absence takes along.
 */
@Getter
@Setter
public class UploadDocumentAnswer {

    /**
     * Gson fills this field from the JSON field of the same name.
     */
    private String uploadBucketHash;

}
