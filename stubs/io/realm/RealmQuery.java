/* Stand-in for Realm Java (io.realm), which needs Android native code: an in-memory object store with only the members this app calls. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * A query over one model table. It is mutable: every condition changes this query and returns it.
 * Conditions are combined with AND.
 *
 * @param <E> the model type
 */
public class RealmQuery<E extends RealmModel> {
    private static final Set<Class<?>> INTEGRAL = Set.of(int.class, Integer.class, long.class, Long.class,
            short.class, Short.class, byte.class, Byte.class);
    private static final Set<Class<?>> BOOLEAN = Set.of(boolean.class, Boolean.class);

    private final Realm realm;
    private final Class<E> type;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    private RealmQuery(RealmQuery<E> other) {
        this(other.realm, other.type);
        conditions.addAll(other.conditions);
        order = other.order;
    }

    /** Matches objects whose String field equals the value. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value, Set.of(String.class));
    }

    /** Matches objects whose integral field (int, Integer, long, ...) equals the value. */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value, INTEGRAL);
    }

    /** Matches objects whose boolean or Boolean field equals the value. */
    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value, BOOLEAN);
    }

    /** Matches objects whose Date field is not null and not after the value. */
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return dateBound(fieldName, value, 1);
    }

    /** Matches objects whose Date field is not null and not before the value. */
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return dateBound(fieldName, value, -1);
    }

    /** Sorts by one field (nulls first when ascending); replaces any earlier sort. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        order = key(fieldName, sortOrder);
        return this;
    }

    /** Sorts by two fields; replaces any earlier sort. */
    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        order = key(fieldName1, sortOrder1).thenComparing(key(fieldName2, sortOrder2));
        return this;
    }

    /** Evaluates the query now; the results are not updated later. */
    public RealmResults<E> findAll() {
        realm.checkOpen();
        // These results are a snapshot, unlike Realm Java, where findAll results on a looper
        // thread update themselves after each commit.
        RealmResults<E> results = new RealmResults<>(realm, new RealmQuery<>(this));
        results.load();
        return results;
    }

    /**
     * Returns empty, not-yet-loaded results at once; they are evaluated on this Realm's looper, then
     * re-evaluated after every committed transaction, calling their listeners each time.
     */
    public RealmResults<E> findAllAsync() {
        realm.checkOpen();
        if (realm.handler == null) {
            throw new IllegalStateException("Async queries need a Realm opened on a Looper thread.");
        }
        RealmResults<E> results = new RealmResults<>(realm, new RealmQuery<>(this));
        realm.addLiveResults(results);
        realm.handler.post(results::refresh);
        return results;
    }

    /** Filters and sorts the table as the Realm currently sees it (its transaction, or the last commit). */
    List<E> evaluate() {
        List<E> result = new ArrayList<>();
        for (Object row : realm.tables().getOrDefault(type, List.of())) {
            if (conditions.stream().allMatch(c -> c.test(row))) {
                result.add(type.cast(row));
            }
        }
        if (order != null) {
            result.sort(order);
        }
        return result;
    }

    private RealmQuery<E> equal(String fieldName, Object value, Set<Class<?>> allowed) {
        Field f = typedField(fieldName, allowed);
        conditions.add(o -> {
            Object actual = Store.get(f, o);
            if (actual instanceof Number && value instanceof Number) {
                return ((Number) actual).longValue() == ((Number) value).longValue();
            }
            return Objects.equals(actual, value);
        });
        return this;
    }

    private Field typedField(String fieldName, Set<Class<?>> allowed) {
        // Only a direct field name resolves here, unlike Realm Java, which also accepts dotted
        // paths through linked objects.
        Field f = Store.field(type, fieldName);
        if (!allowed.contains(f.getType())) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of " + type.getSimpleName()
                    + " is a " + f.getType().getSimpleName() + ", not one of " + allowed);
        }
        return f;
    }

    /** sign 1: field <= value; sign -1: field >= value. A null field or bound never matches. */
    private RealmQuery<E> dateBound(String fieldName, Date value, int sign) {
        Field f = typedField(fieldName, Set.of(Date.class));
        conditions.add(o -> {
            Date actual = (Date) Store.get(f, o);
            return actual != null && value != null && Integer.signum(actual.compareTo(value)) * sign <= 0;
        });
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Comparator<Object> key(String fieldName, Sort sortOrder) {
        Field f = Store.field(type, fieldName);
        if (!f.getType().isPrimitive() && !Comparable.class.isAssignableFrom(f.getType())) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of " + type.getSimpleName() + " cannot be sorted.");
        }
        Comparator<Object> ascending = (a, b) -> {
            Comparable x = (Comparable) Store.get(f, a);
            Object y = Store.get(f, b);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            return x.compareTo(y);
        };
        return sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
    }
}
