package com.galtetro.naadyog.activities;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.LiveDarshanActivity;
import com.galtetro.naadyog.NaadYogTestSupport;
import com.galtetro.naadyog.R;
import com.galtetro.naadyog.constants.NaadYogaConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static com.galtetro.naadyog.NaadYogTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

    @Before
    public void setUp() throws Exception {
        NaadYogTestSupport.fresh();
        TestSupport.signIn("seeker@example.com");
        NaadYogTestSupport.audioFile("Om");
    }

    /** Opens Naad Yog from the drawer and waits until the first run is done. */
    static PlayListActivity open() throws Exception {
        LiveDarshanActivity drawer = Robolectric.buildActivity(LiveDarshanActivity.class).setup().get();
        NavigationView nav = (NavigationView) drawer.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.naadYoga, 0);
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), next.getComponent().getClassName());
        PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class, next).setup().get();
        TestSupport.idleMainUntil(() -> rows("select count(*) from audio_category").equals("3"), 5000);
        return screen;
    }

    static String title(PlayListActivity screen) {
        return String.valueOf(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
    }

    /** The names the list shows, joined by commas. */
    static String shown(PlayListActivity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.naadyoga_music_list);
        if (list.getVisibility() != View.VISIBLE) {
            return "";
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(R.id.group_txt)).getText());
        }
        return out.toString();
    }

    @Test
    public void firstOpenSetsUpTheAppAndASecondOpenRepeatsNothing() throws Exception {
        PlayListActivity screen = open();

        assertTrue(new File(NaadYogaConstants.APP_DIRECTORY_PATH, "Om.mp3").length() > 1000);
        assertEquals("Om", rows("select name from audio"));
        assertEquals("Downloaded", rows("select c.name from audio_has_categories h join audio_category c on c.id = h.category_id"));
        assertEquals("1", rows("select count(*) from alarm"));
        assertEquals("Downloaded,Mantra,Dhun", rows("select name from audio_category order by id"));
        assertEquals("Downloaded", title(screen));
        assertEquals("Om", shown(screen));

        PlayListActivity again = open();
        assertEquals("Om", rows("select name from audio"));
        assertEquals("1", rows("select count(*) from alarm"));
        assertEquals("Downloaded,Mantra,Dhun", rows("select name from audio_category order by id"));
        assertEquals("Om", shown(again));
    }
}
