package util;

import java.util.TimeZone;

/**
 * The device's local wall-clock time, as the SDK's requests send it (requester_local_time).
 */
public final class TimeSource {

    private TimeSource() {
    }

    /**
     * Milliseconds since the epoch, shifted by the device time zone's offset at this instant.
     */
    public static Long now() {
        long utc = System.currentTimeMillis();
        return utc + TimeZone.getDefault().getOffset(utc);
    }
}
