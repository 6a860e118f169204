package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Contact;

/**
 * Users who have signed in on this device (table "user"). At most one of them is marked signed
 * in. Lookups throw AWGPSqliteException when nothing matches.
 */
public interface IAWGPContactsHandler {

    public int saveContact(Contact contact) throws Exception;

    public Contact getContact(String sid) throws Exception;

    public Contact getContactBySignInStatus(String isSignedIn) throws Exception;

    public int updateContact(Contact contact) throws Exception;
}
