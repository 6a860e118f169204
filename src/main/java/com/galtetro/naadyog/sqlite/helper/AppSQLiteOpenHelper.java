/*
 * Keeps one shared helper for a SQLite database file that ships in the app's assets. On first
 * construction it tries to open the file at DB_ABS_PATH, and if that fails it has the base helper
 * create its database and then copies the asset bytes into DB_ABS_PATH. Read and write handles are
 * opened directly by path and cached in fields, so each later call returns the same handle.
 * Callers get the instance only through getInstance.
 */
package com.galtetro.naadyog.sqlite.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Created lazily inside getInstance, whose synchronization keeps it to a single instance.
     */
    private static AppSQLiteOpenHelper appSQLiteOpenHelper;

    /**
     * Both stay null until the first matching getter call, then are reused for the helper's
     * lifetime.
     */
    private SQLiteDatabase sqliteReadDatabase = null,
            sqliteWriteDatabase = null;

    private String DB_PATH = null, DB_ABS_PATH = null;
    private static final String DB_NAME = "naadyog.db";
    private final Context context;

    private AppSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, 1);

        this.context = context;
        try {
            File path = context.getDatabasePath(DB_NAME);
            DB_PATH = path.getPath();
            // This combined path is the file that copyDataBase writes and that both overridden
            // getters open.
            DB_ABS_PATH = DB_PATH + DB_NAME;

            // isDBExist goes through the overridden getReadableDatabase, so a successful probe
            // also caches the read handle.
            if (!isDBExist()) {
                // Calls the base implementation, not the override, so the framework creates or
                // opens its own database before the copy runs.
                super.getReadableDatabase();

                copyDataBase();
            }

        } catch (SQLException se) {

            // Every failure is only logged, so the constructor never throws and the instance
            // exists even when the copy failed.
            Log.e("SQLException: ", "" + se.getMessage());

        } catch (IOException e) {

            Log.e("IOException: ", "" + e.getMessage());

        } catch (Exception e) {

            Log.e("AppSQLiteOpenHelper: ", "" + e.getMessage());
        }
    }

    /**
     * Streams the asset named DB_NAME into DB_ABS_PATH in 1024-byte chunks, replacing any file
     * already there; the nested finally blocks close the output first and then the input, even
     * when a read or write throws.
     */
    private void copyDataBase() throws IOException {

        // Open the bundled asset db as the input stream
        InputStream externalDbStream = context.getAssets().open(DB_NAME);
        try {
            String outFileName = DB_ABS_PATH;

            // Open the empty db as the output stream
            OutputStream localDbStream = new FileOutputStream(outFileName);
            try {
                // transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop.
                while ((length = externalDbStream.read(buffer)) > 0) {
                    localDbStream.write(buffer, 0, length);
                }
            } finally {
                // Close the streams
                localDbStream.close();
            }
        } finally {
            externalDbStream.close();
        }
    }

    /**
     * Returns true only when the read-only open succeeds; any exception is logged and reported as
     * false.
     */
    private boolean isDBExist() {
        boolean flag = false;
        try {
            if (getReadableDatabase() != null) {
                flag = true;
            }
        } catch (Exception e) {
            Log.e("isDBExist: ", "" + e.getMessage());
        }
        return flag;
    }

    /**
     * Tables come from the copied asset file, so creation only logs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("Database: ", "SQLite database created");
    }

    /**
     * The version passed to the base constructor is fixed at 1, and this body is empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Opens by absolute path, bypassing the base helper's version handling; an open failure
     * propagates to the caller.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (sqliteReadDatabase == null) {
            sqliteReadDatabase = SQLiteDatabase.openDatabase(DB_ABS_PATH, null,
                    SQLiteDatabase.OPEN_READONLY
                            | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        return sqliteReadDatabase;
    }

    /**
     * A separate read-write handle from the read-only one, opened by the same path and cached the
     * same way.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (sqliteWriteDatabase == null) {
            sqliteWriteDatabase = SQLiteDatabase.openDatabase(DB_ABS_PATH,
                    null, SQLiteDatabase.OPEN_READWRITE
                            | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        return sqliteWriteDatabase;
    }

    /**
     * Only the first call's context is used; later calls ignore their argument and return the
     * existing instance.
     */
    public synchronized static AppSQLiteOpenHelper getInstance(Context context) {
        if (appSQLiteOpenHelper == null) {
            appSQLiteOpenHelper = new AppSQLiteOpenHelper(context.getApplicationContext());
        }
        return appSQLiteOpenHelper;
    }
}
