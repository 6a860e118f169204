/*
 * Opens an EPUB once in onCreate and keeps the ZipFile open until onDestroy closes it.
 * readChapters walks container.xml, then the OPF, and fills two parallel lists whose shared index
 * is the row position. showChapter later reads the path at that index again from the same open
 * zip. All file access goes through bytes, which finds the entry and reads it whole. The list and
 * WebView trade visibility, and onBackPressed uses that state.
 */
package com.galtetro.awgp.epub3reader;

import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A small EPUB reader. It opens the file at the "bpath" extra (titled by "bTitle") and lists its
 * chapters in reading order; a tapped chapter is shown, and back returns to the list. An EPUB is a
 * zip: META-INF/container.xml names the package (OPF) file, whose manifest maps ids to files and
 * whose spine gives the reading order. Each chapter is listed by its HTML title, else its file name.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Non-greedy and DOTALL, so the first title pair is taken even across lines, in any letter
     * case and with attributes. For example, "<TITLE lang=x>\n Part 1 </TITLE>" yields "Part 1"
     * after trimming.
     */
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private ZipFile epub;
    /**
     * Filled once by readChapters, in step with chapterTitles, before the adapter is built; entry
     * i of each list is row i of the chapter list.
     */
    private final List<String> chapterPaths = new ArrayList<String>();
    private final List<String> chapterTitles = new ArrayList<String>();
    private ListView chapterList;
    private WebView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_epub_reader);
        setTitle(getIntent().getStringExtra("bTitle"));
        chapterList = (ListView) findViewById(R.id.login_epub_chapters);
        page = (WebView) findViewById(R.id.login_epub_page);

        // A missing "bpath" extra, a file that is not a zip, or an EPUB without a rootfile all
        // throw here; the last one throws a NullPointerException at opfPath. Any of them ends the
        // activity before the list is set up.
        try {
            epub = new ZipFile(getIntent().getStringExtra("bpath"));
            readChapters();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            Toast.makeText(this, R.string.login_epub_unreadable, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        chapterList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, chapterTitles));
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showChapter(position);
            }
        });
    }

    /**
     * Fills chapterPaths and chapterTitles from the spine, in reading order. Paths in the OPF are
     * relative to the OPF's own folder.
     */
    private void readChapters() throws Exception {
        String opfPath = null;
        XmlPullParser container = parser("META-INF/container.xml");
        while (container.next() != XmlPullParser.END_DOCUMENT) {
            if (container.getEventType() == XmlPullParser.START_TAG && container.getName().equals("rootfile")) {
                opfPath = container.getAttributeValue(null, "full-path");
                break;
            }
        }
        // Example: "OEBPS/content.opf" gives "OEBPS/". A path with no slash gives lastIndexOf -1,
        // plus 1 is 0, so the folder is empty.
        String opfFolder = opfPath.substring(0, opfPath.lastIndexOf('/') + 1);

        Map<String, String> manifest = new HashMap<String, String>();
        List<String> spine = new ArrayList<String>();
        XmlPullParser opf = parser(opfPath);
        // With namespaces processed, getName returns local names, so prefixed tags such as
        // opf:item match too. Items anywhere in the file are taken, and a repeated id keeps the
        // last href.
        while (opf.next() != XmlPullParser.END_DOCUMENT) {
            if (opf.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (opf.getName().equals("item")) {
                manifest.put(opf.getAttributeValue(null, "id"), opf.getAttributeValue(null, "href"));
            } else if (opf.getName().equals("itemref")) {
                spine.add(opf.getAttributeValue(null, "idref"));
            }
        }

        for (String idref : spine) {
            String href = manifest.get(idref);
            // Spine entries whose idref has no manifest item are dropped, so the list can be
            // shorter than the spine.
            if (href == null) {
                continue;
            }
            // The href is URL-decoded before lookup, so "ch%201.xhtml" under "OEBPS/" becomes
            // entry "OEBPS/ch 1.xhtml". Every chapter is read whole here just to find its title,
            // so one missing file fails the whole open.
            String path = opfFolder + URLDecoder.decode(href, "UTF-8");
            Matcher title = TITLE.matcher(read(path));
            String name = title.find() ? title.group(1).trim() : "";
            chapterPaths.add(path);
            // An empty or blank title falls back to the last segment of the raw href, so
            // "text/ch1.xhtml" gives "ch1.xhtml".
            chapterTitles.add(name.length() > 0 ? name : href.substring(href.lastIndexOf('/') + 1));
        }
    }

    private void showChapter(int position) {
        try {
            page.loadDataWithBaseURL(null, read(chapterPaths.get(position)), "text/html", "UTF-8", null);
            // The views are swapped only after the chapter was read, so on an IOException the list
            // stays on screen.
            chapterList.setVisibility(View.GONE);
            page.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            Toast.makeText(this, R.string.login_epub_unreadable, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // While a chapter is shown, back returns to the chapter list instead of closing the
        // activity.
        if (page.getVisibility() == View.VISIBLE) {
            page.setVisibility(View.GONE);
            chapterList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // epub is still null when opening the zip failed in onCreate.
            if (epub != null) {
                epub.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
    }

    private XmlPullParser parser(String path) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(bytes(path)), null);
        return parser;
    }

    /** The text of a file in the EPUB, read as UTF-8. */
    private String read(String path) throws IOException {
        return new String(bytes(path), "UTF-8");
    }

    /** The bytes of a file in the EPUB, read whole so that its stream is closed at once. */
    private byte[] bytes(String path) throws IOException {
        InputStream in = epub.getInputStream(entry(path));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private ZipEntry entry(String path) throws IOException {
        ZipEntry entry = epub.getEntry(path);
        if (entry == null) {
            // getEntry returns null for a missing path. Turning that into an IOException lets
            // showChapter's catch handle it and makes readChapters fail at once.
            throw new IOException("Not in the EPUB: " + path);
        }
        return entry;
    }
}
