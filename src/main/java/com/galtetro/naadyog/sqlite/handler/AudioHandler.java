/*
 * Stores and reads audio records in the SQLite "audio" table, and keeps their category links
 * through an AudioHasCategoryHandler that uses the same two databases. A save first inserts the
 * audio row. It then writes the new row id back into the Audio object and adds one link row per
 * category. Reads run raw SQL on the read database and build each Audio with
 * constructAudioFromCursor. Any read that finds no row throws an Exception instead of returning
 * null or an empty list.
 */
package com.galtetro.naadyog.sqlite.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galtetro.naadyog.sqlite.entity.Audio;
import com.galtetro.naadyog.sqlite.entity.AudioCatgory;
import com.galtetro.naadyog.sqlite.interfaces.IAudioHandler;

import java.util.ArrayList;
import java.util.List;

public class AudioHandler extends CoreDBHandler implements IAudioHandler {
	
	private AudioHasCategoryHandler audioHasCategoryHandler = null;
	
	public AudioHandler(SQLiteDatabase sqliteReadDatabase,SQLiteDatabase sqliteWriteDatabase){
		super(sqliteReadDatabase,sqliteWriteDatabase);
		audioHasCategoryHandler = new AudioHasCategoryHandler(sqliteReadDatabase,sqliteWriteDatabase);
	}
	
	/**
	 * Maps every stored column (the object's path goes to cloud_path) and inserts through create,
	 * returning the new row id narrowed to int; Android's insert reports failure as -1, which is
	 * passed on unchanged.
	 */
	@Override
	public int saveAudioIntoDb(Audio audio) throws Exception {
		Long resulttId = 0l;
		ContentValues cv = new ContentValues();
		cv.put("name",audio.getName());
		cv.put("local_path",audio.getLocal_path());
		cv.put("size",audio.getSize());
		cv.put("duration",audio.getDuration());
		cv.put("pause_config",audio.getPause_config());
		cv.put("repeat_config",audio.getRepeat_config());
		cv.put("repeat_count",audio.getRepeat_count());
		cv.put("paused_at",audio.getPaused_at());
		cv.put("cover_art",audio.getCoverArt());
		cv.put("cloud_path",audio.getPath());
		cv.put("msec_duration", audio.getMsec_duration());
		resulttId = this.create(cv,"audio");
		return resulttId.intValue();
	}

	/**
	 * Saves in list order and returns the same list, with each element's id and local flag set. An
	 * empty list throws before anything is written. No transaction wraps the loop, so a failure
	 * partway leaves the earlier rows in place.
	 */
	@Override
	public List<Audio> saveAudio(List<Audio> audios) throws Exception {
		if (audios.size() <= 0) {
			throw new Exception("Passed invalid data");
		}
		for (int i = 0; i < audios.size(); i++) {
			int newRecordId = saveAudioIntoDb(audios.get(i));
			audios.get(i).setId(newRecordId);
			audios.get(i).setIsFromLocal(true);
			// The link handler throws for an empty category list, so an audio with no categories
			// stops the loop after its own row is already inserted.
			audioHasCategoryHandler.associateAudioHasCatgory(newRecordId, audios.get(i).getAudioHasCategories());
		}
		return audios;
	}
	
	
	/**
	 * Same steps as one loop pass above; if linking throws, the inserted audio row stays.
	 */
	@Override
	public Audio saveAudio(Audio audio) throws Exception {
		int newRecordId = saveAudioIntoDb(audio);
		audio.setId(newRecordId);
		audio.setIsFromLocal(true);
		audioHasCategoryHandler.associateAudioHasCatgory(newRecordId, audio.getAudioHasCategories());
		return audio;
	}

	/**
	 * An empty table throws "no record found" rather than giving an empty list.
	 */
	@Override
	public List<Audio> getAllAudios() throws Exception {
		List<Audio> audioList = new ArrayList<Audio>();
		Cursor cursorAudios = getSqliteReadDatabase().rawQuery("select * from audio", new String[] {});
		if (cursorAudios.getCount() <= 0) {
			cursorAudios.close();
			throw new Exception("no record found");
		}
		if (cursorAudios.moveToFirst()) {
			do {
				Audio audio = constructAudioFromCursor(cursorAudios);
				audioList.add(audio);
			} while (cursorAudios.moveToNext());
		}
		cursorAudios.close();
		return audioList;
	}
	
	@Override
	public List<String> getAllAudiosName() throws Exception {
		List<String> audioList = new ArrayList<String>();
		Cursor cursorAudios = getSqliteReadDatabase().rawQuery("select * from audio", new String[] {});
		if (cursorAudios.getCount() <= 0) {
			cursorAudios.close();
			throw new Exception("no record found");
		}
		if (cursorAudios.moveToFirst()) {
			do {
				audioList.add(cursorAudios.getString(cursorAudios.getColumnIndex("name")));
			} while (cursorAudios.moveToNext());
		}
		cursorAudios.close();
		return audioList;
	}

	/**
	 * Joins audio to its links and then to categories. The argument is compared with the
	 * category's unique_id column, not its id. An audio that matches through several links appears
	 * once per link.
	 */
	@Override
	public List<Audio> getAudiosByCategoryId(int categoryId) throws Exception {
		
		List<Audio> audioList = new ArrayList<Audio>();
		
		String sql = "select a.* from audio as a " +
					 "INNER JOIN audio_has_categories as ahc ON a.id=ahc.audio_id " +
					 "INNER JOIN " + AudioCatgory.TABLE_NAME + " as ac on ac.id=ahc.category_id where ac.unique_id = ?";
		
		Cursor cursorAudios = getSqliteReadDatabase().rawQuery(sql, new String[] { String.valueOf(categoryId) });
		if (cursorAudios.getCount() <= 0) {
			cursorAudios.close();
			throw new Exception("no record found");
		}
		if (cursorAudios.moveToFirst()) {
			do {
				Audio audio = constructAudioFromCursor(cursorAudios);
				audioList.add(audio);
			} while (cursorAudios.moveToNext());
		}
		cursorAudios.close();
		return audioList;
	}

	@Override
	public Audio getAudioById(int id) throws Exception {
		Cursor cursorAudios = getSqliteReadDatabase().rawQuery("select * from audio where id = ?", new String[] { String.valueOf(id) });
		if (!cursorAudios.moveToFirst()) {
			cursorAudios.close();
			throw new Exception("no record found");
		}
		Audio audio = constructAudioFromCursor(cursorAudios);
		cursorAudios.close();
		return audio;
	}
	
	/**
	 * When several rows share the name, only the first row returned is used.
	 */
	@Override
	public Audio getAudioByName(String name) throws Exception {
		Cursor cursorAudios = getSqliteReadDatabase().rawQuery("select * from audio where name = ?", new String[] { name });
		if (!cursorAudios.moveToFirst()) {
			cursorAudios.close();
			throw new Exception("no record found");
		}
		Audio audio = constructAudioFromCursor(cursorAudios);
		cursorAudios.close();
		return audio;
	}

	/**
	 * Returns how many audio rows were removed, 0 for an unknown id; this call itself touches only
	 * the audio table.
	 */
	@Override
	public int deleteAudio(int id) throws Exception {
		return getSqliteWriteDatabase().delete("audio", "id= ?", new String[] { String.valueOf(id) });
	}
	
	@Override
	public int deleteAudio(String name) throws Exception {
		return getSqliteWriteDatabase().delete("audio", "name= ?", new String[] { String.valueOf(name) });
	}

	/**
	 * Rewrites the same columns saveAudioIntoDb inserts, on the row whose id is audio.getId().
	 * Returns the rows changed, so 0 means no such id. Category links are untouched.
	 */
	@Override
	public int updateAudio(Audio audio) throws Exception {
		ContentValues cv = new ContentValues();
		cv.put("name",audio.getName());
		cv.put("local_path",audio.getLocal_path());
		cv.put("size",audio.getSize());
		cv.put("duration",audio.getDuration());
		cv.put("pause_config",audio.getPause_config());
		cv.put("repeat_config",audio.getRepeat_config());
		cv.put("repeat_count",audio.getRepeat_count());
		cv.put("paused_at",audio.getPaused_at());
		cv.put("cover_art",audio.getCoverArt());
		cv.put("cloud_path",audio.getPath());
		cv.put("msec_duration", audio.getMsec_duration());
		return getSqliteWriteDatabase().update("audio", cv, "id=?", new String[] {String.valueOf(audio.getId())});
	}

	/**
	 * Reads the cursor's current row, so the caller must position it first. Size and duration are
	 * read as strings and cover_art as a byte array. cloud_path fills path, and every loaded audio
	 * is marked local.
	 */
	private Audio constructAudioFromCursor(Cursor audios) throws Exception {
		Audio audio = new Audio();
		audio.setId(audios.getInt(audios.getColumnIndex("id")));
		audio.setName(audios.getString(audios.getColumnIndex("name")));
		audio.setLocal_path(audios.getString(audios.getColumnIndex("local_path")));
		audio.setPath(audios.getString(audios.getColumnIndex("cloud_path")));
		audio.setSize(audios.getString(audios.getColumnIndex("size")));			
		audio.setDuration(audios.getString(audios.getColumnIndex("duration")));
		audio.setPause_config(audios.getInt(audios.getColumnIndex("pause_config")));
		audio.setRepeat_config(audios.getInt(audios.getColumnIndex("repeat_config")));
		audio.setRepeat_count(audios.getInt(audios.getColumnIndex("repeat_count")));
		audio.setPaused_at(audios.getInt(audios.getColumnIndex("paused_at")));
		audio.setCoverArt(audios.getBlob(audios.getColumnIndex("cover_art")));
		audio.setMsec_duration(audios.getInt(audios.getColumnIndex("msec_duration")));
		audio.setIsFromLocal(true);
		return audio;
	}
}
