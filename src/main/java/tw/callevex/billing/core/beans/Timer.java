/*
 * Pairs a key with a time in milliseconds and compares only the keys, so a timer made from just a
 * key matches one stored with a time.
 */
package tw.callevex.billing.core.beans;

/**
 * A time kept under a key; two timers are equal when their keys are.
 */
public class Timer {

    private final String key;

    private final long timeMills;

    private Timer(String key, long timeMills) {
        this.key = key;
        this.timeMills = timeMills;
    }

    public static Timer create(String key) {
        return new Timer(key, 0);
    }

    public static Timer create(String key, long timeMills) {
        return new Timer(key, timeMills);
    }

    public long getTimeMills() {
        return timeMills;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf lets a null key compare as "null" instead of throwing; hashCode does the
        // same, so the two stay consistent.
        return o instanceof Timer && String.valueOf(key).equals(String.valueOf(((Timer) o).key));
    }

    @Override
    public int hashCode() {
        return String.valueOf(key).hashCode();
    }
}
