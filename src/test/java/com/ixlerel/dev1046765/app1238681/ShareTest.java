/*
 * Checks that every grid and viewer shares its photo through a chooser that wraps ACTION_SEND, and
 * that the shared URI serves the asset's exact bytes. Grids hand out an asset-provider URI, whose
 * type, name and size are read back through the content resolver. Viewers hand out a URI for a
 * copy under another authority and grant read permission. Each share must be the screen's next
 * started activity, because sent consumes one intent.
 */
package com.ixlerel.dev1046765.app1238681;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private byte[] read(Uri uri) throws Exception {
        // openInputStream throws FileNotFoundException when the provider refuses the URI, which
        // the missing-asset test relies on.
        try (InputStream in = resolver.openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /** The intent that the started chooser offers to other apps. */
    private static Intent sent(Activity activity) {
        // Takes the intent off the shadow's queue, so each call sees a later start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The class name labels a failure, since the tests loop over many screens.
        assertEquals(activity.getLocalClassName(), Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void eachGridSharesThePhotoThroughTheAssetProvider() throws Exception {
        for (String grid : Screens.GRIDS) {
            Activity activity = Screens.start(grid, null);
            // Child 2 is the grid's third cell, so its photo is photo_files entry 2; group 3 is
            // the share item.
            Screens.pickContextItem(activity, ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(2), 3);
            String photo = Screens.photo(grid, 2);
            Uri stream = sent(activity).getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI's path is the asset path itself, under the asset provider's authority.
            assertEquals(Uri.parse("content://com.ixlerel.dev1046765.app1238681.provider.FileAssetProvider/" + photo), stream);

            assertArrayEquals(grid, Screens.asset(photo), read(stream));
            assertEquals("image/jpeg", resolver.getType(stream));
            try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
                assertTrue(cursor.moveToFirst());
                // The display name must be the URI's last segment, which is the file name of
                // photo_files entry 2.
                assertEquals(stream.getLastPathSegment(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(Screens.asset(photo).length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            }
        }
    }

    @Test
    public void theAssetProviderRefusesAMissingAssetAndGivesItNoSize() throws Exception {
        Uri missing = Uri.parse("content://com.ixlerel.dev1046765.app1238681.provider.FileAssetProvider/none.jpg");
        try {
            read(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message is R.string.unable_to_open_file formatted with the URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // A missing asset still gives a cursor, but one with no SIZE column, so getColumnIndex
            // returns -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void eachViewerSharesACopyOfThePhotoThroughTheFileProvider() throws Exception {
        for (String viewer : Screens.VIEWERS) {
            Activity activity = Screens.start(viewer, null);
            byte[] photo = Screens.asset(Screens.photo(viewer, 0));

            shadowOf(activity).clickMenuItem(R.id.share);
            Intent send = sent(activity);
            // The receiving app can read the stream only because the intent carries the read
            // grant.
            assertTrue(viewer, (send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // Viewers share through this authority rather than the asset provider, which is why
            // the bytes are compared with the asset and not the path.
            assertEquals(viewer, "com.ixlerel.dev1046765.app1238681.provider", stream.getAuthority());
            assertArrayEquals(viewer, photo, read(stream));

            // Sharing the same photo from its context menu must give the same bytes, checked on
            // the next chooser.
            Screens.pickContextItem(activity, Screens.page(activity, 0).findViewById(R.id.photo), 3);
            assertArrayEquals(viewer, photo, read((Uri) sent(activity).getParcelableExtra(Intent.EXTRA_STREAM)));
        }
    }

    @Test
    public void aViewerWhoseCopyCannotBeWrittenStartsNoShare() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // File.delete removes a directory only when it is empty, so the files inside go first.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        // A plain file now sits where the files directory was, so no copy can be written there; if
        // either call returns false, the test fails at once.
        assertTrue(files.delete() && files.createNewFile());
        for (String viewer : Screens.VIEWERS) {
            Activity activity = Screens.start(viewer, null);
            shadowOf(activity).clickMenuItem(R.id.share);
            // Without a copy, the share must start nothing, not even the chooser.
            assertNull(viewer, shadowOf(activity).getNextStartedActivity());
        }
    }
}
