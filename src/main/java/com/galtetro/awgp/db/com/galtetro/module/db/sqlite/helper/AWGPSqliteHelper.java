package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SQLite helper class providing database helper functionalities
 */
public class AWGPSqliteHelper extends SQLiteOpenHelper {

    /**
     * Holds the single instance of this helper
     */
    private static AWGPSqliteHelper m_galtetroSqliteHelper = null;

    /**
     * Sqlite database object
     */
    private SQLiteDatabase database;

    /**
     * Reference to SQLite database object for read operations
     */
    private SQLiteDatabase readOnlyDatabase;

    /**
     * Used both as the asset file name to copy from and as the on-device database file name.
     */
    private static String DB_NAME = "awgp.db";

    /*
        This is the new version of DB
     */
    private static final int NEW_VERSION = 4;

    /*
        This is the old version of DB or the version in which the app is currently running in user mobile
     */
    private static int PREVIOUS_VERSION = 3;

    /**
     * SQLite helper tag for logging
     */
    private final String TAG = AWGPSqliteHelper.class.getSimpleName();

    /**
     * Path to store database
     */
    public static String DB_PATH;

    /**
     * Database path
     */
    private String DB_ABS_PATH = null;

    /**
     * Context reference to execute sqlite operation
     */
    public final Context context;


    /**
     * Constructor of the class
     *
     * @param context context of the application
     */
    private AWGPSqliteHelper(Context context) {
        // The framework is told version 4; the upgrade path below is driven by user_version in
        // getWritableDatabase, not by the framework's own check.
        super(context, DB_NAME, null, NEW_VERSION);
        // assigning context
        this.context = context;
        String packageName = context.getPackageName();
        Log.i(getClass().toString(), packageName);
        // Static and overwritten on each construction; with a package named p.q it becomes
        // //data//data//p.q//databases//. Repeated slashes resolve like single ones.
        DB_PATH = String.format("//data//data//%s//databases//", packageName);
        // The file itself is the one the platform uses for DB_NAME (and that super creates):
        // DB_PATH is not it for a secondary user or off the device.
        DB_ABS_PATH = context.getDatabasePath(DB_NAME).getAbsolutePath();
        Log.i(TAG, DB_ABS_PATH);
        // The bundled database is copied only when no openable file exists, so existing user data
        // is never overwritten. Otherwise the writable handle is opened so the version check runs.
        if (!checkDataBase())
        {
            Log.i(getClass().getName(), "Creating database");
            this.createDataBase();
        } else {
            this.getWritableDatabase();

        }
    }

    /**
     * Synchronized so only one helper is ever built. The application context is held so the
     * singleton outlives no Activity.
     */
    public static synchronized AWGPSqliteHelper getInstance(final Context context) {
        if (null == context) {
            Log.e("AWGPSqliteHelper", "Context is null DBhelper can't be created");
            // A null context raises Error, not Exception, so ordinary catch blocks will not handle
            // it.
            throw new Error("Error getting AWGPSqliteHelper instance!");
        }
        if (m_galtetroSqliteHelper == null) {
            m_galtetroSqliteHelper = new AWGPSqliteHelper(context.getApplicationContext());
        }
        return m_galtetroSqliteHelper;
    }

    /**
     * Creates an empty database on the system and rewrites it with your own database.
     */
    private void createDataBase() {
        try {
            // The superclass method, not the override, is called so the framework creates the
            // databases directory and file before the asset bytes replace them.
            super.getReadableDatabase();
            // Closed before the copy: a handle left open (in WAL mode on newer platforms) keeps
            // showing the empty database, version 4, instead of the copied one.
            close();
            copyDataBase();
        } catch (IOException e) {
            Log.e(getClass().toString(), "Copying error");
            throw new Error("Error copying database!" + e.getMessage());
        } catch (Exception e) {
            Log.e(getClass().toString(), "Copying error generic");
            throw new Error("Error copying database!" + e.getMessage());
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDb = null;
        try {
            // Tries the hard-coded path first, then the path the platform reports for DB_NAME.
            checkDb = SQLiteDatabase.openDatabase(DB_ABS_PATH, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLException e) {
            Log.e(getClass().toString(), "Error while checking db");
            try {
                checkDb = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Exception ex) {
                Log.e(getClass().toString(), "Error while checking db");
            }
        } catch (Exception e) {
            Log.e(getClass().toString(), "Error while checking db");
        }

        if (checkDb != null)
            checkDb.close();

        // True only if one of the opens succeeded; the probe handle is closed right away.
        return checkDb != null;
    }

    /**
     * Copies your database from your local assets-folder to the just
     * created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {

        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            Log.i(getClass().toString(), "Before context");
            myInput = context.getAssets().open(DB_NAME);
            Log.i(getClass().toString(), "After context" );
            String outFileName = DB_ABS_PATH;
            myOutput = new FileOutputStream(outFileName);
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            //Close the streams
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (myOutput != null)
                    myOutput.close();
            } finally {
                if (myInput != null)
                    myInput.close();
            }
        }
    }

    /**
     * To prevent creating multiple instances of database.
     *
     * @return instance of database
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        // One read-write handle is opened and cached for the life of the helper.
        if (database == null) {
            try {
                database = SQLiteDatabase.openDatabase(DB_ABS_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                // user_version 0 marks a file the upgrade has not reached yet; onUpgrade then sets
                // it to NEW_VERSION, so the change runs once per file. Any nonzero version skips
                // onUpgrade here.
                if (database.getVersion() == 0) {
                    PREVIOUS_VERSION = database.getVersion();
                    database.execSQL("PRAGMA user_version = " + PREVIOUS_VERSION);
                    this.onUpgrade(database, PREVIOUS_VERSION, NEW_VERSION);
                }
            } catch (Exception e) {
                // Open or upgrade failures are only printed; the field may stay null, null is
                // returned, and the next call tries again.
                e.printStackTrace();
            }

        }
        return database;
    }

    /**
     * To prevent creating multiple instances of database.
     *
     * @return instance of database
     */
    @Override
    public SQLiteDatabase getReadableDatabase() throws SQLException {
        // The read-only handle is cached separately from the writable one and opened against the
        // same file.
        if (readOnlyDatabase == null) {
            Log.i("getReadableDatabase", " is null so opening");
            readOnlyDatabase = SQLiteDatabase.openDatabase(DB_ABS_PATH, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);

            Log.e(TAG, readOnlyDatabase.getVersion() + " version");
        }

        Log.i("getReadableDatabase", "---------Not null");
        return readOnlyDatabase;
    }

    private boolean validateDbVersion() throws SQLException {
        if (readOnlyDatabase == null)
            getReadableDatabase();
        String dbCheckQuery = "SELECT * from db_setup_info";
        String dbVersion = null;
        Cursor cursor = readOnlyDatabase.rawQuery(dbCheckQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                dbVersion = cursor.getString(cursor.getColumnIndex("db_version"));
            }
        }
        Log.i("The DB version is", dbVersion);
        cursor.close();
        readOnlyDatabase.close();
        return true;
    }

    /**
     * Close write database
     */
    public synchronized void closeWriteDb() {
        if (database != null)
            database.close();
        database = null;
        // super.close closes the handle the framework opened in createDataBase.
        super.close();
    }

    /**
     * Close read database
     */
    public synchronized void closeReadDb() {
        if (readOnlyDatabase != null)
            readOnlyDatabase.close();
        readOnlyDatabase = null;
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        /*
        Handles the upgrading of DB if user has older version of DB in the mobile
         */
        Log.i(TAG, oldVersion + " - " + newVersion);
        // Only a database at version 0 is migrated; any other old version passes through
        // unchanged.
        if (oldVersion == 0) {

            // Set before the schema changes, so if a later statement throws, the file already
            // reports version 4 and this block will not run again for it.
            db.execSQL("PRAGMA user_version = " + newVersion);

            /*
            Altering the existing table with the added columns
             */

            db.execSQL("ALTER TABLE user ADD COLUMN selected_language string DEFAULT 'hi';");
            // Existing feed rows get null in the new columns.
            db.execSQL("ALTER TABLE feeds ADD COLUMN lastUpdatedOn string DEFAULT null;");
            db.execSQL("ALTER TABLE feeds ADD COLUMN shorturl string DEFAULT null");

            //Creating the new tables
            db.execSQL("CREATE TABLE \"allchannels\" (\n" +
                    "\t`id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "\t`channel_id`\tTEXT,\n" +
                    "\t`request_sid`\tTEXT,\n" +
                    "\t`name`\tTEXT,\n" +
                    "\t`customer_name`\tTEXT,\n" +
                    "\t`customer_photo`\tTEXT,\n" +
                    "\t`member_count`\tINTEGER,\n" +
                    "\t`project`\tTEXT,\n" +
                    "\t`group_status`\tTEXT,\n" +
                    "\t`group_type`\tTEXT,\n" +
                    "\t`created_on`\tTEXT,\n" +
                    "\t`owner_sid`\tTEXT,\n" +
                    "\t`group_visible`\tTEXT,\n" +
                    "\t`last_updated_on`\tTEXT,\n" +
                    "\t`description`\tTEXT,\n" +
                    "\t`request_status`\tTEXT,\n" +
                    "\t`customer_role`\tTEXT,\n" +
                    "\t`subscription_request_type`\tINTEGER,\n" +
                    "\t`customer_sid`\tINTEGER,\n" +
                    "\t`file_path`\tINTEGER,\n" +
                    "\t`author_name`\tTEXT,\n" +
                    "\t`author_email`\tTEXT,\n" +
                    "\t`sid`\tTEXT\n" +
                    ");");

            // Must stay in step with the columns MyChannelHandler reads and writes. id
            // autoincrements, so an insert without an id receives a new key.
            db.execSQL("CREATE TABLE \"mychannels\" (\n" +
                    "\t`id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "\t`channel_id`\tTEXT,\n" +
                    "\t`sid`\tTEXT,\n" +
                    "\t`name`\tTEXT,\n" +
                    "\t`member_count`\tINTEGER,\n" +
                    "\t`customer_name`\tTEXT,\n" +
                    "\t`customer_photo`\tTEXT,\n" +
                    "\t`group_status`\tTEXT,\n" +
                    "\t`group_type`\tTEXT,\n" +
                    "\t`status`\tTEXT,\n" +
                    "\t`created_on`\tTEXT,\n" +
                    "\t`last_updated_on`\tTEXT,\n" +
                    "\t`description`\tTEXT,\n" +
                    "\t`request_status`\tTEXT,\n" +
                    "\t`customer_role`\tTEXT,\n" +
                    "\t`subscription_request_type`\tINTEGER,\n" +
                    "\t`customer_sid`\tINTEGER,\n" +
                    "\t`file_path`\tINTEGER,\n" +
                    "\t`project_sid`\tTEXT,\n" +
                    "\t`group_visible`\tTEXT,\n" +
                    "\t`owner_sid`\tTEXT\n" +
                    ");");

            db.execSQL("CREATE TABLE \"book_library\" (\n" +
                    "\t`id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "\t`sid`\tTEXT NOT NULL,\n" +
                    "\t`cover_page_url`\tTEXT,\n" +
                    "\t`name`\tTEXT,\n" +
                    "\t`url`\tTEXT,\n" +
                    "\t`description`\tTEXT,\n" +
                    "\t`status`\tTEXT\n" +
                    ");");

            db.execSQL("CREATE TABLE \"donation\" (\n" +
                    "\t`id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "\t`payment_id`\tTEXT NOT NULL,\n" +
                    "\t`pg_transaction_id`\tTEXT,\n" +
                    "\t`response_code`\tTEXT,\n" +
                    "\t`response_message`\tTEXT,\n" +
                    "\t`account_id`\tTEXT,\n" +
                    "\t`merchant_ref_no`\tTEXT,\n" +
                    "\t`amount`\tTEXT,\n" +
                    "\t`pg_date_created`\tTEXT,\n" +
                    "\t`description`\tTEXT,\n" +
                    "\t`mode`\tTEXT,\n" +
                    "\t`is_flagged`\tTEXT,\n" +
                    "\t`billing_name`\tTEXT,\n" +
                    "\t`billing_address`\tTEXT,\n" +
                    "\t`billing_city`\tTEXT,\n" +
                    "\t`billing_state`\tTEXT,\n" +
                    "\t`billing_postal_code`\tTEXT,\n" +
                    "\t`billing_country`\tTEXT,\n" +
                    "\t`billing_phone`\tTEXT,\n" +
                    "\t`billing_email`\tTEXT,\n" +
                    "\t`payment_status`\tTEXT,\n" +
                    "\t`payment_mode`\tTEXT,\n" +
                    "\t'payment_type' TEXT,\n" +
                    "\t'invoice_ref_no' TEXT,\n" +
                    "\t'transaction_ref_no' TEXT\n" +
                    ");");
        }
    }
}
