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
        // Every resource is closed and the set cleared, even when one throws; the first
        // exception is rethrown at the end.
        Exception first = null;
        for (AutoCloseable resource : resources) {
            try {
                resource.close();
            } catch (Exception e) {
                if (first == null) {
                    first = e;
                }
            }
        }
        resources.clear();
        if (first != null) {
            throw first;
        }
    }
}
