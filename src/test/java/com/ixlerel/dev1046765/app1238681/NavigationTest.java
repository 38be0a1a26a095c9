/*
 * Robolectric tests of navigation. The main screen lists eight entries: each of the first seven
 * opens a gallery titled like its list label, with Up back to the main screen. A viewer opened
 * directly has no Up. The eighth entry falls from the market link to the web link to a toast,
 * depending on which handlers the test installs.
 */
package com.ixlerel.dev1046765.app1238681;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static boolean showsUp(Activity activity) {
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        // setDisplayHomeAsUpEnabled sets this bit in the action bar's display options.
        return (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void mainScreenOpensEachGalleryWithItsTitleAndUpLeadsBack() throws Exception {
        Activity main = Screens.start("MainActivity", null);
        ListView list = (ListView) main.findViewById(R.id.list);
        assertEquals(8, list.getAdapter().getCount());
        assertFalse(showsUp(main));
        String[] classes = main.getResources().getStringArray(R.array.activity_000_classes);

        // Only the first seven entries are galleries; entry 7 is the store link tested below.
        for (int i = 0; i < 7; i++) {
            list.performItemClick(null, i, i);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(classes[i], opened.getComponent().getClassName());

            // Screens.start takes a name relative to the package, so the prefix is cut off.
            Activity gallery = Screens.start(classes[i].substring(Screens.PACKAGE.length()), opened);
            assertEquals(list.getAdapter().getItem(i), gallery.getTitle().toString());
            assertTrue(showsUp(gallery));

            // Up must start MainActivity and finish the gallery.
            shadowOf(gallery).clickMenuItem(android.R.id.home);
            assertEquals(MainActivity.class.getName(),
                    shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
            assertTrue(gallery.isFinishing());
        }
    }

    @Test
    public void viewerOpenedFromAGridHasNoUp() throws Exception {
        // A bare intent, as a grid would send, opens a viewer without the Up arrow.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photogallery_1615865382_bfa5cb495b_Content.class);
        assertFalse(showsUp(Screens.start(Screens.VIEWERS[0], intent)));
    }

    @Test
    public void storeEntryToastsWithNoStoreOpensTheWebLinkWithABrowserAndTheMarketWithAStore() throws Exception {
        Activity main = Screens.start("MainActivity", null);
        ListView list = (ListView) main.findViewById(R.id.list);
        String sublink = main.getString(R.string.Googleplay_1615865396_2ac065e326_sublink);
        // These are the URIs the test expects the store entry to open, built from the same sublink
        // resource.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + sublink));
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + sublink));
        // checkActivities makes startActivity throw ActivityNotFoundException when nothing
        // resolves. That is what drives openUrl's fallbacks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // With no handler at all, nothing starts and the toast appears.
        list.performItemClick(null, 7, 7);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());

        // With only a browser, the market link fails and the web link opens.
        Screens.installHandlerOf(web);
        list.performItemClick(null, 7, 7);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());

        // Once a store handles the market link, it opens first and the web link is never tried.
        Screens.installHandlerOf(market);
        list.performItemClick(null, 7, 7);
        assertEquals(market.getData(), shadowOf(main).getNextStartedActivity().getData());
    }
}
