package be.melmetra.app.helpers;

import java.util.Collection;
import java.util.List;

/**
 * This class contains utility methods for working with arrays.
 */
public class ArrayUtils {

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private ArrayUtils() {
    }

    /**
     * Converts a List of Boolean objects to a primitive boolean array.
     *
     * @param list         The List containing Boolean objects to be converted.
     * @param defaultValue The default value to be used if the object is null.
     * @return A primitive boolean array containing the values from the input List.
     * If the input List is empty, an empty boolean array is returned.
     */
    public static boolean[] toBooleanArray(List<Boolean> list, boolean defaultValue) {
        // A null list is treated like an empty one, so callers always get a non-null array back.
        if (isEmpty(list)) {
            return new boolean[]{};
        } else {
            boolean[] array = new boolean[list.size()];
            for (int i = 0; i < list.size(); i++) {
                Boolean object = list.get(i);
                // A null element is replaced by defaultValue rather than unboxed, which would
                // throw a NullPointerException.
                if (object == null) {
                    array[i] = defaultValue;
                } else {
                    array[i] = object;
                }
            }
            return array;
        }
    }

    /**
     * Checks if a Collection is null or empty.
     *
     * @param collection The Collection to be checked.
     * @return true if the Collection is null or empty, false otherwise.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
