/*
 * SQLite helper for the SDK's local file at schema version 3. onCreate builds the event table and
 * asks SyncBufferStore to add its table, and onUpgrade brings older files to the same two tables.
 * deleteDatabase closes the helper and removes the file. getInstance hands out one shared instance
 * built on the application context.
 */
package app.kiwi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.io.File;

public class LocalDatabase
  extends SQLiteOpenHelper
{
  private static LocalDatabase instance;
  private File databaseFile;
  
  private LocalDatabase(Context paramContext)
  {
    // Version 3 drives the upgrade path: a file at version 1 or 2 triggers onUpgrade with
    // paramInt1 set to that old version.
    super(paramContext, "KIWI_SDK_LOCAL", null, 3);
    this.databaseFile = paramContext.getDatabasePath("KIWI_SDK_LOCAL");
  }
  
  public static synchronized LocalDatabase getInstance(Context paramContext)
  {
    if (instance == null) {
      // Using the application context keeps the static instance from holding on to a shorter-lived
      // context passed by the caller.
      instance = new LocalDatabase(paramContext.getApplicationContext());
    }
    return instance;
  }
  
  public void deleteDatabase()
  {
    try
    {
      // Closing first releases open connections before the file is removed; any failure is logged
      // and not rethrown.
      close();
      this.databaseFile.delete();
    }
    catch (Exception localException)
    {
      KLog.e(this, "KIWI_SDK", "Delete database FAILED!", localException);
    }
  }
  
  @Override
  public void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    KLog.d(EventStore.class, "KIWI_SDK", "Creating database...");
    paramSQLiteDatabase.execSQL("CREATE TABLE event(_id INTEGER PRIMARY KEY AUTOINCREMENT,data STRING NOT NULL,time INTEGER NOT NULL,inserted_time INTEGER NOT NULL);");
    KLog.d(EventStore.class, "KIWI_SDK", "Database created.");
    SyncBufferStore.createTable(paramSQLiteDatabase);
  }
  
  @Override
  public void onDowngrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {}
  
  @Override
  public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    KLog.d(EventStore.class, "KIWI_SDK", "Upgrading database...");
    // From version 1 to 3, this adds inserted_time, gives every existing row the same current
    // time, and then creates the sync buffer table below; from 2 to 3, only the table is created.
    if ((paramInt1 <= 1) && (paramInt2 > paramInt1))
    {
      KLog.d(EventStore.class, "KIWI_SDK", "Adding column INSERTED_TIME...");
      paramSQLiteDatabase.execSQL("ALTER TABLE event ADD COLUMN inserted_time INTEGER DEFAULT 1 NOT NULL;");
      paramSQLiteDatabase.execSQL("UPDATE event SET inserted_time = " + System.currentTimeMillis() + ";");
      KLog.d(EventStore.class, "KIWI_SDK", "Column INSERTED_TIME added.");
    }
    KLog.d(EventStore.class, "KIWI_SDK", "Database upgraded.");
    if (paramInt1 <= 2)
    {
      SyncBufferStore.createTable(paramSQLiteDatabase);
      return;
    }
    KLog.d(SyncBufferStore.class, "KIWI_SDK", "Upgrading database...");
    KLog.d(SyncBufferStore.class, "KIWI_SDK", "Database upgraded.");
  }
}
