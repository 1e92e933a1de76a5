/*
 * Enumerates refresh frequencies, each pairing an integer code with an interval in milliseconds.
 */
package app.kiwi;

import java.util.concurrent.TimeUnit;

public enum RefreshFrequency {
    /**
     * 15 minutes is 900000 ms; 12 hours is 43200000 ms.
     */
    HIGH_FREQUENCY(0, TimeUnit.MINUTES.toMillis(15)),
    LOW_FREQUENCY(1, TimeUnit.HOURS.toMillis(12)),
    INVALID_FREQUENCY(-1, 0);

    int value;
    long intervalMillis;

    RefreshFrequency(int value, long intervalMillis){
        this.value = value;
        this.intervalMillis = intervalMillis;
    }

    public int getValue() {
        return value;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }
}
