/*
 * Process-wide registry, reached through getInstance, that maps string keys to observer objects of
 * any type.
 */
package com.fennetor.ui.observers;

import java.util.HashMap;

public class ObserverUtil {

    private static final ObserverUtil ourInstance = new ObserverUtil();
    /**
     * A plain HashMap with no synchronisation; entries stay until unregisterObserver removes them
     * by key.
     */
    private HashMap<String, Object> observersList = new HashMap<>();

    public static ObserverUtil getInstance() {
        return ourInstance;
    }

    private ObserverUtil() {
    }

    public void registerObserver(String key, Object observer) {
        // The first observer registered under a key wins, and a second registration with the same
        // key is ignored rather than replacing it.
        if(!observersList.containsKey(key)) {
            observersList.put(key, observer);
        }
    }

    public void unregisterObserver(String key) {
        // Removing a key that is not present does nothing.
        if(observersList.containsKey(key)) {
            observersList.remove(key);
        }
    }

    public void notifyToSuccessListeners() {
        // Observers are looked up but not notified.
        for (String key:observersList.keySet()) {
            observersList.get(key);
        }
    }

    public void notifyToErrorListeners() {
        // Observers are looked up but not notified.
        for (String key:observersList.keySet()) {
            observersList.get(key);
        }
    }
}
