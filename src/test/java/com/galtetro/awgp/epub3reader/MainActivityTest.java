/*
 * Starts the reader on a file named like an EPUB that holds a JSON error body, and expects the
 * activity to show the login_epub_unreadable toast and finish.
 */
package com.galtetro.awgp.epub3reader;

import android.content.Intent;

import com.galtetro.awgp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aFileThatIsNoEpubIsRefused() throws Exception {
        File notEpub = File.createTempFile("book", ".epub");
        // The content is plain JSON text, not an EPUB container.
        Files.write(notEpub.toPath(), "{\"errorMessage\":\"Book not found\"}".getBytes("UTF-8"));
        MainActivity reader = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("bpath", notEpub.getPath()).putExtra("bTitle", "Broken")).setup().get();
        assertEquals(reader.getString(R.string.login_epub_unreadable), ShadowToast.getTextOfLatestToast());
        assertTrue(reader.isFinishing());
    }
}
