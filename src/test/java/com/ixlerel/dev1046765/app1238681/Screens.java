/*
 * Lets the tests drive the app under Robolectric: start opens a screen by its class name and
 * drains the main looper, and the other helpers reach the assets, string arrays, views and
 * context-menu items of a started screen. A viewer's name is its gallery's name plus "_Content",
 * which photo and array strip so that both kinds of screen map to the same resources. Anything
 * that posts to the main thread takes effect only after idle.
 */
package com.ixlerel.dev1046765.app1238681;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's screens and the steps that the tests take through them as a user would.
 */
final class Screens {

    /**
     * Ends with a dot so that a screen's simple name can be appended to give its class name.
     */
    static final String PACKAGE = "com.ixlerel.dev1046765.app1238681.";
    static final String[] GRIDS = {
            "Photogallery_1615865382_bfa5cb495b", "Photogallery_1615865384_a4ddab6367",
            "Photogallery_1615865386_f88dc98c50", "Photogallery_1615865388_9df6044230",
            "Photogallery_1615865391_212f5e73b1", "Photogallery_1615865394_d6aae642c5"};
    /**
     * Has one entry more than GRIDS, so a viewer's gallery need not appear among the grids.
     */
    static final String[] VIEWERS = {
            "Photogallery_1615865382_bfa5cb495b_Content", "Photogallery_1615865384_a4ddab6367_Content",
            "Photogallery_1615865386_f88dc98c50_Content", "Photogallery_1615865388_9df6044230_Content",
            "Photogallery_1615865390_01a70b8c8f_Content", "Photogallery_1615865391_212f5e73b1_Content",
            "Photogallery_1615865394_d6aae642c5_Content"};

    private static final String[] FOLDERS = {"82", "84", "86", "88", "90", "91", "94"};

    /** The asset path of the gallery's photo at the given position. */
    static String photo(String screen, int position) {
        String gallery = screen.replace("_Content", "");
        // The two characters at offsets 21 and 22 are looked up in FOLDERS. For
        // "Photogallery_1615865382_bfa5cb495b" they are "82", at index 0, so the path is that name
        // + "/gallery_0/" + photo_files entry position.
        int folder = java.util.Arrays.asList(FOLDERS).indexOf(gallery.substring(21, 23));
        return gallery + "/gallery_" + folder + "/" + array(gallery, "photo_files")[position];
    }

    static byte[] asset(String path) throws java.io.IOException {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    static Activity start(String screen, Intent intent) throws ClassNotFoundException {
        // Class.forName throws when PACKAGE holds no such class, and asSubclass throws
        // ClassCastException when the class is not an Activity.
        Class<? extends Activity> type = Class.forName(PACKAGE + screen).asSubclass(Activity.class);
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        // setup runs create, start, postCreate and resume; visible attaches the window so that
        // views get a laid-out size.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task already due on the main looper, including tasks that those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gallery's string array of the given kind, e.g. "photo_captions". */
    static String[] array(String gallery, String kind) {
        String name = gallery.replace("_Content", "") + "_" + kind;
        // getIdentifier gives 0 for an unknown name, and getStringArray(0) then throws
        // Resources.NotFoundException.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(
                RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "array",
                        RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Waits, as the main thread would, for the background decode to hand the view its picture. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about five seconds, and idles each round so that a
        // result posted back to the main thread gets delivered.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull("no picture arrived", view.getDrawable());
    }

    /** The view of the viewer's page at the given position. */
    static View page(Activity viewer, int position) {
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        // Takes the page straight from the adapter instead of swiping to it; the cast expects each
        // item to be a support Fragment.
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Installs another app's activity that takes the intent. */
    static void installHandlerOf(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "Handler";
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
        // After this, resolving the intent through the package manager finds this one fake
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Long-presses the view and picks the context menu's item of the given group. */
    static void pickContextItem(Activity activity, View view, int group) {
        // The menu is built by hand because no real long-press happens; createContextMenu lets the
        // view, its listener and its parents fill it.
        ContextMenu menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The first item in the group wins; the tests use group 3 to share and group 1 to set
            // the wallpaper.
            if (item.getGroupId() == group) {
                // Dispatching with FEATURE_CONTEXT_MENU routes the item to the activity's
                // onContextItemSelected, as a real pick would.
                activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
                return;
            }
        }
        fail("no context menu item in group " + group);
    }
}
