/*
 * Enumerates origin channels and pairs each with a numeric id assigned in a static block, so
 * callers can map an id back to its constant through getOriginById.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.common;

public enum SbsOrigin {
    WEB,
    WAP,
    SMS,
    SIMCARD,
    TV,
    SYSTEM,
    MMS,
    VIDEO_PORTAL,
    EXTERNAL_PARTNER,
    UNKNOWN_ORIGIN,
    GADGET,
    URA,
    USSD,
    WIB,
    LIVE_SCREEN,
    APP,
    SATPUSH,
    IVR,
    MERCHAND,
    BROADCAST,
    SMARTMESSAGE,
    BROAD_WIB,
    BROAD_SMS;
    
    /**
     * Filled by the static block below. Ids run 0 to 22 in declaration order, so each equals the
     * constant's ordinal, but lookup reads this field, not ordinal().
     */
    private Long originId;

    static {
        WEB.originId = 0L;
        WAP.originId = 1L;
        SMS.originId = 2L;
        SIMCARD.originId = 3L;
        TV.originId = 4L;
        SYSTEM.originId = 5L;
        MMS.originId = 6L;
        VIDEO_PORTAL.originId = 7L;
        EXTERNAL_PARTNER.originId = 8L;
        UNKNOWN_ORIGIN.originId = 9L;
        GADGET.originId = 10L;
        URA.originId = 11L;
        USSD.originId = 12L;
        WIB.originId = 13L;
        LIVE_SCREEN.originId = 14L;
        APP.originId = 15L;
        SATPUSH.originId = 16L;
        IVR.originId = 17L;
        MERCHAND.originId = 18L;
        BROADCAST.originId = 19L;
        SMARTMESSAGE.originId = 20L;
        BROAD_WIB.originId = 21L;
        BROAD_SMS.originId = 22L;
    }

    /**
     * Scans all 23 constants in order and returns null when none matches, e.g. getOriginById(23L).
     * compareTo compares numeric values, so any Long equal in value matches. A null id throws
     * NullPointerException from compareTo.
     */
    public static SbsOrigin getOriginById(Long id) {
        for (SbsOrigin origins : values()) {
            if (origins.getId().compareTo(id) == 0) {
                return origins;
            }
        }
        return null;
    }

    public Long getId() {
        return this.originId;
    }
}
