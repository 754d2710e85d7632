/*
 * Robolectric tests of the more-apps screen. They cover the recycler adapter's fifteen rows and
 * names, and the open, share and install actions a row offers depending on whether that app is
 * installed and on connectivity. They also cover the static getAppVersionInfo page reader. row
 * creates and binds a fresh holder for any position, independent of what the RecyclerView has laid
 * out.
 */
package brinoria.math.logicalreasoning;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class More_appsTest {

    /**
     * JUnit makes a new test instance per method, so each test gets a fresh activity.
     */
    More_apps a = Robolectric.buildActivity(More_apps.class, new Intent()).setup().get();

    More_apps.recylerview_adapter.Itemview_holder row(int i) {
        More_apps.recylerview_adapter.Itemview_holder h = a.recylerviewAdapter.onCreateViewHolder(a.recylerview_list, 0);
        a.recylerviewAdapter.onBindViewHolder(h, i);
        return h;
    }

    @Test
    public void listBindsFifteenAppsWithTheirNames() {
        // Confirms the RecyclerView laid out rows. Names are read through row() so every position
        // is checked, not only the visible ones.
        assertTrue(a.recylerview_list.getChildCount() > 0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < a.recylerviewAdapter.getItemCount(); i++) names.append(row(i).app_name_txt.getText()).append('|');
        // The fifteen names in adapter order, each followed by a bar, including the last.
        assertEquals("APTITUDE TEST|GK QUIZ|MY RESUME|COUNTRY QUIZ|LEARN WORDS|1 PIC 1 WORD|LOGO QUIZ|WORD HUNT|ZIP MAKER|"
                + "AGE CALCULAT0R|7 MINUTES|SPEED MATHS|REMINDER|CARD MAKER|UNIT CONVERTER|", names.toString());
    }

    @Test
    public void installedAppOffersOpenAndShare() {
        // Installs the package behind position 2 (MY RESUME) with a MAIN/LAUNCHER activity, so a
        // launch intent for it resolves.
        PackageInfo p = new PackageInfo();
        p.packageName = "com.brinoria.resume";
        ComponentName main = new ComponentName(p.packageName, p.packageName + ".Main");
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).installPackage(p);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(main, f);

        More_apps.recylerview_adapter.Itemview_holder h = row(2);
        // For an installed app, install is hidden, share is shown, and open starts that app's
        // launcher activity.
        assertEquals(View.GONE, h.app_install_txt.getVisibility());
        assertEquals(View.VISIBLE, h.app_share_txt.getVisibility());
        h.app_open_txt.performClick();
        assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
        h.app_share_txt.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Share goes through a chooser, so the real share intent is read from its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("MY RESUME", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I highly recommend to download My Resume Builder app to create wonderful resumes with 10 different"
                + " templates at free of Cost.\n\nClick the link to download :\n\nhttps://goo.gl/1H58J8", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void installOpensTheStorePageOnlineAndToastsOffline() {
        More_apps.recylerview_adapter.Itemview_holder h = row(0);
        // Position 0 is not installed, so open is hidden and install is the offered action.
        assertEquals(View.GONE, h.app_open_txt.getVisibility());
        h.app_install_txt.performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the package id and a URL-encoded referrer, where %3D is an
        // encoded "=".
        assertEquals("https://play.google.com/store/apps/details?id=brinoria.math.aptitude&referrer=utm_source%3DLR_MOREAPP", store.getDataString());

        // With no active network, the same tap starts nothing and only shows a toast.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        h.app_install_txt.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appVersionInfoReadsVersionAndScoresOrNullWhenNoAnswer() throws Exception {
        File page = File.createTempFile("app", ".html");
        // The version is the trimmed text of the softwareVersion element. Scores are taken from
        // every element with class score, in page order, each trimmed and followed by a newline.
        Files.writeString(page.toPath(), "<html><body><div itemprop=\"softwareVersion\"> 2.1.0 </div>"
                + "<div class=\"score\">4.5</div><p><span class=\"score\"> 4.3 </span></p></body></html>");
        assertArrayEquals(new String[]{"2.1.0", "4.5\n4.3\n"}, More_apps.getAppVersionInfo(page.toURI().toString()));
        Files.writeString(page.toPath(), "<html><body><div class=\"score\">3.9</div></body></html>");
        // Without a softwareVersion element the version is an empty string, not null.
        assertArrayEquals(new String[]{"", "3.9\n"}, More_apps.getAppVersionInfo(page.toURI().toString()));
        page.delete();

        int port;
        // Binds a free port and closes it at once, so nothing listens there; the failed connection
        // makes getAppVersionInfo return null.
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        assertNull(More_apps.getAppVersionInfo("http://127.0.0.1:" + port + "/store"));
    }
}
