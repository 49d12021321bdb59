/*
 * SQLiteOpenHelper for "lanravo.db" at version 1. On first creation it makes the LANRAVO_DATA
 * table, and openReadable or openWritable stores the opened handle in database, which stays null
 * until one of them is called.
 */
package com.lanravo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the SDK's database, whose table LANRAVO_DATA keeps the persistent records (KEY, JSON,
 * CLASS).
 */
public final class DatabaseManager extends SQLiteOpenHelper {
  public SQLiteDatabase database;

  public DatabaseManager(Context context) {
    // The application context is used so the helper does not keep a shorter-lived context alive.
    super(context.getApplicationContext(), "lanravo.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // KEY is the primary key, so the table holds at most one row per key.
    db.execSQL("CREATE TABLE LANRAVO_DATA (KEY TEXT PRIMARY KEY, JSON TEXT, CLASS TEXT)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public void openReadable() {
    database = getReadableDatabase();
  }

  public void openWritable() {
    database = getWritableDatabase();
  }
}
