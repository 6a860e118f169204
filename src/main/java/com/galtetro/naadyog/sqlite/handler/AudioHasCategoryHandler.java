/*
 * Keeps links between audio rows and categories in the audio_has_categories table, one row per
 * audio_id and category_id pair. Links are inserted singly or as a batch for one audio. They are
 * read back all at once or by audio id, and updated by link id. They are deleted by pair, by audio
 * or by category. A read that finds no row throws an Exception instead of returning an empty
 * result.
 */
package com.galtetro.naadyog.sqlite.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galtetro.naadyog.sqlite.entity.AudioCatgory;
import com.galtetro.naadyog.sqlite.entity.AudioHasCategories;
import com.galtetro.naadyog.sqlite.interfaces.IAudioHasCategoryHandler;

import java.util.ArrayList;
import java.util.List;

public class AudioHasCategoryHandler extends CoreDBHandler implements IAudioHasCategoryHandler {
	
	public AudioHasCategoryHandler(SQLiteDatabase sqliteReadDatabase,SQLiteDatabase sqliteWriteDatabase){
		super(sqliteReadDatabase,sqliteWriteDatabase);
	}
	
	/**
	 * Inserts one link from the object's two ids and returns the new row id as int, or -1 when
	 * Android's insert fails; the object's own id is neither read nor set.
	 */
	@Override
	public int associateAudioHasCatgory(AudioHasCategories audioHasCategories) throws Exception {
		Long resulttId = 0l;
		ContentValues cv = new ContentValues();
		cv.put("audio_id",audioHasCategories.getAudioId());
		cv.put("category_id",audioHasCategories.getCategoryId());
		resulttId = this.create(cv,"audio_has_categories");
		return resulttId.intValue();
	}
	
	@Override
	public int associateAudioHasCatgory(int audioId, int categoryId) throws Exception {
		Long resulttId = 0l;
		ContentValues cv = new ContentValues();
		cv.put("audio_id",audioId);
		cv.put("category_id",categoryId);
		resulttId = this.create(cv,"audio_has_categories");
		return resulttId.intValue();
	}
	
	/**
	 * Rejects an audio id of 0 or less and an empty category list. It then inserts one link per
	 * category, in list order, and returns new link objects carrying their row ids. Nothing here
	 * checks whether a pair already exists, so repeating the call for the same audio inserts the
	 * links again.
	 */
	@Override
	public List<AudioHasCategories> associateAudioHasCatgory(int audioId, List<AudioCatgory> audioCategories) throws Exception {
		List<AudioHasCategories> audioHasCategories = new ArrayList<AudioHasCategories>();
		if (audioId <=0 || audioCategories.size() <= 0) {
			throw new Exception("Passed invalid data");
		}
		
		for (int i = 0; i < audioCategories.size(); i++) {
			AudioHasCategories tmpAudioHasCategories = new AudioHasCategories();
			tmpAudioHasCategories.setCategoryId(audioCategories.get(i).getId());
			tmpAudioHasCategories.setAudioId(audioId);
			tmpAudioHasCategories.setId(associateAudioHasCatgory(audioId, audioCategories.get(i).getId()));
			audioHasCategories.add(tmpAudioHasCategories);
		}
		
		return audioHasCategories;
	}


	/**
	 * An empty link table throws "no record found" rather than returning an empty list.
	 */
	@Override
	public List<AudioHasCategories> getAudioHasCategories() throws Exception {
		List<AudioHasCategories> audioHasCategories = new ArrayList<AudioHasCategories>();
		Cursor cursorAudioHasCategories = getSqliteReadDatabase().rawQuery("select * from audio_has_categories", new String[] {});
		if (cursorAudioHasCategories.getCount() <= 0) {
			cursorAudioHasCategories.close();
			throw new Exception("no record found");
		}
		if (cursorAudioHasCategories.moveToFirst()) {
			do {
				AudioHasCategories audioHasCategory = constructAudioHasCategoryFromCursor(cursorAudioHasCategories);
				audioHasCategories.add(audioHasCategory);
			} while (cursorAudioHasCategories.moveToNext());
		}
		cursorAudioHasCategories.close();
		return audioHasCategories;
	}

	@Override
	public AudioHasCategories getAudioHasCategoryByAudioId(int audioId) throws Exception {
		// The value is matched against the link row's audio_id column, and only the first row is
		// returned.
		Cursor cursorAudioHasCategories = getSqliteReadDatabase().rawQuery("select * from audio_has_categories where audio_id = ?", new String[] { String.valueOf(audioId) });
		if (!cursorAudioHasCategories.moveToFirst()) {
			cursorAudioHasCategories.close();
			throw new Exception("no record found");
		}
		AudioHasCategories audioHasCategories = constructAudioHasCategoryFromCursor(cursorAudioHasCategories);
		cursorAudioHasCategories.close();
		return audioHasCategories;
	}

	/**
	 * The parameters come category first, but the arguments are bound in clause order, audio id
	 * then category id; returns the number of rows removed.
	 */
	@Override
	public int deleteCategory(int categoryId, int audioId) throws Exception {
		return getSqliteWriteDatabase().delete("audio_has_categories", "audio_id= ? AND category_id= ?", new String[] { String.valueOf(audioId), String.valueOf(categoryId) });
	}
	@Override
	public int deleteCategoryByAudioId(int audioId) throws Exception {
		return getSqliteWriteDatabase().delete("audio_has_categories", "audio_id= ?", new String[] { String.valueOf(audioId) });
	}
	
	@Override
	public int deleteCategoryByCategory(int categoryId) throws Exception {
		return getSqliteWriteDatabase().delete("audio_has_categories", "category_id= ?", new String[] { String.valueOf(categoryId) });
	}

	/**
	 * Overwrites both ids of the link whose row id is audioHasCategories.getId(); returns 0 when
	 * no link has that id.
	 */
	@Override
	public int updateCategory(AudioHasCategories audioHasCategories) throws Exception {
		ContentValues cv = new ContentValues();
		cv.put("audio_id", audioHasCategories.getAudioId());
		cv.put("category_id", audioHasCategories.getCategoryId());
		return getSqliteWriteDatabase().update("audio_has_categories", cv, "id = ?", new String[] { String.valueOf(audioHasCategories.getId()) });
	}
	
	/**
	 * Maps the cursor's current row, so the caller must already have moved the cursor onto a row.
	 */
	private AudioHasCategories constructAudioHasCategoryFromCursor(Cursor audioHasCategories) throws Exception {
		AudioHasCategories audioHasCategory = new AudioHasCategories();
		audioHasCategory.setId(audioHasCategories.getInt(audioHasCategories.getColumnIndex("id")));
		audioHasCategory.setAudioId(audioHasCategories.getInt(audioHasCategories.getColumnIndex("audio_id")));
		audioHasCategory.setCategoryId(audioHasCategories.getInt(audioHasCategories.getColumnIndex("category_id")));
		return audioHasCategory;
	}

}
