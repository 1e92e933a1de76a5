/*
 * Tracks whether an app session is running, counting nested start and stop calls. Only a start
 * that takes the depth to one while no session runs begins a session: it advances the stored
 * session id, clears media tracking and tracks media found in the starting activity's push intent.
 * Only a stop that brings the depth to zero ends it, clearing media tracking again.
 */
package app.kiwi;

import android.app.Activity;
import android.content.Context;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.push.PushPayloadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class SessionManager {
    private static SessionManager instance;
    private final SessionIdGenerator sequencer;
    private final AtomicBoolean sessionStarted;
    private MediaAttributionManager mediaTracker;
    /**
     * Count of starts not yet matched by stops; it is never left below zero.
     */
    private int sessionDepth = 0;
    
    /**
     * Synchronized so that concurrent first calls create one instance; it is built from the
     * application context, not the caller's.
     */
    public synchronized static SessionManager getInstance(Context context) {
        if(instance == null) {
            instance = new SessionManager(context.getApplicationContext());
        }

        return instance;
    }
    
    private SessionManager(Context context) {
        sessionStarted = new AtomicBoolean(false);
        sequencer = new SessionIdGenerator(context);
        mediaTracker = MediaAttributionManager.getInstance(context);
    }
    
    /**
     * Stops the session and returns true if it was stopped by this call.
     * 
     * false otherwise.
     */
    public boolean stopSession() {
    	sessionDepth -= 1;
    	
        boolean stopped = false;
        // Example: two starts give a depth of 2; the first stop leaves 1 and returns false, and
        // the second reaches 0 and stops.
        if(sessionDepth <= 0 && sessionStarted.compareAndSet(true, false)) {
            stopped = true;
            sessionDepth = 0;
            mediaTracker.clearMediaTrack();
            
            KLog.d(this, "KIWI_SDK", "SESSION STOPPED!");
        } else {
            // A stop with no running session would push the depth to -1; clamping keeps the next
            // start at depth 1.
            if(sessionDepth < 0) {
                sessionDepth = 0;
            }
            KLog.d(this, "KIWI_SDK", "stopSession - The session has not started yet!");
        }
        
        return stopped;
    }
    
    /**
     * Starts the session and return true if this is a new session.
     * 
     * false otherwise.
     */
    public boolean startSession(Activity startActivity) {
    	sessionDepth += 1;
    	
        boolean started = false;
        if(sessionDepth == 1 && sessionStarted.compareAndSet(false, true)) {
            started = true;
            sequencer.nextSessionId();
            mediaTracker.clearMediaTrack();
            
            // startActivity must be non-null, since its intent is read here.
            MediaInfo mediaInfo = PushPayloadUtils.extractMediaInfoFromPushPayload(startActivity.getIntent());
            
            if (mediaInfo != null) {
                KLog.i(this, "KIWI_SDK", "Found media information from a push message. Tracking media: " + mediaInfo);
                mediaTracker.trackMedia(mediaInfo);
            }
            
            KLog.d(this, "KIWI_SDK", "SESSION STARTED! sequentialId=" + sequencer.readSavedSessionId());
        } else {
            KLog.d(this, "KIWI_SDK", "startSession - The session has already started!");
        }
        return started;
    }
    
    public int getSequentialId() {
        return sequencer.readSavedSessionId();
    }
}
