/* Stand-in for Realm Java (io.realm), which needs Android native code: an in-memory object store with only the members this app calls. */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The global object store: per model class, its objects in insertion order. A committed table map
 * and the objects in it are never changed again; a transaction works on a copy ({@link Txn}) and
 * commit swaps the reference, so readers on other threads always see a consistent snapshot.
 */
final class Store {
    /** Serialises write transactions. */
    final Object writeLock = new Object();
    /** Realms opened by getDefaultInstance and not yet closed. */
    private final List<Realm> openRealms = new ArrayList<>();
    private Map<Class<?>, List<Object>> committed = new HashMap<>();

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> LIST_FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Field[]> PRIMARY_KEYS = new ConcurrentHashMap<>();

    synchronized Map<Class<?>, List<Object>> committed() {
        return committed;
    }

    synchronized void commit(Map<Class<?>, List<Object>> tables) {
        committed = tables;
    }

    synchronized void register(Realm realm) {
        openRealms.add(realm);
    }

    synchronized void unregister(Realm realm) {
        openRealms.remove(realm);
    }

    synchronized List<Realm> openRealms() {
        return new ArrayList<>(openRealms);
    }

    // --- reflection helpers ---

    /** The instance fields of a model class and its superclasses below RealmObject. */
    static List<Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, c -> {
            List<Field> result = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    // Every non-static field is copied and stored, including ones marked @Ignore,
                    // unlike Realm Java, which does not persist those.
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        result.add(f);
                    }
                }
            }
            return Collections.unmodifiableList(result);
        });
    }

    /** The field with this name, or IllegalArgumentException like Realm's schema check. */
    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + type.getSimpleName() + "'.");
    }

    /** The @PrimaryKey field, or null when the class has none. */
    static Field primaryKey(Class<?> type) {
        Field[] pk = PRIMARY_KEYS.computeIfAbsent(type, c -> fields(c).stream()
                .filter(f -> f.isAnnotationPresent(PrimaryKey.class)).limit(1).toArray(Field[]::new));
        return pk.length == 0 ? null : pk[0];
    }

    private static List<Field> listFields(Class<?> type) {
        return LIST_FIELDS.computeIfAbsent(type, c -> fields(c).stream()
                .filter(f -> RealmList.class.isAssignableFrom(f.getType())).toList());
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object shallowCopy(Object source) {
        try {
            var constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Field f : fields(source.getClass())) {
                set(f, copy, get(f, source));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A model needs a no-arg constructor: " + source.getClass().getName(), e);
        }
    }

    /**
     * The working state of one write transaction: a copy of every table list. Objects created in
     * this transaction ({@code fresh}) may be edited in place; committed ones are replaced by copies.
     */
    static final class Txn {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        private final Set<Object> fresh = Collections.newSetFromMap(new IdentityHashMap<>());

        Txn(Map<Class<?>, List<Object>> committed) {
            committed.forEach((type, rows) -> tables.put(type, new ArrayList<>(rows)));
        }

        private List<Object> table(Class<?> type) {
            return tables.computeIfAbsent(type, c -> new ArrayList<>());
        }

        /** Stores copies of the objects, replacing stored ones with the same primary key. */
        void insertOrUpdate(Collection<?> objects) {
            Map<Object, Object> copies = new IdentityHashMap<>();
            Map<Object, Object> replaced = new IdentityHashMap<>();
            for (Object object : objects) {
                upsert(Objects.requireNonNull(object, "Null objects cannot be inserted into Realm."), copies, replaced);
            }
            relink(replaced);
        }

        private Object upsert(Object source, Map<Object, Object> copies, Map<Object, Object> replaced) {
            Object done = copies.get(source);
            if (done != null) {
                return done;
            }
            Object copy = shallowCopy(source);
            copies.put(source, copy);
            fresh.add(copy);
            // Only RealmList fields are followed here, unlike Realm Java, which also stores
            // objects linked through a single model-typed field; here such a field is copied as a
            // plain reference and its object gets no row of its own.
            for (Field f : listFields(source.getClass())) {
                RealmList<?> list = (RealmList<?>) get(f, source);
                if (list != null) {
                    RealmList<Object> stored = new RealmList<>();
                    for (Object element : list) {
                        stored.add(element instanceof RealmModel ? upsert(element, copies, replaced) : element);
                    }
                    set(f, copy, stored);
                }
            }
            List<Object> rows = table(source.getClass());
            Field pk = primaryKey(source.getClass());
            if (pk != null) {
                Object key = get(pk, copy);
                for (int i = 0; i < rows.size(); i++) {
                    if (Objects.equals(get(pk, rows.get(i)), key)) {
                        replaced.put(rows.set(i, copy), copy);
                        return copy;
                    }
                }
            }
            rows.add(copy);
            return copy;
        }

        /** Removes the objects (by identity) from their tables and from every stored list. */
        void delete(Collection<?> objects) {
            Map<Object, Object> removed = new IdentityHashMap<>();
            objects.forEach(o -> removed.put(o, null));
            for (List<Object> rows : tables.values()) {
                rows.removeIf(removed::containsKey);
            }
            relink(removed);
        }

        /**
         * Points every stored RealmList at the replacement of each replaced object (mapped to null:
         * removed). A committed object whose list changes is itself replaced by a copy, and the
         * pass repeats so that lists referring to it follow.
         */
        private void relink(Map<Object, Object> map) {
            boolean changed = !map.isEmpty();
            while (changed) {
                changed = false;
                for (List<Object> rows : tables.values()) {
                    for (int i = 0; i < rows.size(); i++) {
                        Object row = rows.get(i);
                        for (Field f : listFields(row.getClass())) {
                            RealmList<?> list = (RealmList<?>) get(f, row);
                            if (list == null || list.stream().noneMatch(map::containsKey)) {
                                continue;
                            }
                            RealmList<Object> relinked = new RealmList<>();
                            for (Object element : list) {
                                Object target = element;
                                while (target != null && map.containsKey(target)) {
                                    target = map.get(target);
                                }
                                if (target != null) {
                                    relinked.add(target);
                                }
                            }
                            if (!fresh.contains(row)) {
                                Object copy = shallowCopy(row);
                                fresh.add(copy);
                                rows.set(i, copy);
                                map.put(row, copy);
                                row = copy;
                                changed = true;
                            }
                            set(f, row, relinked);
                        }
                    }
                }
            }
        }
    }
}
