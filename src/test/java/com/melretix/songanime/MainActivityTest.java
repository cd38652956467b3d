/*
 * Robolectric tests that launch MainActivity and check what the user sees: one row per song, the
 * player bar title, the About dialog opening and closing, and the banner and interstitial chosen
 * by MyConstants.isRandomAds. Interstitials are checked through the lines logged under the tag
 * AdStandIn after a song row is clicked. isRandomAds is a static shared by every test in the
 * process. The fixed-ads test therefore restores it to true in a finally block, so later tests
 * still see random ads.
 */
package com.melretix.songanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.melretix.songanime.UserInterface.AboutDialog;
import com.melretix.songanime.UserInterface.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Start, About and ads, from MainActivity as Robolectric launches it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs the activity through create, start, resume and visible. Idling the main looper
     * then lets anything posted during start run before a test asserts.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsARowPerSongAndThePlayerBar() {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recylerview);
        // Rows are expected in this order, and the list must have laid out exactly as many
        // children as there are pairs.
        String[][] songs = {{"First Song", "First Artist"}, {"Second Song", "Second Artist"}, {"Third Song", "Third Artist"}};
        assertEquals(songs.length, list.getChildCount());
        for (int i = 0; i < songs.length; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvSongName);
            TextView artist = list.getChildAt(i).findViewById(R.id.tvSongArtist);
            System.out.println("SongAnime row " + (i + 1) + ": " + name.getText() + " - " + artist.getText());
            assertEquals(songs[i][0], name.getText().toString());
            assertEquals(songs[i][1], artist.getText().toString());
        }
        // Before anything is picked, the player bar shows the first song.
        assertEquals("First Song", ((TextView) activity.findViewById(R.id.tvTitleSongPlayer)).getText().toString());
    }

    @Test
    public void aboutMenuItemOpensTheDialogAndItsButtonClosesIt() {
        MainActivity activity = launch();
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        MenuItem about = menu.findItem(MainActivity.MENU_ABOUT);
        assertEquals("About", about.getTitle().toString());
        // Goes through onMenuItemSelected as the framework would, which routes to
        // onOptionsItemSelected. Idling lets the dialog's show transaction commit before the
        // lookup by tag.
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, about));
        shadowOf(Looper.getMainLooper()).idle();

        AboutDialog dialog = (AboutDialog) activity.getSupportFragmentManager().findFragmentByTag("about");
        assertTrue(dialog.getDialog().isShowing());
        TextView title = dialog.getDialog().findViewById(R.id.tvTitleSong);
        assertEquals("SongAnime  V2", title.getText().toString());

        // The dialog's btnReportError button dismisses it, so after idling the fragment is no
        // longer added.
        dialog.getDialog().findViewById(R.id.btnReportError).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    private List<String> interstitialAfterClickingASong(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recylerview);
        // Counts the entries already logged so that only those caused by this click are returned.
        // For example, 2 earlier entries and 4 now give the last 2.
        int before = ShadowLog.getLogsForTag("AdStandIn").size();
        list.getChildAt(0).performClick();
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdStandIn")) {
            shown.add(item.msg);
        }
        return shown.subList(before, shown.size());
    }

    @Test
    public void randomAdsPutABannerInFrameLayoutAndShowAndReloadAnInterstitial() {
        MainActivity activity = launch();
        RelativeLayout frame = activity.findViewById(R.id.frameLayout);
        // In either mode, exactly one banner view is placed in frameLayout.
        assertEquals(1, frame.getChildCount());

        List<String> shown = interstitialAfterClickingASong(activity);
        // The random pick may land on either network, so either ordered pair passes: the ad is
        // shown first, then reloaded for the next click.
        assertTrue(shown.toString(), shown.equals(Arrays.asList("AdMob interstitial shown", "AdMob interstitial loaded"))
                || shown.equals(Arrays.asList("Unity interstitial shown", "Unity interstitial loaded")));
    }

    @Test
    public void fixedAdsUseTheAdMobBannerAndInterstitial() {
        MyConstants.isRandomAds = false;
        try {
            MainActivity activity = launch();
            RelativeLayout frame = activity.findViewById(R.id.frameLayout);
            assertEquals(1, frame.getChildCount());
            assertTrue(frame.getChildAt(0) instanceof AdView);
            assertEquals(Arrays.asList("AdMob interstitial shown", "AdMob interstitial loaded"), interstitialAfterClickingASong(activity));
        } finally {
            MyConstants.isRandomAds = true;
        }
    }
}
