/*
 * Robolectric tests that start the cordovaExample activity and check what launch does: it copies
 * the bundled database unless one already exists, keeps the title bar, loads the main page with
 * zoom enabled, and offers a seven-entry menu. Each test builds a fresh activity through start,
 * and page checks read the shadow's last loaded URL.
 */
package org.apache.cordova.example;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class cordovaExampleTest {
    /**
     * setup runs create through resume, so onCreate's copy and page load are done when get
     * returns.
     */
    cordovaExample start() {
        return Robolectric.buildActivity(cordovaExample.class).setup().get();
    }

    /** Cordova gives its appView the id 100. */
    static WebView web(cordovaExample a) {
        return a.findViewById(100);
    }

    static byte[] bytes(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }

    /** The start: copies the database and shows Main, zoomable. */
    @Test
    public void launch() throws Exception {
        cordovaExample a = start();
        // A byte-for-byte comparison, so a truncated copy also fails.
        assertArrayEquals(bytes(new File("src/main/assets/hymndex.db")), bytes(a.getDatabasePath("hymndex.db")));
        assertFalse(a.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals("file:///android_asset/www/H/index.html", shadowOf(web(a)).getLastLoadedUrl());
        WebSettings ws = web(a).getSettings();
        assertTrue(ws.supportZoom() && ws.getBuiltInZoomControls() && ws.getUseWideViewPort());
    }

    @Test
    public void launchKeepsExistingDatabase() throws Exception {
        // The file is written before start so the first launch finds it; mkdirs is needed because
        // the database directory may not exist yet.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("hymndex.db");
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), new byte[] {1, 2, 3});
        start();
        assertArrayEquals(new byte[] {1, 2, 3}, bytes(db));
    }

    /** A copy failing mid-way (storage full) leaves no partial database. */
    @Test
    public void failedCopyLeavesNoDatabase() throws Exception {
        cordovaExample a = start();
        File db = new File(a.getCacheDir(), "full.db");
        // Writes to /dev/full fail for lack of space, so the copy throws part-way.
        Files.createSymbolicLink(db.toPath(), new File("/dev/full").toPath());
        assertThrows(IOException.class, () -> a.copy("hymndex.db", db.getPath()));
        // This passes only if copy deletes the target path after the failure.
        assertFalse(Files.isSymbolicLink(db.toPath()));
    }

    @Test
    public void menuHasTheSevenTitlesInOrder() {
        Menu menu = shadowOf(start()).getOptionsMenu();
        String titles = "";
        for (int i = 0; i < menu.size(); i++) {
            titles += menu.getItem(i).getTitle() + ",";
        }
        assertEquals("Main,Zions Harp,Junior Hymnal,Gospel Hymns,Hymns of Zion,Search,Quit,", titles);
    }

    /** Each choice, Main last, loads its bundled page. */
    @Test
    public void menuChoicesLoadTheirPages() throws Exception {
        cordovaExample a = start();
        Menu menu = shadowOf(a).getOptionsMenu();
        String[] pages = {"H/index", "ZH/index", "JH/index", "GH/index", "HZ/index", "H/s"};
        // The loop runs backwards so Main is chosen while another page is showing; otherwise its
        // URL would match the launch page and prove nothing.
        for (int i = pages.length - 1; i >= 0; i--) {
            a.onOptionsItemSelected(menu.getItem(i));
            String page = "www/" + pages[i] + ".html";
            assertEquals("file:///android_asset/" + page, shadowOf(web(a)).getLastLoadedUrl());
            // open throws if the page is not bundled.
            a.getAssets().open(page).close();
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void quitFinishes() {
        cordovaExample a = start();
        // Item 6 is Quit, the last title.
        a.onOptionsItemSelected(shadowOf(a).getOptionsMenu().getItem(6));
        assertTrue(a.isFinishing());
    }
}
