package com.lanravo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

/**
 * abstract class defining the mechanism for supporting persistent storage of
 * contents in Lanravo.
 * 
 */
public abstract class PersistentRecord {

	/**
	 * the key property type that will be used to query from the key value 
	 * storage.
	 */
	public abstract String getKey();

	/**
	 * persists an object to the key value store.
	 * 
	 * @param context activity context
	 */
	public final void save(final Context context) {
		// A null context means nothing is saved; this can never be null.
		if (context == null || this == null) {
			return;
		}
		
		boolean alreadyExists = false;
		
		if (context != null && this != null) {
			DatabaseManager dman = Analytics.getDatabaseManager(context);
			dman.openReadable();
			
			SQLiteDatabase db = dman.database;
			Cursor dbCursor = db.query("LANRAVO_DATA", new String[] {"JSON",
					"CLASS"}, "KEY=?", new String[] {getKey()}, null, null,
					null);
			
			// A read-only query decides whether to insert or update. It is not atomic, so
			// concurrent saves of the same key may both insert.
			alreadyExists = dbCursor.moveToFirst();
			dbCursor.close();
	
			dman.close();
		}
		
		if (alreadyExists) {
			update(context);
		} else {
			create(context);
		}
	}

	/**
	 * persist the data in a new row.
	 * 
	 * @param context activity context
	 */
	private void create(final Context context) {
		if (context == null || this == null) {
			return;
		}
		
		DatabaseManager dman = Analytics.getDatabaseManager(context);
		dman.openWritable();
		
		ContentValues cv = new ContentValues();
		cv.put("KEY", getKey());
		cv.put("JSON", toJson().toString());
		cv.put("CLASS", getClass().getName());
		
		SQLiteDatabase db = dman.database;
		db.insert("LANRAVO_DATA", null, cv);
		db.close();
		
		dman.close();
	}

	/**
	 * update the data in an existing row.
	 * 
	 * @param context activity context
	 */
	private void update(final Context context) {
		if (context == null || this == null) {
			return;
		}
		
		DatabaseManager dman = Analytics.getDatabaseManager(context);
		dman.openWritable();
		
		ContentValues cv = new ContentValues();
		cv.put("KEY", getKey());
		cv.put("JSON", toJson().toString());
		cv.put("CLASS", getClass().getName());
		
		SQLiteDatabase db = dman.database;
		// Updates every row with this key, replacing the JSON and class name.
		db.update("LANRAVO_DATA", cv, "KEY=?", new String[] {getKey()});
		db.close();
		
		dman.close();
	}

	/**
	 * converts object to JSON.
	 * 
	 * @return json
	 */
	public abstract JSONObject toJson();

	/**
	 * converts json representation to java object.
	 * 
	 * @param data JSON representation of an instance of the object.
	 */
	public abstract void fromJson(JSONObject data);
}
