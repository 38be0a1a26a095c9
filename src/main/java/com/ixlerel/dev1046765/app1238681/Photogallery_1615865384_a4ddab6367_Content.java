/*
 * Shows a swipeable pager of photos bundled as assets, one PhotoViewerFragment per entry of the
 * photo_files string array, with menu actions to toggle captions, share the current photo and set
 * it as wallpaper. onCreate builds the PhotoPagerAdapter, wires the PhotoViewPager and jumps to
 * the "index_position" extra. Page-change callbacks and the captions option push captionState into
 * live fragments, which they reach through the adapter's weak fragmentCache. Wallpaper requests
 * run ensureStoragePermission, then setWallpaper, setWallpaperViaIntent, exportPhotoToPictures and
 * getMediaStoreUri, while the registered WallpaperReceiver shows a success toast only while
 * wallpaperPending is set. captionState survives activity recreation under the "CaptionState" key
 * of the saved Bundle.
 */
package com.ixlerel.dev1046765.app1238681;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev1046765.app1238681.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1615865384_a4ddab6367_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Registered in onCreate for WALLPAPER_CHANGED and unregistered in onDestroy. It is final so
     * that both calls get the same instance, which unregisterReceiver needs in order to match the
     * registration.
     */
    private final BroadcastReceiver wallpaperReceiver;

    /**
     * Static, so every instance of this activity shares one helper. Here it is used only by
     * isParentReachable.
     */
    private static NavigationHelper navigationHelper = new NavigationHelper();

    /**
     * pagerAdapter and viewPager are assigned in onCreate, and every callback and menu handler
     * below dereferences them on the assumption that onCreate has already run.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int lastIndex = -1;

    /**
     * Set to 2 in ensureStoragePermission before the rationale dialog's listener reads it, so the
     * request it sends lands in the case 2 branch of onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    /**
     * Feature switches. restorePosition controls whether the "index_position" extra is honoured,
     * wallpaperEnabled is read from FeatureFlags once per instance, and the share and captions
     * flags decide which menu items are kept or added.
     */
    private boolean restorePosition = true;
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Set to true just before a direct WallpaperManager write, so the WALLPAPER_CHANGED broadcast
     * it triggers produces a success toast. The receiver clears it after the toast, and a failed
     * write clears it too. The chooser path never sets it, so a wallpaper set through another app
     * shows no toast from here.
     */
    private boolean wallpaperPending;
    /**
     * The current caption visibility. It starts from captionsEnabled, is restored from the saved
     * Bundle, is flipped by the captions menu item and is handed to each new fragment in getItem.
     */
    private boolean captionState;
    /**
     * Obtained in onCreate from ImageCache.getInstance, and passed to every PhotoViewerFragment
     * that getItem creates.
     */
    private ImageCache imageCache;

    /**
     * Field initializers run before this body, so captionState copies captionsEnabled after it is
     * already true.
     */
    public Photogallery_1615865384_a4ddab6367_Content() {
        this.wallpaperReceiver = new WallpaperReceiver();
        this.wallpaperPending = false;
        this.captionState = this.captionsEnabled;
        this.imageCache = null;
    }

    /**
     * Copies asset n into the public Pictures/"Car Tesla" folder under a name not yet taken, then
     * asks the media scanner to index it. With forWallpaper true the base name is "wallpaper".
     * Returns null when the index has no asset path. When the copy throws, the target Uri is still
     * returned, so a non-null result does not prove the file exists.
     */
    private Uri exportPhotoToPictures(int n, boolean forWallpaper) {
        String assetFileName = "";
        AssetFileDescriptor fd;

        File dest = null;
        String assetName = this.getPhotoAssetPath(n);

        Uri fileUri = null;

        // getPhotoAssetPath yields the empty string for an index out of range or a blank array
        // entry. In that case the method skips everything and returns null.
        if (assetName != "") {
            fileUri = Uri.parse(assetName);
            if (fileUri != null) {
                // For a path such as ".../gallery_1/car.jpg", the last segment is "car.jpg".
                assetFileName = fileUri.getLastPathSegment();

                // The extension keeps its dot, so "car.jpg" gives ".jpg".
                String fileExt = assetFileName.substring(assetFileName.lastIndexOf("."));
                String imageName = assetFileName;
                // Wallpaper exports reuse the base name "wallpaper" with the asset's extension, so
                // repeated exports become wallpaper.jpg, wallpaper1.jpg and so on through
                // buildUniqueFileUri.
                if (forWallpaper) {
                    if ((assetFileName != null) && (!"".equals(assetFileName))) {
                        imageName = "wallpaper";
                        fileExt = assetFileName.substring(assetFileName.lastIndexOf("."));
                    } else {
                        imageName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    // The if has an empty body. A non-empty name keeps the asset's own file name
                    // and extension, and only an empty name falls back to "image.jpg".
                    if ((assetFileName != null) && (!"".equals(assetFileName)));
                    else {
                        imageName = "image";
                        fileExt = ".jpg";
                    }
                }

                File dest_directory;
                // On API 8 and later the public Pictures directory comes from the platform. Older
                // releases build the same Pictures path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dest_directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Car Tesla");
                } else {
                    dest_directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Car Tesla");
                }
                // Creates the folder, and any missing parent folders, on first use.
                if (!dest_directory.exists()) {
                    dest_directory.mkdirs();
                }

                String dst_root = dest_directory.getAbsolutePath();
                String uriFileName = null;
                if (dst_root != null) {
                    uriFileName = Photogallery_1615865384_a4ddab6367_Content.buildUniqueFileUri(dst_root, imageName, fileExt);
                }
                if (uriFileName != null) {
                    fileUri = Uri.parse(uriFileName);
                    if (fileUri != null) {
                        dest = new File(fileUri.getPath());
                    }
                }
                else {
                    fileUri = null;
                }

                // dest stays null only when no unique name was produced, and then nothing is
                // copied.
                if (dest != null) {
                    try {
                        fd = getResources().getAssets().openFd(assetName);
                        Photogallery_1615865384_a4ddab6367_Content.copyAssetToFile(fd, dest);

                        // make scanner recognize image
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

                    } catch (IOException e) {
                        // The partly written file is deleted. The wallpaper failure text is shown
                        // for both kinds of export.
                        e.printStackTrace();
                        dest.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return fileUri;
    }

    /**
     * Looks up the image's MediaStore row by its absolute DATA path and returns
     * EXTERNAL_CONTENT_URI with the row id appended; for example, id 42 gives
     * ".../images/media/42". If no row is found but the file exists, it inserts a row holding only
     * DATA and returns the Uri from that insert. A missing file gives null. The finally block
     * closes the cursor on every path, including the returns inside the try.
     */
    private static Uri getMediaStoreUri(Context ctx, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
                //file isn't in the media store yet. Look if the file exists and if so, include it in the MediaStore
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Tries base_name plus ext first, then appends 1, 2, ... until the name is free. For example,
     * if wallpaper.jpg and wallpaper1.jpg exist, the result ends in wallpaper2.jpg. The check only
     * tests for existence at the moment of the call.
     */
    private static String buildUniqueFileUri(String images_dir, String base_name, String ext) {

        String new_filename = base_name + ext;
        File f = new File(images_dir, new_filename);

        int counter = 1;
        while (f.exists()) {
            new_filename = base_name + counter + ext;
            f = new File(images_dir, new_filename);
            counter++;
        }

        return "file://" + images_dir + File.separator + new_filename;
    }

    /**
     * Wallpaper export writes to shared storage, so WRITE_EXTERNAL_STORAGE is checked first. If it
     * is already granted, the current page goes straight to setWallpaper. Otherwise the request is
     * made either after a rationale dialog, where only the positive button proceeds and Cancel
     * does nothing, or directly. The answer arrives in onRequestPermissionsResult under code 2.
     */
    private void ensureStoragePermission() {

        this.permissionRequestCode = 2;

        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(
                                    Photogallery_1615865384_a4ddab6367_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    Photogallery_1615865384_a4ddab6367_Content.this.permissionRequestCode);
                        }
                    }
                };

                String rationale_text = this.getString(R.string.file_save_permission_request);
                this.showPermissionRationale(rationale_text, listener);
            } else {
                // The literal 2 is the same code assigned to permissionRequestCode above, which
                // keeps both request routes on the same result branch.
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }

        } else {

            this.setWallpaper(this.viewPager.getCurrentItem());
        }
    }

    /**
     * Indices outside 0..count-1 are ignored, which lets onPageScrolled pass position + 1 on the
     * last page. instantiateItem hands back the fragment the adapter already holds, or builds one
     * through getItem, and in either case it refreshes the fragmentCache entry. reload is passed
     * through to setCaptionsVisible.
     */
    private void refreshPage(int i, boolean captionsEnabled, boolean reload) {
        if ((i >= 0) && (i < this.pagerAdapter.getCount())) {
            PhotoViewerFragment viewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, i);
            if (viewerFragment != null) {
                viewerFragment.setCaptionsVisible(captionsEnabled, reload);
            }
        }
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. Any IOException is printed and
     * rethrown to the caller. The finally block closes the input first and then the output, and
     * closing the buffered output flushes its last bytes, so an error at that point is also
     * thrown.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetfd, File file) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;

        try {

            byte[] buffer = new byte[8192];
            int length;

            inStream = new BufferedInputStream(assetfd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(file));
            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {

            try {

                if (inStream != null)
                    inStream.close();
                if (outStream != null)
                    outStream.close();

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument.
     */
    private void showPermissionRationale(String m, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);
        builder.setMessage(m);
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.setNegativeButton(android.R.string.cancel, listener);
        builder.create().show();
    }

    /**
     * Copies the asset into the app's internal files directory under a name made of the current
     * millisecond time plus the asset's extension, such as <millis>.jpg. It then returns a SEND
     * intent that carries the file's Uri in EXTRA_STREAM with a read grant. It returns null when
     * sharing is off, the asset path is empty, or anything in the copy or the Uri lookup throws.
     * The copies are not deleted in this code.
     */
    private Intent createShareIntent(int n) {
        if (this.shareEnabled) {

            Intent intent;

            intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");

            String assetName = this.getPhotoAssetPath(n);
            if (assetName != "") {

                String ext = assetName.substring(assetName.lastIndexOf("."));
                String outFileName = System.currentTimeMillis() + ext;
                File filesDir = this.getFilesDir();
                File fileZoom = new File(filesDir, outFileName);
                try (InputStream iStream = this.getAssets().open(assetName); FileOutputStream out = new FileOutputStream(fileZoom)) {
                    byte[] buffer = new byte[1024];
                    int count;
                    // The loop also stops on a read of 0 bytes, not only at end of stream.
                    while ((count = iStream.read(buffer, 0, 1024)) > 0) {
                        out.write(buffer, 0, count);
                    }

                    String authority = this.getPackageName() + ".provider";
                    // getUriForFile resolves the file against the provider registered under the
                    // authority formed from the package name plus ".provider".
                    Uri fileUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), authority, fileZoom);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);

                    return intent;
                } catch (Exception e) {
                    return null;
                }
            }

            return null;
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using. It returns null when sharing is off
     * or no intent could be built, and both callers check for null before starting the activity.
     */
    private Intent createShareChooser(int n) {
        Intent result = null;

        if (this.shareEnabled) {
            Intent intent = this.createShareIntent(n);
            if (intent != null) {
                result = Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }

        return result;
    }

    /**
     * Maps a page index to "Photogallery_1615865384_a4ddab6367/gallery_1/<entry>" using the same
     * photo_files array that getCount counts; for example, index 0 with entry "a.jpg" gives
     * ".../gallery_1/a.jpg". An index out of range or a blank entry yields "", which every caller
     * tests for.
     */
    private String getPhotoAssetPath(int index) {

        String[] photo_files_array = this.getResources().getStringArray(R.array.Photogallery_1615865384_a4ddab6367_photo_files);
        String assetPath = "";

        if ((index >= 0) && (index < photo_files_array.length)) {
            String assetFileName = photo_files_array[index];
            if (!"".equals(assetFileName)) {
                assetPath = "Photogallery_1615865384_a4ddab6367/gallery_1/" + assetFileName;
            }
        }

        return assetPath;
    }

    private void setWallpaper(int photoIndex) {
        if (this.wallpaperEnabled) {

            // From API 9, or when WallpaperHelper reports chooser support, the photo is offered to
            // other apps through setWallpaperViaIntent. Otherwise the asset is streamed straight
            // into WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsChooser()) {

                this.setWallpaperViaIntent(photoIndex);
            } else { // pre API 9

                String assetName = this.getPhotoAssetPath(photoIndex);
                if (assetName != "") {
                    try {
                        // The flag is raised before setStream so that the broadcast setStream
                        // causes finds it set.
                        this.wallpaperPending = true;
                        try (InputStream is = this.getResources().getAssets().open(assetName)) {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(is);
                        }
                        this.getActivityTitleForAnalytics();

                    } catch (IOException e) {

                        // Clearing the flag on failure stops a later, unrelated wallpaper change
                        // from showing the success toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo with forWallpaper equal to wallpaperEnabled, which is true inside this
     * branch, so the file is named "wallpaper…". It then resolves a MediaStore Uri and offers ACTION_ATTACH_DATA
     * through a chooser. If no activity handles that, it falls back to WallpaperHelper's custom
     * chooser or to a direct WallpaperManager write.
     */
    private void setWallpaperViaIntent(int index) {
        if (this.wallpaperEnabled) {

            String assetFileName = getPhotoAssetPath(index);
            if (assetFileName != "") {
                Uri outFileUri = this.exportPhotoToPictures(index, this.wallpaperEnabled);
                // The exported file's path is turned into a content Uri from MediaStore, which the
                // apps offered by the chooser receive instead of a file path.
                Uri contentFileUri = Photogallery_1615865384_a4ddab6367_Content.getMediaStoreUri(this, new File(outFileUri.getPath()));
                if (contentFileUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(contentFileUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // Grants read and write access on the content Uri to whichever app the user
                    // picks.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    String set_as_chooser_title = getString(R.string.set_as_chooser_title);
                    Intent chooserIntent = Intent.createChooser(setAsIntent, set_as_chooser_title);

                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    this.getActivityTitleForAnalytics();

                    try {

                        this.startActivity(chooserIntent);

                    } catch (ActivityNotFoundException e) {
                        // This branch runs only when no activity accepts the chooser intent.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        }
                        else {
                            // no chooser available: set the wallpaper directly
                            try {
                                // Same direct write as the older-API branch of setWallpaper,
                                // including the same flag handling around setStream.
                                if (assetFileName != "") {
                                    this.wallpaperPending = true;
                                    try (InputStream is = this.getResources().getAssets().open(assetFileName)) {
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(is);
                                    }
                                    this.getActivityTitleForAnalytics();
                                }
                            } catch (IOException exc) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException exc) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives every WALLPAPER_CHANGED broadcast but reacts only while wallpaperPending is set,
     * then clears it, so one direct write gives at most one toast.
     */
    private class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Photogallery_1615865384_a4ddab6367_Content.this.wallpaperPending) {

                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1615865384_a4ddab6367_Content.this.wallpaperPending = false;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int n) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // While a drag is in progress, the page on the left (position) and the page coming into
        // view (position + 1) both get the current caption state without a reload. refreshPage
        // drops position + 1 when it is past the last page.
        this.refreshPage(position, this.captionState, false);
        this.refreshPage(position + 1, this.captionState, false);
    }

    /**
     * Clears viewPager.activeView, then refreshes page n without reloading.
     */
    @Override
    public void onPageSelected(int n) {
        this.viewPager.activeView = null;
        this.refreshPage(n, this.captionState, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1615865384_a4ddab6367_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // The two Unpinned styles map to their Pinned counterparts, and any other style id passes
        // through unchanged.
        int layoutId = super.getDetailOverridesResId();

        int result = layoutId;

        if (layoutId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (layoutId == R.style.DetailOverrides_UnpinnedNoImage)
            result = R.style.DetailOverrides_PinnedNoImage;

        return result;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the "material" key.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Dispatches on the group ids that onCreateContextMenu assigns: 1 for wallpaper and 3 for
        // share. Group 2 is consumed with no action, and every other group goes to the superclass.
        // The wallpaper action goes through the permission check first.
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        this.ensureStoragePermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (this.shareEnabled) {
                        Intent shareChooser = this.createShareChooser(currentItem);
                        if (shareChooser != null) {
                            this.startActivity(shareChooser);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setToolbarTitle(R.string.Photogallery_1615865384_a4ddab6367_activity_title);

        // Restoring captionState before the adapter is created means the first fragments built by
        // getItem already show the right caption state.
        this.captionState = (savedInstanceState != null)
                ? savedInstanceState.getBoolean("CaptionState", true)
                : this.captionsEnabled;

        this.imageCache = ImageCache.getInstance(this);

        IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Balanced by unregisterReceiver in onDestroy.
        this.registerReceiver(this.wallpaperReceiver, wallpaperFilter);

        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = (PhotoViewPager)this.findViewById(R.id.pager);
        // 16 dp becomes 32 px at density 2.0.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics());
        this.viewPager.setPageMargin(pageMargin);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);

        if (this.restorePosition) {
            int position = -1;

            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                // -1 is the default when the extra is absent, and the check below then leaves the
                // pager on page 0.
                position = extras.getInt("index_position", -1);
            }

            if (position != -1) {
                // false jumps straight to the page with no scroll animation.
                this.viewPager.setCurrentItem(position, false);
            }
        }

        LinearLayout lytAd = (LinearLayout)this.findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same load into the same layout.
        AdLoader.loadAd(this, lytAd, AdPlacement.CONTENT);
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (this.wallpaperEnabled) {
            // The group ids 1 and 3 are what onContextItemSelected switches on. Every item id is
            // 0, so the group id alone identifies the action.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Removes the items for disabled features from the inflated menu, so
            // onOptionsItemSelected can handle set_as_wallpaper without checking wallpaperEnabled
            // again.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.shareEnabled) {
            // The share item is added at runtime with id R.id.share, and always shown in the toolbar.
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout lytAd = (LinearLayout)this.findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, lytAd, AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions: {
                // Flips the caption state, then reloads the current page with reload set to true.
                // It then pushes the new state, without a reload, to every other page whose
                // fragment is still reachable through fragmentCache. For example, with 5 pages and
                // page 2 current, page 2 is reloaded, and pages 0, 1, 3 and 4 are updated only if
                // their weak references are still live.
                this.captionState = !this.captionState;
                int currentItem = this.viewPager.getCurrentItem();
                this.refreshPage(currentItem, this.captionState, true);

                for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fRef = this.pagerAdapter.fragmentCache.get(i);
                    if (fRef != null) {
                        fragment = fRef.get();
                    }
                    PhotoViewerFragment viewerFragment = (PhotoViewerFragment)fragment;
                    if ((i != currentItem) && (viewerFragment != null)) {
                        viewerFragment.setCaptionsVisible(this.captionState, false);
                    }
                }

                return true;
            }
            case R.id.share: {

                Intent shareChooser = this.createShareChooser(this.viewPager.getCurrentItem());
                if (shareChooser != null) {
                    this.startActivity(shareChooser);
                }
                return true;
            }
            case R.id.set_as_wallpaper: {

                this.ensureStoragePermission();

                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The wallpaper is set for the page that is current when the answer arrives,
                    // which may differ from the page current when the request was made.
                    this.setWallpaper(this.viewPager.getCurrentItem());
                }

                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            // captionState is set before the superclass restores state, and it defaults to true
            // when the key is missing.
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {

            // The same "CaptionState" key is read back in onCreate and in onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        // onCreate casts R.id.pager to PhotoViewPager and R.id.contentAdLayout to LinearLayout
        // from this layout.
        this.setContentView(R.layout.photo_main);
    }


    /**
     * Builds one PhotoViewerFragment per photo and records each fragment it hands out in
     * fragmentCache. The activity can then reach live pages through that map without keeping them
     * from being collected.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Keys are page positions and values are weak references. destroyItem clears a reference
         * but leaves its key, so entries may return null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            this.fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fRef = this.fragmentCache.get(position);
            if (fRef != null) {
                fRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // Re-reads the resource array on each call, so the count always matches what getItem
            // and getPhotoAssetPath index into.
            return Photogallery_1615865384_a4ddab6367_Content.this.getResources().getStringArray(R.array.Photogallery_1615865384_a4ddab6367_photo_files).length;
        }

        @Override
        public final Fragment getItem(int n) {
            // Indexes the titles and captions arrays with the same n as photo_files, so it relies
            // on those arrays being at least as long. Unlike getPhotoAssetPath, it builds a path
            // even for a blank file entry.
            Resources res;
            PhotoViewerFragment result = null;
            if ((res = Photogallery_1615865384_a4ddab6367_Content.this.getResources()) != null) {
                String[] photo_files = res.getStringArray(R.array.Photogallery_1615865384_a4ddab6367_photo_files);
                String[] photo_titles = res.getStringArray(R.array.Photogallery_1615865384_a4ddab6367_photo_titles);
                String[] photo_captions = res.getStringArray(R.array.Photogallery_1615865384_a4ddab6367_photo_captions);
                if (!((photo_files == null) || (photo_titles == null) || (photo_captions == null))) {
                    String assetPath = "Photogallery_1615865384_a4ddab6367/gallery_1/" + photo_files[n];
                    String title = photo_titles[n];
                    String caption = photo_captions[n];
                    result = PhotoViewerFragment.newInstance(assetPath, title, caption, Photogallery_1615865384_a4ddab6367_Content.this.captionState, Photogallery_1615865384_a4ddab6367_Content.this.imageCache);
                }
            }
            return result;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Any previous weak reference for this position is cleared and replaced, so the map
            // always points at the most recently instantiated fragment.
            Object fragment = super.instantiateItem(container, position);

            if (fragment != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;

                WeakReference<Fragment> fRef = this.fragmentCache.get(position);
                if (fRef != null)
                    fRef.clear();

                fRef = new WeakReference<Fragment>(photoFragment);
                this.fragmentCache.put(position, fRef);
            }
            return fragment;
        }
    }
}
