package app.kiwi;

/**
 * Kinds of work kept in the sync buffer. Each names the handler that does it, how often the sync
 * job looks at it, and its order within a sync (a lower priority runs first; the install runs
 * before everything that needs an installed user).
 */
public enum SyncItemType {

    INSTALL(UserInstaller.class, RefreshFrequency.HIGH_FREQUENCY, 0),
    SEND_PROFILE(ProfileUpdater.class, RefreshFrequency.HIGH_FREQUENCY, 1),
    SEND_TAGS(TagSender.class, RefreshFrequency.HIGH_FREQUENCY, 2),
    UPDATE_PRIVATE_SETTINGS(PrivateSettingsHandler.class, RefreshFrequency.HIGH_FREQUENCY, 3),
    UPDATE_SHARED_SETTINGS(SharedSettingsUpdater.class, RefreshFrequency.HIGH_FREQUENCY, 4),
    REGISTER_SUBSCRIPTION(SubscriptionRegistrar.class, RefreshFrequency.HIGH_FREQUENCY, 5),
    REGISTER_PURCHASE(PurchaseRegistrar.class, RefreshFrequency.HIGH_FREQUENCY, 6),
    REGISTER_ON_DEMAND_SUBSCRIPTION(PurchaseRegistrar.class, RefreshFrequency.HIGH_FREQUENCY, 7),
    RETRIEVE_PROFILE(ProfileRetriever.class, RefreshFrequency.LOW_FREQUENCY, 8),
    MEDIA_ATTRIBUTION(MediaAttributionSender.class, RefreshFrequency.HIGH_FREQUENCY, 9),
    FEEDBACK(FeedbackSender.class, RefreshFrequency.HIGH_FREQUENCY, 10),
    NEWSLETTER(NewsletterSender.class, RefreshFrequency.HIGH_FREQUENCY, 11),
    SEND_EVENTS(EventSender.class, RefreshFrequency.HIGH_FREQUENCY, 12),
    CLEAN_UP_EVENTS(EventCleaner.class, RefreshFrequency.LOW_FREQUENCY, 13),
    INVALID(null, RefreshFrequency.INVALID_FREQUENCY, null);

    private final Class<? extends AuthHandler> syncBufferHandler;
    private final RefreshFrequency frequency;
    private final Integer priority;

    SyncItemType(Class<? extends AuthHandler> syncBufferHandler, RefreshFrequency frequency, Integer priority) {
        this.syncBufferHandler = syncBufferHandler;
        this.frequency = frequency;
        this.priority = priority;
    }

    public Class<? extends AuthHandler> getSyncBufferHandler() {
        return syncBufferHandler;
    }

    public RefreshFrequency getFrequency() {
        return frequency;
    }

    public Integer getPriority() {
        return priority;
    }

    /**
     * The type stored under a name; INVALID for a name no type has.
     */
    public static SyncItemType getByName(String name) {
        for (SyncItemType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return INVALID;
    }
}
