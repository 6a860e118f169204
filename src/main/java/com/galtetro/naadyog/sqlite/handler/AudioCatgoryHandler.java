package com.galtetro.naadyog.sqlite.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galtetro.naadyog.sqlite.entity.AudioCatgory;
import com.galtetro.naadyog.sqlite.interfaces.IAudioCatgoryHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the category table (AudioCatgory.TABLE_NAME). A category is stored once per
 * unique_id: saving one whose unique_id is already stored gives back the stored row's id, so the
 * first-run setup can be repeated without adding a second "Downloaded" row.
 */
public class AudioCatgoryHandler extends CoreDBHandler implements IAudioCatgoryHandler {

    public AudioCatgoryHandler(SQLiteDatabase sqliteReadDatabase, SQLiteDatabase sqliteWriteDatabase) {
        super(sqliteReadDatabase, sqliteWriteDatabase);
    }

    @Override
    public int saveCatgory(AudioCatgory audioCatgory) throws Exception {
        Cursor cursorCategories = getSqliteReadDatabase().rawQuery("select id from " + AudioCatgory.TABLE_NAME + " where unique_id = ?",
                new String[] { String.valueOf(audioCatgory.getUnique_id()) });
        if (cursorCategories.moveToFirst()) {
            int storedId = cursorCategories.getInt(0);
            cursorCategories.close();
            return storedId;
        }
        cursorCategories.close();
        ContentValues cv = new ContentValues();
        cv.put("unique_id", audioCatgory.getUnique_id());
        cv.put("name", audioCatgory.getName());
        // Returns the new row id, or -1 when the insert fails.
        Long resultId = this.create(cv, AudioCatgory.TABLE_NAME);
        return resultId.intValue();
    }

    @Override
    public List<AudioCatgory> saveCatgory(List<AudioCatgory> audioCategoryList) throws Exception {
        // The local ids are written onto the caller's objects, and the same list is returned.
        for (int i = 0; i < audioCategoryList.size(); i++) {
            audioCategoryList.get(i).setId(saveCatgory(audioCategoryList.get(i)));
        }
        return audioCategoryList;
    }

    @Override
    public int updateCategory(AudioCatgory audioCatgory) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("unique_id", audioCatgory.getUnique_id());
        cv.put("name", audioCatgory.getName());
        return getSqliteWriteDatabase().update(AudioCatgory.TABLE_NAME, cv, "id=?", new String[] { String.valueOf(audioCatgory.getId()) });
    }

    @Override
    public int deleteCategoryByName(String categoryName) throws Exception {
        // Link rows in audio_has_categories are left as they are.
        return getSqliteWriteDatabase().delete(AudioCatgory.TABLE_NAME, "name= ?", new String[] { categoryName });
    }

    @Override
    public int deleteCategoryById(int categoryId) throws Exception {
        return getSqliteWriteDatabase().delete(AudioCatgory.TABLE_NAME, "id= ?", new String[] { String.valueOf(categoryId) });
    }

    @Override
    public List<AudioCatgory> getAudioCategories() throws Exception {
        List<AudioCatgory> categoryList = new ArrayList<AudioCatgory>();
        // Ordered by local id, i.e. the order the categories were first saved ("Downloaded" first).
        Cursor cursorCategories = getSqliteReadDatabase().rawQuery("select * from " + AudioCatgory.TABLE_NAME + " order by id", new String[] {});
        // An empty table throws instead of returning an empty list.
        if (cursorCategories.getCount() <= 0) {
            cursorCategories.close();
            throw new Exception("no record found");
        }
        if (cursorCategories.moveToFirst()) {
            do {
                categoryList.add(constructCategoryFromCursor(cursorCategories));
            } while (cursorCategories.moveToNext());
        }
        cursorCategories.close();
        return categoryList;
    }

    @Override
    public AudioCatgory getAudioCategoryById(int categoryId) throws Exception {
        return getAudioCategory("select * from " + AudioCatgory.TABLE_NAME + " where id = ?", new String[] { String.valueOf(categoryId) });
    }

    @Override
    public AudioCatgory getAudioCategoryByName(String categoryName) throws Exception {
        return getAudioCategory("select * from " + AudioCatgory.TABLE_NAME + " where name = ?", new String[] { categoryName });
    }

    private AudioCatgory getAudioCategory(String sql, String[] selectionArgs) throws Exception {
        Cursor cursorCategories = getSqliteReadDatabase().rawQuery(sql, selectionArgs);
        // Only the first matching row is read.
        if (!cursorCategories.moveToFirst()) {
            cursorCategories.close();
            throw new Exception("no record found");
        }
        AudioCatgory audioCatgory = constructCategoryFromCursor(cursorCategories);
        cursorCategories.close();
        return audioCatgory;
    }

    private AudioCatgory constructCategoryFromCursor(Cursor categories) throws Exception {
        AudioCatgory audioCatgory = new AudioCatgory();
        audioCatgory.setId(categories.getInt(categories.getColumnIndex("id")));
        audioCatgory.setUnique_id(categories.getInt(categories.getColumnIndex("unique_id")));
        audioCatgory.setName(categories.getString(categories.getColumnIndex("name")));
        return audioCatgory;
    }
}
