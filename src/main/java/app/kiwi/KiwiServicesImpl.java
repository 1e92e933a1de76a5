/*
 * Serves two roles chosen by constructor, sharing three untyped fields. Built from a Context, it
 * is the SDK facade. With bipType 2, the fields hold an EventTracker2 and a SessionManager, and
 * the tracking and session methods forward to them. With any other bipType, they hold a
 * KiwiRestClient and a DateTimeService, and the discovery and date-time methods submit tasks to
 * BackgroundExecutor. Built from a return type, a name and parameter types, it instead describes a
 * public method, which findMethod resolves on an object's class for supports and the invoke
 * methods. Every method casts the fields to the type it expects, so a call suited to the other
 * setup throws ClassCastException unless that method catches and logs it.
 */
package app.kiwi;

import android.app.Activity;
import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAnalytics;
import com.drabeza.kiwi.sdk.api.KiwiServices;
import com.drabeza.kiwi.sdk.api.model.DiscoverGeolocationListener;
import com.drabeza.kiwi.sdk.api.model.Event;
import com.drabeza.kiwi.sdk.api.model.EventType;
import com.drabeza.kiwi.sdk.api.model.RetrieveDateTimeListener;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Class that informs the API user about what the sdk offers
 */
public class KiwiServicesImpl
        implements KiwiAnalytics, KiwiServices
{
    /**
     * Holds the Android Context in the facade setups, or the required return type in descriptor
     * mode, where null accepts any return type.
     */
    private final Object context;

    /**
     * Holds a KiwiRestClient (bipType other than 2), an EventTracker2 (bipType 2), or the method
     * name in descriptor mode; each method casts it to the type it needs.
     */
    private final Object delegate;

    /**
     * Holds a DateTimeService, a SessionManager, or the parameter type array, following the same
     * setups as delegate.
     */
    private final Object timeService;

    /**
     * Looks up a public method of type with the stored name and parameter types. It returns null
     * when the name is null, no such method exists, the method is not public, or its return type
     * is not assignable to the stored return type. For example, a descriptor (Object.class,
     * "toString", empty array) resolves on any object.
     */
    private Method findMethod(final Class<?> type)
    {
        String name = (String) this.delegate;
        if (name != null)
        {
            final Class<?>[] params = (Class<?>[]) this.timeService;
            Method method = null;
            try
            {
                method = type.getMethod(name, params);
                if ((method.getModifiers() & Modifier.PUBLIC) == 0)
                {
                    method = null;
                }
            }
            catch (final NoSuchMethodException e)
            {
                // recoverable error
            }

            if (method != null)
            {
                final Class<?> ret = (Class<?>) this.context;
                // With String.class as the return type, a method returning Object is rejected,
                // while Object.class accepts one returning String.
                if (ret != null && !ret.isAssignableFrom(method.getReturnType()))
                {
                    method = null;
                }
            }
            if (method != null)
            {
                return method;
            }
        }
        return null;
    }

    /**
     * True when findMethod resolves on the instance's runtime class; a null instance throws
     * NullPointerException.
     */
    public boolean supports(final Object pluginInstance)
    {
        return findMethod(pluginInstance.getClass()) != null;
    }

    /**
     * Returns null when the method is missing, is inaccessible, or itself returns null, so callers
     * cannot tell these cases apart. A RuntimeException thrown by the method is rethrown
     * unchanged; any other throwable becomes the cause of an AssertionError.
     */
    public Object invokeIfSupported(final Object pluginInstance, final Object... args)
    {
        try
        {
            final Method method = findMethod(pluginInstance.getClass());
            Object result = null;
            if (method == null)
            {
                result = null; // method not supported
            }
            else
            {
                try
                {
                    result = method.invoke(pluginInstance, args);
                }
                catch (final IllegalAccessException e)
                {
                    result = null;
                }
            }
            return result;
        } catch (final InvocationTargetException e)
        {
            final Throwable targetException = e.getTargetException();
            if (targetException instanceof RuntimeException)
            {
                throw (RuntimeException) targetException;
            }
            else
            {
                final AssertionError error = new AssertionError("Unexpected exception");
                error.initCause(targetException);
                throw error;
            }
        }
    }

    /**
     * Unlike invokeIfSupported, a missing method or an access failure raises AssertionError, and
     * InvocationTargetException reaches the caller.
     */
    public Object invokeMethod(final Object object, final Object... args)
            throws InvocationTargetException
    {
        final Method method = findMethod(object.getClass());
        if (method == null)
        {
            throw new AssertionError("Method " + this.delegate + " not supported for object "
                    + object);
        }
        try
        {
            return method.invoke(object, args);
        }
        catch (final IllegalAccessException e)
        {
            final AssertionError error = new AssertionError("Unexpectedly could not call: "
                    + method);
            error.initCause(e);
            throw error;
        }
    }



    /**
     * Load the current country from given ip address.
     *
     * @param ipAddress IP address to look for country
     */
    @Override
    public Future<Void> discoverCountry(final String ipAddress, final DiscoverGeolocationListener listener) {
        // A null listener only logs a warning and returns an already completed future; nothing is
        // submitted.
        if (listener == null){
            KLog.w(this, "KIWI_SDK", "DiscoverCountryHandler can not be null.");
            return (Future<Void>) (Future) new CompletedFuture(null);
        }else {
            // A null or blank address is reported through listener.onError instead. Anything that
            // call throws is logged, and the method returns null rather than a future.
            if (ipAddress == null || ipAddress.trim().isEmpty()){
                KLog.w(this, "KIWI_SDK", "IpAddress can not be null or empty to discover the country. Please, use KiwiServices#discoverCurrentCountry instead.");
                try {
                    listener.onError();
                }catch(final Exception e){
                    KLog.e(this, "KIWI_SDK", "Error executing listener on discoverCountry. message={0}", e.getMessage(), e);
                }
                return null;
            }else{
                // Needs a setup whose delegate is a KiwiRestClient; the task runs on
                // BackgroundExecutor with the address and listener.
                final KiwiRestClient client = (KiwiRestClient)this.delegate;
                return BackgroundExecutor.submit(new CountryDiscoveryTask(client, ipAddress, listener));
            }
        }
    }

    /**
     * Load the current country from use ip address request.
     */
    @Override
    public Future<Void> discoverCurrentCountry(final DiscoverGeolocationListener listener) {
        if (listener == null){
            KLog.w(this, "KIWI_SDK", "DiscoverCountryHandler can not be null.");
            return (Future<Void>) (Future) new CompletedFuture(null);
        }else {
            // Same as discoverCountry, but the task receives a null address, a case
            // discoverCountry rejects before submitting.
            final KiwiRestClient client = (KiwiRestClient)this.delegate;
            return BackgroundExecutor.submit(new CountryDiscoveryTask(client, null, listener));
        }
    }

    /**
     * Applies the unwrapping of invokeIfSupported to invokeMethod, so no checked exception
     * escapes.
     */
    public Object invokeQuietly(final Object object, final Object... args)
    {
        try
        {
            return invokeMethod(object, args);
        }
        catch (final InvocationTargetException e)
        {
            final Throwable targetException = e.getTargetException();
            if (targetException instanceof RuntimeException)
            {
                throw (RuntimeException) targetException;
            }
            else
            {
                final AssertionError error = new AssertionError("Unexpected exception");
                error.initCause(targetException);
                throw error;
            }
        }
    }


    @Override
    public Future<Void> retrieveDateTime(RetrieveDateTimeListener listener)
    {
        if (listener == null)
        {
            KLog.w(this, "KIWI_SDK", "RetrieveDateTime listener cannot be null.");
            return (Future<Void>) (Future) new CompletedFuture(null);
        }
        // Only a setup with bipType other than 2 stores a DateTimeService here. The cast is
        // outside any try, so with bipType 2 it throws ClassCastException to the caller.
        DateTimeService dtService = (DateTimeService) timeService;
        return BackgroundExecutor.submit(new DateTimeRetrievalTask(dtService, listener));
    }

    @Override
    public void startSession(Activity activity)
    {

        try
        {
            // An OPEN event is tracked only when startSession returns true. Any exception,
            // including a cast failure when bipType is not 2, is logged and dropped.
            if (((SessionManager) timeService).startSession(activity))
            {
                ((EventTracker2) delegate).track(new Event().withEventType(EventType.OPEN));
            }
        }
        catch (Exception e)
        {
            KLog.e(this, "KIWI_SDK", "Unexpected error starting session.", e);
        }
    }

    /**
     * Forwards without a try, so tracker exceptions and cast failures reach the caller; the same
     * holds for both trackContentAudience methods and the two-argument overload.
     */
    @Override
    public void startTrackTimeContentAudience(final String contentId, final String audienceId, final Map<String, String> data)
    {
        ((EventTracker2) delegate).startContentAudience(contentId, audienceId, data);
    }

    @Override
    public void startTrackTimeEvent(final String eventId, final Map<String, String> data)
    {
        try
        {
            ((EventTracker2) delegate).startTimedEvent(eventId, data);
        }
        catch (Exception e)
        {
            KLog.e(this, "KIWI_SDK", "Unexpected error tracking custom timed event. eventName={0}, payload={1}, message={2}", eventId, data, e.getMessage(), e);
        }
    }

    @Override
    public void stopSession(Activity activity)
    {
        try
        {
            // When stopSession returns true, open timed events are finished first, and then a
            // high-frequency sync is scheduled with the stored Context.
            if (((SessionManager) timeService).stopSession())
            {
                ((EventTracker2) delegate).finishAllTimedEvents();
                SyncJob.scheduleSync((Context) context, RefreshFrequency.HIGH_FREQUENCY);
            }
        }
        catch (Exception e)
        {
            KLog.e(this, "KIWI_SDK", "Unexpected error stopping session.", e);
        }
    }

    /**
     * Exceptions from the tracker are logged with the event and dropped, as in the other track,
     * timed-event and push methods.
     */
    @Override
    public void track(Event event)
    {
        try
        {
            ((EventTracker2) delegate).track(event);
        }
        catch (Exception e)
        {
            KLog.e(this, "KIWI_SDK", "Unexpected error tracking event. Event={0}, message={1}", event, e.getMessage(), e);
        }
    }

    /**
     * Passes a new empty map as data, so this overload never hands the tracker null.
     */
    @Override
    public void trackContentAudience(final String contentId, final String audienceId)
    {
        ((EventTracker2) delegate).endContentAudience(contentId, audienceId, new LinkedHashMap<String, String>());
    }

    @Override
    public void trackContentAudience(final String contentId, final String audienceId, Map<String, String> data)
    {
        ((EventTracker2) delegate).endContentAudience(contentId, audienceId, data);
    }

    /**
     * Hands eventId to endTimedEvent on the same tracker whose startTimedEvent receives ids from
     * startTrackTimeEvent.
     */
    @Override
    public void trackEvent(final String eventId, final Map<String, String> data)
    {
        try
        {
            ((EventTracker2) delegate).endTimedEvent(eventId, data);
        }
        catch (Exception e)
        {
            KLog.e(this, "KIWI_SDK", "Unexpected error tracking custom event. eventName={0}, payload={1}, message={2}", eventId, data, e.getMessage(), e);
        }
    }

    /**
     * Builds a PUSH_OPEN event with data as its payload; trackPushReceived does the same with
     * PUSH_RECEIVED.
     */
    @Override
    public void trackPushOpen(Map<String, String> data)
    {
        try
        {
            ((EventTracker2) delegate).track(new Event().withEventType(EventType.PUSH_OPEN).withPayload(data));
        }
        catch (Exception e)
        {
            KLog.e(this, "KIWI_SDK", "Unexpected error tracking push open event. payload={0}, message={1}", data, e.getMessage(), e);
        }
    }

    @Override
    public void trackPushReceived(Map<String, String> data)
    {
        try
        {
            ((EventTracker2) delegate).track(new Event().withEventType(EventType.PUSH_RECEIVED).withPayload(data));
        }
        catch (Exception e)
        {
            KLog.e(this, "KIWI_SDK", "Unexpected error tracking push received event. payload={0}, message={1}", data, e.getMessage(), e);
        }
    }

    @Override
    public void startTrackTimeContentAudience(final String eventId, final String audienceId)
    {
        ((EventTracker2) delegate).startContentAudience(eventId, audienceId, new LinkedHashMap<String, String>());
    }

    /**
     * Supplies a new empty map as data.
     */
    @Override
    public void trackEvent(final String eventId)
    {
        try
        {
            ((EventTracker2) delegate).endTimedEvent(eventId, new HashMap<String, String>());
        }
        catch (Exception e)
        {
            KLog.e(this, "KIWI_SDK", "Unexpected error tracking custom event. eventName={0}, message={1}", eventId, e.getMessage(), e);
        }
    }

    @Override
    public void startTrackTimeEvent(String eventId)
    {
        try
        {
            ((EventTracker2) delegate).startTimedEvent(eventId, new LinkedHashMap<String, String>());
        }
        catch (Exception e)
        {
            KLog.e(this, "KIWI_SDK", "Unexpected error tracking custom timed event. eventName={0}, message={1}", eventId, e.getMessage(), e);
        }
    }

    @Override
    public void track(EventType eventType)
    {
        try
        {
            ((EventTracker2) delegate).track(new Event().withEventType(eventType));
        }
        catch (Exception e)
        {
            KLog.e(this, "KIWI_SDK", "Unexpected error tracking event. EventType={0}, message={1}", eventType, e.getMessage(), e);
        }
    }

    /**
     * bipType 2 wires event tracking and sessions; any other value wires the REST client and the
     * date-time service. Each component comes from getInstance with the same context.
     */
    public KiwiServicesImpl(Context context, int bipType)
    {
        if (bipType != 2)
        {
            // only the geolocation and date-time services are available
            this.context = context;
            this.delegate = KiwiRestClient.getInstance(context);
            this.timeService = DateTimeService.getInstance(context);
            return;
        }
        this.context = context;
        this.delegate = EventTracker2.getInstance(context);
        this.timeService = SessionManager.getInstance(context);
        // Only the bipType 2 setup registers the SEND_EVENTS and CLEAN_UP_EVENTS sync items and
        // logs the start message.
        SyncBufferManager.getInstance(context).registerAsync(SyncItemType.SEND_EVENTS, false);
        SyncBufferManager.getInstance(context).registerAsync(SyncItemType.CLEAN_UP_EVENTS, false);
        KLog.i(this, "KIWI_SDK", "KiwiSDK started successfully!");
    }

    /**
     * Describes a public method by name, parameter types and expected return type.
     */
    public KiwiServicesImpl(final Class<?> returnType, final String methodName, final Class<?>[] parameterTypes)
    {
        // The descriptor reuses the facade fields: return type in context, name in delegate,
        // parameter types in timeService, which is where findMethod reads them.
        this.context = returnType;
        this.delegate = methodName;
        this.timeService = parameterTypes;
    }
}
