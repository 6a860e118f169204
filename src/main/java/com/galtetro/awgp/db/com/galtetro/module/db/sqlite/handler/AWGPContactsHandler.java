/*
 * Stores and reads users in the "user" SQLite table through the read and write handles passed to
 * the base handler's constructor. Saves and updates both go through validateContact and
 * constructContentValues, so both write the same eight columns. Reads turn the first matching
 * cursor row back into a Contact with constructContactFromCursor. The handles must be set through
 * the constructor before any call.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Contact;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception.AWGPSqliteException;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IAWGPContactsHandler;

import java.util.Date;

/**
 * Reads and writes rows of the "user" table, one per user who has signed in on this device.
 * Lookups throw AWGPSqliteException when nothing matches.
 */
public class AWGPContactsHandler extends CoreAWGPDBHandler implements IAWGPContactsHandler {

    @Override
    public int saveContact(Contact contact) throws Exception {
        Log.d("AWGPContactsHandler saveContact start time", new Date().toString());
        // A null contact throws here, before any column is built, so nothing reaches the database.
        validateContact(contact);
        // The id is not among the columns, so the table assigns it on insert and an update never
        // changes it.
        ContentValues contentValues = constructContentValues(contact);
        Long val = create(contentValues, "user");
        Log.d("AWGPContactsHandler saveContact End time", new Date().toString());
        // The Long from the inherited create call is handed back as an int.
        return val.intValue();
    }

    /**
     * Returns the first row with the given sid. No match throws, so callers must catch the
     * exception to detect absence.
     */
    @Override
    public Contact getContact(String sid) throws Exception {
        Contact entity = null;
        String rawQuery = "select * from user where sid = ?";

        // The sid is bound as a query argument, not joined into the SQL text. If several rows
        // share it, only the first is read.
        Cursor contCursor = getSqliteReadDatabase().rawQuery(rawQuery, new String[] { sid });
        if (contCursor.moveToFirst()) {
            entity = constructContactFromCursor(contCursor);
            contCursor.close();
        } else {
            // The cursor is closed on both branches, before the entity is returned or the
            // exception is thrown.
            contCursor.close();
            throw new AWGPSqliteException("No Contact found with sid " + sid);
        }

        return entity;
    }

    /**
     * Same contract as getContact, matched on is_signed_in ("true" or "false").
     */
    @Override
    public Contact getContactBySignInStatus(String isSignedIn) throws Exception {
        Contact entity = null;
        String rawQuery = "select * from user where is_signed_in = ?";

        // The flag is matched as stored text, so callers pass the same "true" or "false" strings
        // that constructContentValues writes.
        Cursor contCursor = getSqliteReadDatabase().rawQuery(rawQuery, new String[] { isSignedIn });
        if (contCursor.moveToFirst()) {
            entity = constructContactFromCursor(contCursor);
            contCursor.close();
        } else {
            contCursor.close();
            throw new AWGPSqliteException("No Contact found with sign in status " + isSignedIn);
        }

        return entity;
    }

    /**
     * Matches the row by id and rewrites every other column. Returns the number of rows changed,
     * which is 0 when the id is not found.
     */
    @Override
    public int updateContact(Contact contact) throws Exception {
        Log.d("AWGPContactsHandler updateContact start time", new Date().toString());
        validateContact(contact);
        ContentValues contentValues = constructContentValues(contact);
        // contact.getId() must hold the decimal row id from an earlier read. A null or unknown id
        // matches no row and gives 0.
        int val = getSqliteWriteDatabase().update("user", contentValues, "id = ?", new String[] { contact.getId() });
        Log.d("AWGPContactsHandler updateContact End time", new Date().toString());
        return val;
    }

    private void validateContact(Contact contact) throws AWGPSqliteException {
        if (contact == null)
            throw new AWGPSqliteException("Contact is null");
    }

    private ContentValues constructContentValues(Contact contact) {
        ContentValues contentValues = new ContentValues();
        // A null field is put as a null value, so an update clears that column instead of keeping
        // its old content.
        contentValues.put("sid", contact.getSid());
        contentValues.put("name", contact.getName());
        contentValues.put("emailid", contact.getEmailid());
        contentValues.put("contactno", contact.getContactno());
        contentValues.put("profilephoto", contact.getProfilephoto());
        contentValues.put("usertype", contact.getUsertype());
        contentValues.put("is_signed_in", contact.getIsSignedIn());
        contentValues.put("is_mobile_verified", contact.getIsMobileVerified());
        return contentValues;
    }

    private Contact constructContactFromCursor(Cursor result) {
        Contact contact = new Contact();

        // The integer id becomes decimal text, so 7 becomes "7". This is the form updateContact
        // binds back in its id = ? clause.
        int id = result.getInt(result.getColumnIndex("id"));
        contact.setId(String.valueOf(id));
        contact.setSid(result.getString(result.getColumnIndex("sid")));
        contact.setName(result.getString(result.getColumnIndex("name")));
        contact.setEmailid(result.getString(result.getColumnIndex("emailid")));
        contact.setContactno(result.getString(result.getColumnIndex("contactno")));
        contact.setProfilephoto(result.getString(result.getColumnIndex("profilephoto")));
        contact.setUsertype(result.getString(result.getColumnIndex("usertype")));
        contact.setIsSignedIn(result.getString(result.getColumnIndex("is_signed_in")));
        contact.setIsMobileVerified(result.getString(result.getColumnIndex("is_mobile_verified")));

        return contact;
    }

    public AWGPContactsHandler(SQLiteDatabase sqliteReadDatabase, SQLiteDatabase sqliteWriteDatabase) throws Exception {
        // The handles go straight to the base constructor, and any exception it throws passes to
        // the caller.
        super(sqliteReadDatabase, sqliteWriteDatabase);
    }

}
