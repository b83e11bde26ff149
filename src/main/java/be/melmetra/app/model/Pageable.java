package be.melmetra.app.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One page of a paged list; only its content is read.
 */
@Getter
@Setter
public class Pageable<T> {

    /**
     * T is fixed by subclasses such as NewsItemPageable, giving content a concrete element type.
     */
    private List<T> content;

}
