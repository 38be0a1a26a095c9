/*
 * Drives "set as wallpaper" from every grid and viewer through the storage permission flow. The
 * app shows a rationale dialog. A denial must start and write nothing. A grant must copy the photo
 * into a folder under public Pictures and open a chooser for ACTION_ATTACH_DATA on the copy's
 * MediaStore entry. The field copies counts the copies already written, which fixes the name the
 * next copy must have. A second test covers the permission already held, with and without a
 * handler for ACTION_SET_WALLPAPER.
 */
package com.ixlerel.dev1046765.app1238681;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final File pictures = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Car Tesla");
    /**
     * JUnit makes a new instance for each test, so the count starts at 0 in each test.
     */
    private int copies;

    /** The chooser started on the copy's MediaStore entry, and the copy holds the photo. */
    private void assertSetAsChooser(Activity activity, String photo) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getLocalClassName(), Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // Copies are named wallpaper.jpg, then wallpaper1.jpg, wallpaper2.jpg and so on; the first
        // test writes 20 (one per grid and two per viewer), ending at wallpaper19.jpg.
        File copy = new File(pictures, copies == 0 ? "wallpaper.jpg" : "wallpaper" + copies + ".jpg");
        copies++;
        assertArrayEquals(activity.getLocalClassName(), Screens.asset(photo), Files.readAllBytes(copy.toPath()));
    }

    /** Asks with the rationale, does nothing when denied, and sets the wallpaper once granted. */
    private void denyThenGrant(Activity activity, String photo) throws Exception {
        Dialog rationale = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) rationale).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(WRITE, request.requestedPermissions);
        // Discards whatever the request left queued, so the check after the denial sees only what
        // the denial started.
        shadowOf(activity).getNextStartedActivity();

        activity.onRequestPermissionsResult(request.requestCode, WRITE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A denial writes no file: the folder holds only earlier copies, and it may not exist
        // before the first copy.
        assertEquals(copies, pictures.exists() ? pictures.list().length : 0);

        // The shadow grant comes first, so a permission check inside the result callback also
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(request.requestCode, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(activity, photo);
        // Revoked again so that the next screen goes through the rationale and the request anew.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
    }

    @Test
    public void setAsWallpaperFromEachGridAndViewerAsksForStorageThenCopiesAndOpensTheChooser() throws Exception {
        // Makes the app show the rationale dialog that denyThenGrant clicks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        for (String grid : Screens.GRIDS) {
            Activity activity = Screens.start(grid, null);
            View third = ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(2);
            Screens.pickContextItem(activity, third, 1);
            denyThenGrant(activity, Screens.photo(grid, 2));
        }
        for (String viewer : Screens.VIEWERS) {
            Activity activity = Screens.start(viewer, null);
            String photo = Screens.photo(viewer, 0);
            Screens.pickContextItem(activity, Screens.page(activity, 0).findViewById(R.id.photo), 1);
            denyThenGrant(activity, photo);

            // With the permission already held, the options-menu item must skip the dialog and go
            // straight to a copy and the chooser.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
            shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
            assertSetAsChooser(activity, photo);
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        }
    }

    @Test
    public void withNoSetAsAppTheSystemPickerOpensElseTheWallpaperIsSetAndToasted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // checkActivities(true) makes starting an intent that no activity handles fail instead of
        // being recorded, so here no set-as app exists.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = Screens.start(Screens.VIEWERS[0], null);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The test sends the wallpaper-changed broadcast itself, after which the app must show the
        // success toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        Screens.installHandlerOf(new Intent(Intent.ACTION_SET_WALLPAPER));
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Once an ACTION_SET_WALLPAPER handler is installed, the same click starts that intent.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        // The count is still one, so this path adds no second toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
