/*
 * Maps each key to a list of distinct values kept in insertion order, creating the list on first
 * put; EventBus uses it to hold listeners per event id.
 */
package app.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultiValueMap<K, V> {
    private HashMap<K, ArrayList<V>> valuesByKey;

    public MultiValueMap() {
        this(8);
    }

    public MultiValueMap(int capacity) {
        // A requested capacity below 8 is raised to 8: 2 gives 8, while 20 stays 20.
        valuesByKey = new HashMap<>(Math.max(capacity, 8));
    }

    /**
     * Returns the list of values for an identifier.
     */
    public ArrayList<V> get(K key) {
        // Returns the live stored list, or null for a key never put or since removed; changing the
        // returned list changes the map.
        return valuesByKey.get(key);
    }

    /**
     * Adds a new value to the list associated to an identifier.
     */
    public void put(K key, V value) {
        ArrayList<V> values = valuesByKey.get(key);
        if (values == null) {
            values = new ArrayList<>();
            valuesByKey.put(key, values);
        }

        // Duplicates are found by equals, so putting the same value twice keeps one entry; the
        // contains check makes each put linear in list length.
        if (!values.contains(value)) {
            values.add(value);
        }
    }

    /**
     * Removes the list of values for a specific key
     *
     * @return list of objects that were removed
     */
    public ArrayList<V> remove(K key) {
        return valuesByKey.remove(key);
    }

    /**
     * Clears the map.
     */
    public void clear() {
        if (valuesByKey != null) {
            valuesByKey.clear();
        }
    }

    /**
     * Removes a value from any list in which it is found.
     */
    public void removeValue(V value) {
        for (Map.Entry<K, ArrayList<V>> entry : valuesByKey.entrySet()) {
            if (entry.getValue() != null) {
                // Emptied lists stay in the map, so get then returns an empty list rather than
                // null.
                entry.getValue().remove(value);
            }
        }
    }
}
