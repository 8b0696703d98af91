package com.melsavio;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the dictionary database that ships in the assets. Its tables azen and enaz each hold
 * _id, _from (the word, in lower case) and _to (the entry as HTML).
 */
public class DataBaseHelper {

	private static final String DB_NAME = "dictionary.db";

	private final Context myContext;
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		myContext = context;
	}

	/**
	 * Copies the database from the assets to the app's database path, unless it is there already.
	 */
	public void createDataBase() throws IOException {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		// An existing file is kept as is, so an asset database never replaces an installed one;
		// PrintListTest relies on this.
		if (dbFile.exists()) {
			return;
		}
		// On first run the databases directory may not exist yet, and FileOutputStream cannot
		// create it.
		dbFile.getParentFile().mkdirs();
		InputStream in = myContext.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(dbFile);
		try {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	public void open() {
		open(SQLiteDatabase.OPEN_READWRITE);
	}

	public void openToRead() {
		open(SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * One of the open methods must run before queryLike or query, which use myDataBase.
	 */
	private void open(int flags) {
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(),
				null, flags);
	}

	public void close() {
		if (myDataBase != null) {
			myDataBase.close();
		}
	}

	/** The words of the table that start with word. */
	public Cursor queryLike(String word, String table) {
		// Prefix match: "ap" becomes "ap%". SQLite LIKE ignores ASCII case, so "Gül" still finds
		// "gül". Rows are sorted by _from.
		return myDataBase.query(table, new String[] { "_id", "_from" }, "_from LIKE ?",
				new String[] { word + "%" }, null, null, "_from");
	}

	/** The entry of the word in the table. */
	public Cursor query(String word, String table) {
		// Exact and case-sensitive match, so the word must already be lower case like _from.
		return myDataBase.query(table, new String[] { "_id", "_from", "_to" }, "_from = ?",
				new String[] { word }, null, null, null);
	}
}
