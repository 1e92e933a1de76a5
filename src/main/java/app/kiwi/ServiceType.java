/*
 * Gives each of three service kinds a numeric code: 1000, 1001 and 1999. The constructor ignores
 * the class name passed in, so only the code is kept.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.push.FCMIntentService;
import com.drabeza.kiwi.sdk.sync.SyncJobManagerService;

public enum ServiceType
{
    SYNC_JOB_MANAGER(1000, SyncJobManagerService.class.getName()),
    FCM(1001, FCMIntentService.class.getName()),
    DEFAULT(1999, androidx.core.app.JobIntentService.class.getName());
    
    private final int code;
    
    private ServiceType(final int code, final String s) {
        this.code = code;
    }
    
    public int getCode() {
        return code;
    }
}
