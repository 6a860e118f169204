/*
 * Stores and reads payment records in the "donation" table of an Android SQLite database, mapping
 * each Donation field to a snake_case column and back. saveDonation rejects a null donation,
 * copies every field into ContentValues and passes them to the inherited create. getDonation pages
 * through rows with a LIMIT string and rebuilds one Donation per cursor row. Reads use the read
 * database and deletes use the write database, both handed to the base class by the constructor.
 * The two removeDonation overloads delete by numeric id or by merchant reference and return how
 * many rows went.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Donation;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception.AWGPSqliteException;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IDonationHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DonationHandler extends CoreAWGPDBHandler implements IDonationHandler {

	private static final String TAG = DonationHandler.class.getName();

	/**
	 * Both handles are kept by the base class: getDonation reads through the read handle, and both
	 * delete methods write through the write handle.
	 */
	public DonationHandler(SQLiteDatabase sqLiteReadDatabase, SQLiteDatabase sqLiteWriteDatabase) throws Exception {
		super(sqLiteReadDatabase, sqLiteWriteDatabase);
	}

	@Override
	public int saveDonation(final Donation donation) throws Exception {

		Log.d("DonationHandler saveDonation start time", new Date().toString());

		// This runs before any getter is called, so a null donation fails with AWGPSqliteException
		// rather than a NullPointerException.
		validateDonation(donation);
		ContentValues contentValues = new ContentValues();
		// These keys must match the names read back in constructDonationFromCursor, so renaming a
		// column means changing it in both places.
		contentValues.put("id", donation.getId());
		contentValues.put("payment_id", donation.getPaymentId());
		contentValues.put("pg_transaction_id", donation.getPgTransactionId());
		contentValues.put("response_code", donation.getResponseCode());
		contentValues.put("response_message", donation.getResponseMessage());
		contentValues.put("account_id", donation.getAccountId());
		contentValues.put("merchant_ref_no", donation.getMerchantRefNo());
		contentValues.put("amount", donation.getAmount());
		contentValues.put("pg_date_created", donation.getPgDateCreated());
		contentValues.put("description", donation.getDescription());
		contentValues.put("mode", donation.getMode());
		contentValues.put("is_flagged", donation.getIsFlagged());
		contentValues.put("billing_name", donation.getBillingName());
		contentValues.put("billing_address", donation.getBillingAddress());
		contentValues.put("billing_email", donation.getBillingEmail());
		contentValues.put("billing_city", donation.getBillingCity());
		contentValues.put("billing_state", donation.getBillingState());
		contentValues.put("billing_postal_code", donation.getBillingPostalCode());
		contentValues.put("billing_country", donation.getBillingCountry());
		contentValues.put("billing_phone", donation.getBillingPhone());
		contentValues.put("payment_status", donation.getPaymentStatus());
		contentValues.put("payment_mode", donation.getPaymentMode());
		contentValues.put("invoice_ref_no", donation.getInvoiceRefNo());
		contentValues.put("transaction_ref_no", donation.getTransactionRefNo());
		contentValues.put("payment_type", donation.getPaymentType());

		// The Long from the inherited create is narrowed with intValue, so a value above
		// Integer.MAX_VALUE would wrap to a negative int.
		Long val = create(contentValues, "donation");
		Log.d("DonationHandler saveContact End time", new Date().toString());
		return val.intValue();
	}

	@Override
	public List<Donation> getDonation(int startlimit, int endLimit) throws Exception {

		// A null limit string, as from (0, 0) or (20, 10), leaves the query unbounded, so every
		// row is returned.
		String strLimit = constructLimitQueryString(startlimit, endLimit);
		Log.i("getAllDonations : ", "Inside " + strLimit);
		Cursor result = null;
		List<Donation> lstDonation = new ArrayList<Donation>();
		try {
			// No selection or ordering is passed, so all rows come back in SQLite's own order. The
			// null column list selects every column, which constructDonationFromCursor needs.
			result = getSqliteReadDatabase().query("donation", null, null, null, null, null, null,
					strLimit);
			// moveToFirst returns false for an empty result, so the loop body never runs and an
			// empty list is returned.
			if (result.moveToFirst()) {
				do {
					lstDonation.add(constructDonationFromCursor(result));
				} while (result.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(this.getClass().toString(), e.getMessage());
			// Any failure, including one while building a Donation, is rethrown as
			// AWGPSqliteException carrying only the message. The finally block still closes the
			// cursor.
			throw new AWGPSqliteException(e.getMessage());
		} finally {
			if (result != null) {
				result.close();
			}
		}
		return lstDonation;
	}

	@Override
	public int removeDonation(int donationId) throws Exception {

		// The where arguments are bound as strings, so the int id is converted first; for example,
		// 42 becomes "42".
		final String StrDonationId = Integer.valueOf(donationId).toString();
		// This returns the number of rows deleted, which is 0 when no row has that id. Errors
		// propagate to the caller, unlike in the merchant-reference overload.
		int val = getSqliteWriteDatabase().delete("donation", "id = ?",
				new String[] { StrDonationId });
		Log.i("removeDonation", "" + val);
		return val;
	}

	@Override
	public int removeDonation(String merchantRefno) throws Exception {
		int val = 0;
		// Exceptions are logged and swallowed, so a failed delete returns 0, just like a reference
		// that matches nothing. If several rows share the reference, all of them are removed.
		try {
			val = getSqliteWriteDatabase().delete("donation",
					"merchant_ref_no = ?", new String[] { merchantRefno });
			Log.i("removeDonation", "" + val);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return val;
	}

	/**
	 * Only a null object is rejected. Null fields inside it pass through and are stored as NULL.
	 */
	private void validateDonation(Donation donation) throws Exception {
		if (donation == null) {
			throw new AWGPSqliteException("Donation is null");
		}

	}

	/**
	 * Builds SQLite's "offset, count" LIMIT form from an end index, so the count is endLimit minus
	 * startlimit. For example, (10, 20) gives "10, 10", which skips 10 rows and returns up to 10. It
	 * returns null when endLimit <= 0 or startlimit >= endLimit, as with (20, 10).
	 */
	private String constructLimitQueryString(int startlimit, int endLimit) {
		String strLimit = null;
		if (endLimit <= 0 || startlimit >= endLimit) {
			Log.w("constructLimitQueryString : ", "Please check the limit conditions");
		} else {
			strLimit = startlimit + ", " + (endLimit - startlimit);
		}
		return strLimit;
	}

	private Donation constructDonationFromCursor(Cursor result) throws Exception {
		Donation donation = new Donation();
		// The integer id column is turned back into a String to fit the Donation id type; for
		// example, 7 becomes "7".
		int id = result.getInt(result.getColumnIndex("id"));
		donation.setId(Integer.valueOf(id).toString());
		// getColumnIndex gives -1 for a column that is absent, and the getter then fails, so every
		// name here must exist in the table.
		donation.setPaymentId(result.getString(result.getColumnIndex("payment_id")));
		donation.setPgTransactionId(result.getString(result.getColumnIndex("pg_transaction_id")));
		donation.setResponseCode(result.getString(result.getColumnIndex("response_code")));
		donation.setResponseMessage(result.getString(result.getColumnIndex("response_message")));
		donation.setAccountId(result.getString(result.getColumnIndex("account_id")));
		donation.setMerchantRefNo(result.getString(result.getColumnIndex("merchant_ref_no")));
		// The amount is read as a double, the only numeric read besides id. Every other field
		// comes back as a string.
		donation.setAmount(result.getDouble(result.getColumnIndex("amount")));
		donation.setPgDateCreated(result.getString(result.getColumnIndex("pg_date_created")));
		donation.setDescription(result.getString(result.getColumnIndex("description")));
		donation.setMode(result.getString(result.getColumnIndex("mode")));
		donation.setIsFlagged(result.getString(result.getColumnIndex("is_flagged")));
		donation.setBillingName(result.getString(result.getColumnIndex("billing_name")));
		donation.setBillingAddress(result.getString(result.getColumnIndex("billing_address")));
		donation.setBillingCity(result.getString(result.getColumnIndex("billing_city")));
		donation.setBillingState(result.getString(result.getColumnIndex("billing_state")));
		donation.setBillingPostalCode(result.getString(result.getColumnIndex("billing_postal_code")));
		donation.setBillingCountry(result.getString(result.getColumnIndex("billing_country")));
		donation.setBillingPhone(result.getString(result.getColumnIndex("billing_phone")));
		donation.setBillingEmail(result.getString(result.getColumnIndex("billing_email")));
		donation.setPaymentStatus(result.getString(result.getColumnIndex("payment_status")));
		donation.setPaymentMode(result.getString(result.getColumnIndex("payment_mode")));
		donation.setPaymentType(result.getString(result.getColumnIndex("payment_type")));
		donation.setInvoiceRefNo(result.getString(result.getColumnIndex("invoice_ref_no")));
		donation.setTransactionRefNo(result.getString(result.getColumnIndex("transaction_ref_no")));

		return donation;
	}

}
