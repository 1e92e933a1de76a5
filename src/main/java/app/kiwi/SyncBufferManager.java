package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 *
 * Manager class for the synchronize buffer resource.
 */
public class SyncBufferManager {

  private SyncBufferStore database;
  private SettingsStore config;

  private final Context context;
  private static SyncBufferManager instance;
  private UUID sessionId;

  /**
   * A single thread runs registerAsync jobs one at a time, in the order they were submitted.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();


  /**
   * Initializes the SyncBufferManager
   *
   * @param context Android context to have access to the application's assets and resources.
   */
  private SyncBufferManager(Context context) {
    this.context = context;
    this.database = new SyncBufferStore(context);
    this.config = SettingsStore.getInstance(context);
    // The session id only identifies this instance in log lines.
    this.sessionId = UUID.randomUUID();
  }

  /**
   * Recovers the SyncBufferManager Items from database.
   *
   * @return a Set of SyncBufferItems previously registered on database.
   * @throws NoSyncBufferItemsException Case there isn't any SyncBufferItems registered on database.
   */
  private Set<SyncBufferItem> loadPendingItems() throws NoSyncBufferItemsException {
    // At most getSyncBufferLimit items are read per sync. A null or empty result becomes an
    // exception, so sync leaves through its own catch.
    Set<SyncBufferItem> result = this.database.findSyncBufferItems(this.config.getSyncBufferLimit());

    // checking if there is SyncBufferItems.
    if (result != null && result.size() > 0) {
      KLog.d(this, "KIWI_SDK", "{0} syncBufferItem(s) recovered from database.", result.size());
    } else {
      throw new NoSyncBufferItemsException();
    }

    return result;
  }

  /**
   * Retrieves a SyncBufferManager instance ready to use
   *
   * @param context Android context
   * @return SyncBufferManager singleton instance, properly configured to be used.
   */
  public synchronized static SyncBufferManager getInstance(Context context) {
    if (instance == null) {
      instance = new SyncBufferManager(context.getApplicationContext());
    }
    KLog.d(SyncBufferManager.class, "KIWI_SDK", "SyncBufferManager#getInstance returns {0}", instance.sessionId.toString());
    return instance;
  }

  /**
   * Tries to handle the provided SyncBufferItem according to its type.
   *
   * @param item SyncBufferItem to be handled
   * @return true if the item was handled successfully
   */
  private boolean processItem(SyncBufferItem item)
          throws InvalidSyncBufferItemException {

    KLog.w(this, "KIWI_SDK", "Processing syncBufferType: {0}", item.getSyncBufferType().name());

    // case the syncBufferItem isn't ready to be handler, throws an InvalidSyncBufferItemException.
    if (item.getSyncBufferType() == null || item.getSyncBufferType().getSyncBufferHandler() == null) {
      throw new InvalidSyncBufferItemException(item);
    }

    boolean result = false;
    long startTime = System.currentTimeMillis();

    try {

      // recovering syncBufferHandler class from the item's type
      Class<? extends AuthHandler> syncHandlerType = item.getSyncBufferType().getSyncBufferHandler();
      AuthHandler syncHandler;


      try {
        // A new handler is created for each item through its no-argument constructor. If that
        // fails, the item counts as invalid and sync removes it.
        syncHandler = syncHandlerType.newInstance();
      } catch (Exception e) {
        throw new InvalidSyncBufferItemException(item);
      }

      syncHandler.initialize(this.context);
      result = syncHandler.validate(item.getExtraData());

      KLog.d(this, "KIWI_SDK", "SyncBufferType={0}, handle result={1}.", item.getSyncBufferType().name(), result);
      // Only an item that validates is deleted. Items that fail stay in the database for a later
      // sync.
      if (result) {
        KLog.d(this, "KIWI_SDK", "syncBufferItem with type {0} was handled successfully!", item.getSyncBufferType().name());
        this.removeItem(item);
      } else {
        KLog.d(this, "KIWI_SDK", "syncBufferItem with type {0} was NOT handled successfully.", item.getSyncBufferType().name());
      }

    } catch (InvalidSyncBufferItemException e) {
      throw e;
    } catch (Exception e) {
      KLog.d(this, "KIWI_SDK", "SyncBufferItem with type {0} was NOT handled successfully. message={1}", item.getSyncBufferType().name(), e.getMessage(), e);
      result = false;
    } finally {
      long endTime = System.currentTimeMillis();
      long timeSpent = endTime - startTime;
      KLog.d(this, "KIWI_SDK", "Sync finished. SyncBufferType: {0}. Time spent: {1} ms.", item.getSyncBufferType().name(), timeSpent);
    }

    return result;
  }

  /**
   *
   * Registers a new SyncBufferItem, and tries to handle it to return the handle result.
   *
   * @param syncBufferType SyncBufferType to be registered
   * @param useExecuteSyncCall indicates the usage of executeSyncCall flag.
   * @param syncExtraData Extra information about the execution.
   * @return The handle result.
   */
  private boolean register(SyncItemType syncBufferType, boolean useExecuteSyncCall, Map<String, String> syncExtraData) {
    boolean result = false;

    // INVALID is rejected like null, and nothing is stored or processed.
    if (syncBufferType == null || syncBufferType == SyncItemType.INVALID) {
      KLog.w(this, "KIWI_SDK", "Invalid syncBufferType! The item will be ignored.");
    } else {

      try {

        SyncBufferItem syncBufferItem = new SyncBufferItem()
                .withSyncBufferType(syncBufferType)
                .withExtraData(syncExtraData);

        // checking if there's a registered syncBufferItem to this syncBufferType, before inserting it.
        if (this.exists(syncBufferType)) {
          KLog.d(this, "KIWI_SDK", "syncBufferItem with type: {0} already exists on database.", syncBufferType.name());
        }
        // case there's no registered syncBufferItem, it will be registered.
        else {
          KLog.d(this, "KIWI_SDK", "syncBufferItem with type {0} does not exists on database and will be inserted.", syncBufferType.name());

          // Only one row exists per type. An existing row is never replaced, and the new item's
          // extra data is not stored in that case.
          int insertedId = this.database.insertSyncBufferItem(syncBufferItem);

          // case there was a failure on inserting syncBufferType in database.
          if (insertedId < 0) {
            // A negative id means the insert failed. The outer catch logs it and the method
            // returns false.
            throw new SyncRegistrationException("SyncBufferType was not registered with success in database.");
          }

          // setting up inserted id to the syncBufferItem.
          syncBufferItem.withId(insertedId);
          KLog.d(this, "KIWI_SDK", "syncBufferItem with type {0} was registered successfully!", syncBufferType.name());
        }

        // handling the item right away when requested.
        if (useExecuteSyncCall) {
          try {
            // When a row already existed, this item has no id, so removeItem skips it even after
            // successful processing and the stored row stays.
            result = this.processItem(syncBufferItem);
          } catch (InvalidSyncBufferItemException e) {
            KLog.e(this, "KIWI_SDK", "SyncBufferItem is invalid! message={0}", e.getMessage());
          }
        }

      } catch (Exception e) {
        KLog.e(this, "KIWI_SDK", "FAILED to registerAsync new syncBufferItem! message={0}", e.getMessage(), e);
      }
    }
    return result;
  }

  /**
   * Removes a SyncBufferItem from the database.
   *
   * @param item SyncBufferItem to be removed.
   */
  private void removeItem(SyncBufferItem item) {

    if (item.getId() == null) {
      KLog.d(this, "KIWI_SDK", "SyncBufferItem has no id, so it will not be removed!");
    } else {
      // controlling the amount of database affected rows by running the delete statement.
      int affectedRows = this.database.deleteSyncBufferItem(item.getId());

      // case any row was affected, it informs that the syncBufferItem was removed with success. Otherwise it informs that is was not removed with success.
      if (affectedRows > 0) {
        KLog.d(this, "KIWI_SDK", "SyncBufferItem was removed!");
      } else {
        KLog.w(this, "KIWI_SDK", "SyncBufferItem was NOT removed! SyncBufferItem={0}", item);
      }
    }
  }

  /**
   * Stores the last execution time of the given type.
   *
   * @param syncBufferType type whose execution time is stored
   * @param executionTime execution time in millis
   */
  public void saveExecutionTime(SyncItemType syncBufferType, Long executionTime) {
    // The key format must match the one read in isThrottled. executionTime must not be null.
    String key = "execution_time_".concat(syncBufferType.name());
    String value = executionTime.toString();

    this.database.putPreference(key, value);
  }

  /**
   * Registers a new SyncBufferItem on the background executor.
   *
   * @param syncBufferType SyncBufferType to be registered
   * @param useExecuteSyncCall whether the item is handled right after registration
   */
  public void registerAsync(final SyncItemType syncBufferType, final boolean useExecuteSyncCall) {

    executor.execute(new Runnable() {
      @Override
      public  void run() {
        // The processing result is discarded. Callers of registerAsync get no outcome.
        register(syncBufferType, useExecuteSyncCall, null);
      }
    });

  }

  /**
   * This function tries to handle each buffer item execution according to its frequency and the provided refresh frequency.
   *
   * @param refreshFrequency The frequency of the current execution.
   */
  public synchronized void sync(RefreshFrequency refreshFrequency) {

    KLog.d(this, "KIWI_SDK", "SyncBufferManager#sync {0}", instance.sessionId.toString());
    try {

      // running an execution in each SyncBufferItem to try to handle them. Case the item is handled successfully, it will be removed from database.
      for (SyncBufferItem item : this.loadPendingItems()) {

        try {

          // comparing the current refresh frequency with the frequency of the item. Case they aren't compatible, it will not be handled.
          boolean valid = item.getSyncBufferType() != null && refreshFrequency == item.getSyncBufferType().getFrequency();

          if (valid) {
            this.processItem(item);
          } else {
            KLog.d(this, "KIWI_SDK", "SyncBufferItem {2} will not be processed now because the current frequency is {0} and the frequency of the item is {1}.", refreshFrequency, item.getSyncBufferType() == null ? null : item.getSyncBufferType().getFrequency(), item.getSyncBufferType() == null ? null : item.getSyncBufferType().name());
          }
        } catch (InvalidSyncBufferItemException e) {
          // Invalid items are deleted so they do not fail again on every sync.
          KLog.w(this, "KIWI_SDK", "SyncBufferItem is invalid and will be removed!");
          this.removeItem(e.getItem());
        }
      }

    } catch (NoSyncBufferItemsException e) {
      KLog.d(this, "KIWI_SDK", "No syncBufferItems found for synchronizing!");
    } catch (Exception e) {
      // Any other exception ends the loop, and the remaining items wait for the next sync.
      KLog.e(this, "KIWI_SDK", "FAILED to synchronize buffer. message={0}", e.getMessage(), e);
    }
  }

  /**
   * Registers a new SyncBufferItem.
   *
   * @param syncBufferType the SyncBufferType of the item.
   * @return The handle result
   */
  public boolean registerSync(SyncItemType syncBufferType) {
    return this.register(syncBufferType, true, null);
  }

  /**
   * Checks whether the given type was executed less than the given amount of time ago.
   *
   * @param settingKey type to be checked
   * @param hours minimum interval, expressed in the given unit
   * @param unit unit of the minimum interval
   * @return true if the last execution is more recent than the minimum interval
   */
  public boolean isThrottled(SyncItemType settingKey, int hours, TimeUnit unit){

    SyncBufferManager manager = getInstance(context);

    String key = "execution_time_".concat(settingKey.name());
    String executionTimeStr = manager.database.readPreference(key);

    Long lastExecutionTime = null;

    // Recovering the value for the key
    if (executionTimeStr != null && !executionTimeStr.isEmpty()) {
      try {
        // An unparseable value is ignored, which counts as never executed and so is not throttled.
        lastExecutionTime = Long.valueOf(executionTimeStr);

        KLog.d(manager, "KIWI_SDK", "Last execution time in millis={0} for syncBufferType={1}", lastExecutionTime.toString(), settingKey.name());
      } catch (Exception ex) {

      }
    }

    if (lastExecutionTime != null) {

      // The difference is in whole hours, truncated, and abs makes a future timestamp count like a
      // past one. Example: a last run 90 minutes ago with hours=2 and HOURS gives diff 1 < 2, so
      // the type is throttled. unit.toHours also truncates, so 90 MINUTES becomes 1.
      long diff = TimeUnit.HOURS.convert(Math.abs(System.currentTimeMillis() - lastExecutionTime), TimeUnit.MILLISECONDS);

      if (diff < unit.toHours(hours)) {
        KLog.d(this, "KIWI_SDK", "The {0} was requested {1} hours ago, that is fewer than the minimum of {2} hours. So we will wait for the next execution.", settingKey.name(), diff, hours);
        return true;
      }

    }

    return false;
  }

  /**
   * Checks if a registered SyncBufferItem with a provided SyncBufferType exists.
   *
   * @param syncBufferType SyncBufferType to be checked.
   * @return True if a SyncBufferItem registered matches with the provided SyncBufferType.
   */
  public boolean exists(SyncItemType syncBufferType) {

    // searching syncBufferType on db.
    SyncBufferItem existingItem = this.database.findSyncBufferByType(syncBufferType);

    return existingItem != null;
  }

}
