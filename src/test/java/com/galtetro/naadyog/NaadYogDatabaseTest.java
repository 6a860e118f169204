package com.galtetro.naadyog;

import android.database.sqlite.SQLiteDatabase;

import com.galtetro.naadyog.sqlite.entity.AudioCatgory;
import com.galtetro.naadyog.sqlite.handler.AudioCatgoryHandler;
import com.galtetro.naadyog.sqlite.helper.AppSQLiteOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NaadYogDatabaseTest {

    @Before
    public void setUp() throws Exception {
        NaadYogTestSupport.fresh();
    }

    @Test
    public void opensFromTheAssetAndKeepsCategories() throws Exception {
        AppSQLiteOpenHelper helper = AppSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase read = helper.getReadableDatabase();
        for (String table : new String[]{"audio", "audio_category", "audio_has_categories", "alarm"}) {
            read.rawQuery("select * from " + table, null).close();
        }
        AudioCatgoryHandler handler = new AudioCatgoryHandler(read, helper.getWritableDatabase());
        AudioCatgory downloaded = new AudioCatgory();
        downloaded.setUnique_id(1111);
        downloaded.setName("Downloaded");
        int id = handler.saveCatgory(downloaded);
        assertEquals("Downloaded", handler.getAudioCategoryById(id).getName());
        assertEquals(1, handler.getAudioCategories().size());
    }
}
