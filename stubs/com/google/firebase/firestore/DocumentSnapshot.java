// Stand-in for the Firestore class DocumentSnapshot, working in memory.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public <T> T toObject(Class<T> cls) {
        try {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            T obj = constructor.newInstance();
            for (Field f : fields(cls)) {
                String key = key(f);
                Object value = data.get(key);
                if (data.containsKey(key) && !(value == null && f.getType().isPrimitive())) {
                    // The stored value is assigned as is, so a Long stored for an int field makes
                    // Field.set throw here, whereas Firestore's mapper converts such numbers.
                    f.set(obj, value);
                }
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot build " + cls.getName() + " from document " + id, e);
        }
    }

    /** The stored form of an object: its fields by key, server timestamps filled in. */
    static Map<String, Object> toMap(Object pojo) {
        Map<String, Object> map = new LinkedHashMap<>();
        Date now = new Date();
        try {
            for (Field f : fields(pojo.getClass())) {
                Object value = f.get(pojo);
                // A null @ServerTimestamp field gets the local clock's time at the moment of
                // writing here, whereas Firestore has the server set it.
                if (value == null && f.isAnnotationPresent(ServerTimestamp.class)) {
                    value = now;
                }
                map.put(key(f), value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot read " + pojo.getClass().getName(), e);
        }
        return Collections.unmodifiableMap(map);
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result;
    }

    private static String key(Field f) {
        PropertyName name = f.getAnnotation(PropertyName.class);
        return name != null ? name.value() : f.getName();
    }
}
