/*
 * Shows the photos bundled as app assets in a swipeable ViewPager, and lets the user toggle
 * captions, share a photo or set it as wallpaper. Photo file names come from a string-array
 * resource and are joined to a fixed asset folder. The pager adapter builds one viewer fragment
 * per page and keeps weak references to them, so the caption toggle can reach pages already
 * created. A wallpaper request passes a storage permission check (request code 2) and then either
 * streams the asset into WallpaperManager or exports it to the public Pictures folder for an
 * "attach data" chooser. A receiver, registered in onCreate and unregistered in onDestroy, toasts
 * success after a change this activity started.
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
import android.content.res.AssetManager;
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
import android.view.MenuInflater;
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

public class Photogallery_1615865391_212f5e73b1_Content extends AndromoActivity implements
        ViewPager.OnPageChangeListener {

    /* package */ Photogallery_1615865391_212f5e73b1_Content.PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * Always true here, so onCreate always honours an "index_position" extra when one is present.
     */
    private boolean restorePosition = true;
    /**
     * Fixed when the activity is constructed, as the inverse of FeatureFlags.isWallpaperDisabled().
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Gates the share context item, the share action and both share intent builders; nothing in
     * this class changes it.
     */
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new Photogallery_1615865391_212f5e73b1_Content.WallpaperChangeReceiver();
    /**
     * Set to true just before a direct WallpaperManager.setStream and cleared on IOException or by
     * the receiver, so the success toast follows only a change this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initializers run in declaration order, so captionsEnabled already holds true here;
     * onCreate then replaces this with any saved state.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Stays null until onCreate, which runs before the adapter creates any fragment, and is then
     * handed to every fragment that getItem builds.
     */
    private ImageCache imageCache = null;
    /**
     * ensureStoragePermission sets this to 2, and onRequestPermissionsResult matches the literal
     * 2, so the two values must stay equal.
     */
    private int storagePermissionRequestCode;
    /**
     * Static, so a single helper is shared by every instance of this activity.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    private Uri exportPhotoToPictures(int currentPhotoIndex, boolean fromWallpaperOption) {
        String sourceAssetPath = null;
        sourceAssetPath = getPhotoAssetPath(currentPhotoIndex);
        if (sourceAssetPath != "") {
            Uri photoUri = Uri.parse(sourceAssetPath);
            Uri insertedUri = null;
            if (photoUri != null) {
                final String lastPathSegment = photoUri.getLastPathSegment();
                String filePrefix;
                // Extension including the dot, taken after the last dot, e.g. ".jpg" from
                // "beach.jpg".
                String fileSuffix = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (fromWallpaperOption) {
                    filePrefix = "wallpaper";
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        filePrefix = "wallpaper";
                        fileSuffix = ".jpg";
                    } else {
                        fileSuffix = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        filePrefix = "wallpaper";
                    }
                } else {
                    filePrefix = lastPathSegment;
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        filePrefix = "image";
                        fileSuffix = ".jpg";
                    }
                }
                File dir = null;
                // API 8 and later ask the platform for the public Pictures directory; older builds
                // assemble the same path from the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Car Tesla");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Car Tesla");
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String filesDir = dir.getAbsolutePath();
                if (filesDir != null) {
                    filesDir = uniqueFileUrl(filesDir, filePrefix, fileSuffix);
                }
                File file = null;
                if (filesDir != null) {
                    insertedUri = Uri.parse(filesDir);
                    if (insertedUri != null) {
                        file = new File(insertedUri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the APK; otherwise
                        // it throws IOException, which the handler below catches.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(sourceAssetPath);
                        copyAssetToFile(assetFileDescriptor, file);
                        // Update media scanner
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertedUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written copy after a failed copy.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return insertedUri;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path. For an
     * existing row with _ID 42 it returns EXTERNAL_CONTENT_URI with "/42" appended. If there is no
     * row but the file exists, it inserts one and returns the insert result. If the file does not
     * exist either, it returns null. The cursor is closed in finally on every path.
     */
    private static Uri getMediaStoreUri(Context targetContext, File imageLocation) {
        final String imagePath = imageLocation.getAbsolutePath();
        Cursor cursor = targetContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Images.Media._ID
        }, MediaStore.Images.Media.DATA + "=? ",
                new String[] {
                        imagePath
                }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageLocation.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);

                return targetContext.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileUrl(String path, String namePrefix, String nameSuffix) {
        int cnt = 0;
        String name = namePrefix + nameSuffix;
        File file = new File(path, name);
        while(file.exists()) {
            cnt++;
            name = namePrefix + cnt + nameSuffix;
            file = new File(path, name);
        }
        return "file://" + path + File.separator + name;
    }

    /**
     * If write storage permission is already granted, it applies the current page as wallpaper
     * right away. Otherwise it requests the permission, after a rationale dialog when the system
     * asks for one, and returns. The grant result arrives in onRequestPermissionsResult, which
     * then applies the wallpaper.
     */
    private void ensureStoragePermission() {
        storagePermissionRequestCode = 2;
        int isGranted = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isGranted != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (shouldShow) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Both dialog buttons share this listener; only the positive button
                        // requests the permission, and cancel just dismisses the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1615865391_212f5e73b1_Content.this, new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, storagePermissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);
            }

            return;
        }

        // Save and apply to wallpaper in one go
        applyWallpaper(pager.getCurrentItem());
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int offsetPixels) {
        // Apply the current caption state to the current page and the one after it
        updateFragment(i, captionsShown, false);
        // During a scroll, i is the left-hand page and i + 1 is the page coming in; on the last
        // page i + 1 is out of range and updateFragment ignores it.
        updateFragment(i + 1, captionsShown, false);
    }

    /**
     * instantiateItem on a FragmentStatePagerAdapter returns the existing fragment for that
     * position or creates one. So this call can build the page, and it also refreshes its entry in
     * fragmentRefs. Indices outside 0..count-1 are ignored.
     */
    private void updateFragment(int fragmentIndex, boolean toggleOverlay, boolean notifyDataChanged) {
        if (fragmentIndex >= 0 && fragmentIndex < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, fragmentIndex);
            if (fragment != null) {
                fragment.setCaptionsVisible(toggleOverlay, notifyDataChanged);
            }
        }
    }

    /**
     * Copies the asset in 8 KiB chunks until read returns -1. Any IOException is logged and
     * rethrown to the caller. Both streams are closed in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File outputFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[1024 * 8];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

            for (int n = 0; (n = inputStream.read(buffer)) != -1; ) {
                outputStream.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the BufferedOutputStream flushes the last partial buffer, so the
                    // file is complete only after this close.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onPageSelected(int i) {
        pager.activeView = null;

        // Ensure the newly-centred fragment has been instantiated, and apply the current caption state
        updateFragment(i, captionsShown, false);
    }

    /**
     * Both buttons use the same listener; it tells them apart by the which argument.
     */
    private void showPermissionRationale(String rationaleString, DialogInterface.OnClickListener permissionListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(rationaleString);
        builder.setPositiveButton(android.R.string.ok, permissionListener);
        builder.setNegativeButton(android.R.string.cancel, permissionListener);
        builder.create().show();
    }

    /**
     * Copies the asset into the app's private files directory, named with the current epoch
     * milliseconds plus the original extension, such as "<millis>.png". It then wraps the copy in
     * a content URI for the package's ".provider" authority and puts it in an ACTION_SEND intent
     * with a read grant. Any exception during the copy or URI lookup makes it return null, as do
     * sharing being off or an empty asset path.
     */
    private Intent buildShareIntent(int currentPhotoIndex) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String sourceAssetPath = getPhotoAssetPath(currentPhotoIndex);
            if (sourceAssetPath != "") {
                String fileSuffix = sourceAssetPath.substring(sourceAssetPath.lastIndexOf("."));
                String fileName = String.valueOf(System.currentTimeMillis()) + fileSuffix;
                File file = new File(getFilesDir(), fileName);

                try (InputStream inputStream = getAssets().open(sourceAssetPath); FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];

                    while (true) {
                        int bytesRead = inputStream.read(buffer, 0, buffer.length);
                        // End of stream is -1; a zero-length read also ends the loop.
                        if (bytesRead <= 0) {
                            break;
                        }

                        fileOutputStream.write(buffer, 0, bytesRead);
                    }

                    Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);

                    // Grant permission to any app that can handle this intent
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Put the URI of the image in the intent.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                    return shareIntent;
                } catch (Exception e) {

                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using; returns null whenever
     * buildShareIntent does, and callers then start nothing.
     */
    private Intent createShareChooser(int currentPhotoIndex) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(currentPhotoIndex);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns "" for an index outside the array or an empty entry. Otherwise it returns the
     * gallery asset folder plus the file name, e.g. index 0 with entry "a.jpg" gives
     * ".../gallery_5/a.jpg". Callers test the result against "" before using it.
     */
    private String getPhotoAssetPath(int currentPhotoIndex) {
        // Resolve path to current photo
        String sourceAssetPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1615865391_212f5e73b1_photo_files);
        if (currentPhotoIndex >= 0 && currentPhotoIndex < photoFiles.length) {
            String filename = photoFiles[currentPhotoIndex];
            if (!"".equals(filename)) {
                sourceAssetPath = "Photogallery_1615865391_212f5e73b1/gallery_5/" + filename;
            }
        }
        return sourceAssetPath;
    }

    /**
     * Does nothing when wallpaper is disabled. Only on builds before GINGERBREAD where
     * WallpaperHelper.supportsChooser() is false does it stream the asset straight into
     * WallpaperManager. Every other case goes through setAsWallpaperIntent.
     */
    @SuppressWarnings("deprecation")
    private void applyWallpaper(int currentPhotoIndex) {
        if (wallpaperEnabled) {
            boolean useChooser = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
                useChooser = false;
            }

            if (!useChooser) {
                String sourceAssetPath = null;
                sourceAssetPath = getPhotoAssetPath(currentPhotoIndex);
                if (sourceAssetPath != "") {
                    // Set the wallpaper directly from the asset stream
                    try {
                        // Set before setStream so the receiver shows the success toast when the
                        // wallpaper-changed broadcast arrives.
                        wallpaperPending = true;
                        AssetManager assetManager = getResources().getAssets();
                        try (InputStream photoStream = assetManager.open(sourceAssetPath)) {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(photoStream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }

                return;
            }

            setAsWallpaperIntent(currentPhotoIndex);
        }
    }

    /**
     * Exports a "wallpaper" copy of the photo and gets or creates its MediaStore row. It then
     * opens an ACTION_ATTACH_DATA chooser for that content URI, with read and write grants. If
     * getMediaStoreUri returns null, nothing further happens. When no activity can handle the
     * chooser, it shows WallpaperHelper's fallback if there is one, else streams the asset into
     * WallpaperManager directly.
     */
    private void setAsWallpaperIntent(int currentPhotoIndex) {
        if (wallpaperEnabled) {
            String sourceAssetPath = null;
            sourceAssetPath = getPhotoAssetPath(currentPhotoIndex);
            if (sourceAssetPath != "") {
                // wallpaperEnabled is true inside this branch, so the export always uses the
                // "wallpaper" file name.
                Uri photoUri = exportPhotoToPictures(currentPhotoIndex, wallpaperEnabled);
                File imageLocation = new File(photoUri.getPath());

                Uri contentUri = getMediaStoreUri(this, imageLocation);
                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start outside this activity's task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }

                        // No app handles the chooser, so set the wallpaper directly from the asset
                        try {
                            if (sourceAssetPath != "") {
                                try {
                                    wallpaperPending = true;
                                    AssetManager assetManager = getResources().getAssets();
                                    try (InputStream photoStream = assetManager.open(sourceAssetPath)) {
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(photoStream);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException ioEx) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {

                        }
                    }
                }
            }
        }
    }

    /**
     * An inner class, so it reads and clears the activity's wallpaperPending. Clearing it after
     * the toast means later wallpaper-changed broadcasts, from this app or any other, show
     * nothing.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * getItem maps a page position to a new viewer fragment, and getCount follows the length of
     * the photo_files array. fragmentRefs records the last fragment instantiated at each position,
     * so the caption toggle can reach live pages without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by page position; entries are only cleared, never removed, so get() returns null
         * for pages that have since been destroyed.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds the fragment from the files, titles and captions arrays at the same position, so
         * titles and captions must be at least as long as files. It passes the current
         * captionsShown, so newly built pages match the toggle.
         */
        @Override
        public Fragment getItem(int position) {
            Resources resources = getResources();
            Fragment fragment = null;
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1615865391_212f5e73b1_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1615865391_212f5e73b1_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1615865391_212f5e73b1_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null)
                    fragment = PhotoViewerFragment.newInstance("Photogallery_1615865391_212f5e73b1/gallery_5/" + photoFiles[position],
                            photoTitles[position], photoCaptions[position],
                            captionsShown, imageCache);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // The array is read from resources on every call; the page count is its length.
            return getResources().getStringArray(R.array.Photogallery_1615865391_212f5e73b1_photo_files).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Keep a weak reference to each instantiated fragment
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                // Clean up any old WeakReference data
                Fragment photoViewerFragment = (PhotoViewerFragment)fragment;
                // Any reference from an earlier instance at this position is cleared before the
                // new one replaces it.
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the weak reference is cleared; the map key stays, and onOptionsItemSelected
            // skips it because get() then returns null.
            super.destroyItem(container, position, object);

            // Clean up any old WeakReference data
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

    } // end of PhotoPagerAdapter class

    @Override
    protected String getActivityTitleForAnalytics() {
        return getResources().getString(R.string.Photogallery_1615865391_212f5e73b1_activity_title);
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Maps the two unpinned detail styles to their pinned versions, e.g.
     * DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage; any other style is
     * returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId  == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else {
            if (detailOverridesResId  == R.style.DetailOverrides_UnpinnedNoImage) {
                detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
            }
        }

        return detailOverridesResId;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * captionsShown and imageCache are set before the adapter exists, because getItem reads both
     * when the pager first builds its pages. The receiver registered here is unregistered in
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the toolbar title
        setToolbarTitle(R.string.Photogallery_1615865391_212f5e73b1_activity_title);

        // Restore the caption state and create the image cache
        captionsShown = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        imageCache = ImageCache.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new Photogallery_1615865391_212f5e73b1_Content.PhotoPagerAdapter(getSupportFragmentManager());

        // Set up ViewPager to handle user swipes
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts a 16dp page gap to pixels for this screen, e.g. 32px at density 2.0.
        int pageMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMarginPx);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // Jump to the requested slide, if any
        if (restorePosition) {
            Bundle extras = getIntent().getExtras();
            int pagePosition = -1;

            if (extras != null)
                pagePosition = extras.getInt("index_position", pagePosition);

            // -1 means no start position was supplied; otherwise the pager jumps there without a
            // scroll animation.
            if (pagePosition != -1)
                pager.setCurrentItem(pagePosition, false);
        }

        // Loads a medium-rectangle ad into the content layout; onDelayedAdLoad repeats this for
        // the same layout.
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdPlacement.MEDIUM_RECTANGLE);
    }

    /**
     * Items are told apart by group id (1 for wallpaper, 3 for share), not by item id, which is 0
     * for both; onContextItemSelected switches on these group ids.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the captions and wallpaper items from the inflated menu when those features are off.
     * It then adds the share item in code under R.id.share, always shown as a toolbar action with
     * the share icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu resource file into the provided Menu object
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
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
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdPlacement.MEDIUM_RECTANGLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Acts on the page currently centred in the pager. Group 1 starts the permission-checked
     * wallpaper flow and group 3 starts the share chooser; both return true, as does group 2,
     * which does nothing. Any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int selectedImageIndex = pager.getCurrentItem();
        if (selectedImageIndex != -1) {
            switch (item.getGroupId()) {
                case 1: // Set as Wallpaper
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3: // Share
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(selectedImageIndex);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * The captions toggle flips captionsShown and updates the current page with notifyDataChanged
     * true. It then updates every other page still held in fragmentRefs without that notification.
     * Pages with a cleared or missing reference are skipped; they get the new state from getItem,
     * or from updateFragment on the next scroll.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.captions:
                // Toggle the captions displayed on-screen
                captionsShown = !captionsShown;
                // Immediately update the current page
                int pagerIndex = pager.getCurrentItem();
                updateFragment(pagerIndex, captionsShown, true);
                // Update all other cached pages
                for(int i=0; i<pagerAdapter.getCount(); i++) {
                    Fragment f = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        Fragment fragment = ref.get();
                        if (fragment != null)
                            f = fragment;
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment)f;
                    if (i != pagerIndex && fragment != null) {
                        fragment.setCaptionsVisible(captionsShown, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // The options-menu wallpaper item uses the same permission-checked path as the
                // context menu.
                ensureStoragePermission();
                return true;
            case R.id.share:
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Code 2 matches both request paths in ensureStoragePermission. A cancelled request leaves
     * grantResults empty, and then nothing is applied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Save and apply to wallpaper in one go
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * The missing-key default is true. This runs after onCreate, so it rewrites captionsShown with
     * the same saved value read there.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Restore our caption toggle state
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save our caption toggle
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under "CaptionState", the key that both onCreate and onRestoreInstanceState
            // read back.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

}
