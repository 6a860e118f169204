package com.galtetro.awgp.activities.epublications;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.adaptors.BookSectionPagerAdapter;
import com.galtetro.awgp.epub3reader.MainActivity;

import java.io.File;

/**
 * The e-book screen: the "My Library" and "Browse New" tabs of BookSectionPagerAdapter. While it
 * is open it takes the finished book downloads that BookListAdapter queued: on success both tabs
 * are rebuilt, so the book shows under My Library, and a book that was already in the library
 * (description flag "true") is opened at once.
 */
public class EPubMainActivity extends BaseActivity {

    private static final String TAG = EPubMainActivity.class.getSimpleName();
    private BookSectionPagerAdapter bookSectionPagerAdapter;

    /**
     * Reads the download's description, "sid@@isOpenBookDefault@@name", written by
     * BookListAdapter. Downloads queued by other apps are not reported here.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager dm = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(downloadId));
            try {
                if (cursor == null || !cursor.moveToFirst()) {
                    return;
                }
                String[] description = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION)).split("@@");
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (description.length < 3) {
                    return;
                }
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    bookSectionPagerAdapter.notifyDataSetChanged();
                    if (Boolean.parseBoolean(description[1])) {
                        openBook(description[0], description[2]);
                    }
                } else {
                    Toast.makeText(EPubMainActivity.this, getString(R.string.login_book_download_failed, description[2]), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_tabs);

        bookSectionPagerAdapter = new BookSectionPagerAdapter(getSupportFragmentManager(), this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.login_pager);
        viewPager.setAdapter(bookSectionPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.login_tabs);
        tabLayout.setupWithViewPager(viewPager);

        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /**
     * Opens the downloaded file in the reader, at the path BookListAdapter downloads to.
     */
    private void openBook(String sid, String title) {
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + sid.concat(".epub");
        Intent reader = new Intent(this, MainActivity.class);
        reader.putExtra("bpath", path);
        reader.putExtra("bsid", sid);
        reader.putExtra("bTitle", title);
        startActivity(reader);
    }
}
