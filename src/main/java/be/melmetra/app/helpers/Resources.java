package be.melmetra.app.helpers;

import java.util.HashSet;
import java.util.Set;

/**
 * Utility class for managing closable resources.
 * This class is used to link closable resources and close them together.
 */
public class Resources {
    /**
     * A HashSet drops duplicate links, and close order follows hash iteration, not link order.
     */
    private Set<AutoCloseable> resources = new HashSet<>();

    /**
     * Adds a closable resource to the Resources instance.
     *
     * @param closable The closable resource to be linked.
     * @param <T>      The type of the closable resource.
     * @return The linked closable resource.
     */
    public <T extends AutoCloseable> T link(T closable) {
        // Each linked resource is returned as is, so creating and registering it can be done in
        // one expression.
        resources.add(closable);
        return closable;
    }

    /**
     * Closes all linked resources.
     *
     * @throws Exception if any of the closable resources throw an exception during the closing process.
     */
    public void close() throws Exception {
        for (AutoCloseable resource : resources) {
            // The first exception stops the loop, so later resources stay open and the set is
            // never cleared.
            resource.close();
        }
    }
}
