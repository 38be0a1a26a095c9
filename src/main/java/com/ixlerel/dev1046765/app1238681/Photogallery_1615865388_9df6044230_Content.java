/*
 * Shows a swipeable gallery of bundled asset images and lets the user toggle captions, share the
 * current photo or set it as wallpaper. A pager adapter builds one viewer fragment per entry of
 * three parallel string arrays (files, titles, captions) and keeps weak references to the
 * fragments it instantiates, so a caption toggle can reach pages that are already alive. Sharing
 * copies the asset into private storage and hands it out through a file provider URI. Setting
 * wallpaper first passes a storage permission check. It then either streams the asset straight
 * into the wallpaper manager, or copies it to a public Pictures subfolder, registers it with the
 * media store and offers an attach-data chooser. A broadcast receiver registered in onCreate and
 * removed in onDestroy shows a toast after a wallpaper change this activity started directly.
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

public class Photogallery_1615865388_9df6044230_Content extends AndromoActivity
                                                 implements ViewPager.OnPageChangeListener {
    int selectedIndex = -1;
    /**
     * When true, onCreate jumps the pager to the page given by the "index_position" intent extra.
     */
    private boolean restorePosition = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu item, the wallpaper
     * context item and both wallpaper methods.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Starting caption visibility when there is no saved state; when false, the captions toggle is
     * also removed from the options menu.
     */
    private boolean captionsDefault = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct WallpaperManager stream, and cleared on failure or by the
     * receiver once it has toasted, so the success toast appears only for changes this activity
     * started.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Current caption state; it is saved under "CaptionState", passed to each new fragment from
     * getItem and pushed to live fragments on toggle and page changes.
     */
    private boolean captionsVisible = captionsDefault;
    private ImageCache imageCache = null;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Assigned 2 in ensureStoragePermission; onRequestPermissionsResult matches the literal 2, so
     * the two values must stay equal.
     */
    private int storageRequestCode;
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * Receives ACTION_WALLPAPER_CHANGED broadcasts, which also arrive for wallpaper changes made
     * elsewhere; the pending flag filters those out.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
            // default constructor
        }
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG)
                        .show();
                // Reset so a later, unrelated wallpaper change does not toast again.
                wallpaperSetPending = false;
            }
        }
    }
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps page position to the fragment last instantiated there; the references are weak so
         * fragments the state adapter drops can be collected, and entries are cleared rather than
         * removed, so a lookup may yield a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1615865388_9df6044230_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1615865388_9df6044230_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1615865388_9df6044230_photo_captions);
                if (photoFiles  != null
                        && photoTitles   != null
                        && photoCaptions != null) {
                    // The asset path uses the same folder prefix as getPhotoPath, so the viewer,
                    // sharing and wallpaper code all open the same asset.
                    String path = "Photogallery_1615865388_9df6044230/gallery_3/" + photoFiles[position];
                    String photoTitle = photoTitles[position];
                    String photoCaption = photoCaptions[position];
                    return PhotoViewerFragment.newInstance(path, photoTitle, photoCaption, captionsVisible, imageCache);
                }
            }
            return null;
        }
        @Override
        public final int getCount() {
            Resources res = getResources();
            // The page count comes from the files array alone.
            return res.getStringArray(R.array.Photogallery_1615865388_9df6044230_photo_files).length;
        }
        @Override
        public final Object instantiateItem (ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or creates
            // one through getItem; either way it is recorded below, which is also how
            // updateFragmentCaptions reaches a page's fragment.
            Object changedObject = super.instantiateItem(container, position);
            if (changedObject != null) {
                PhotoViewerFragment prevFragment = (PhotoViewerFragment) changedObject;
                WeakReference<Fragment> ref = fragmentRefs.get(Integer.valueOf(position));
                // The old reference for this position is cleared before being replaced, so no
                // stale weak reference stays reachable from the map.
                if (ref != null) ref.clear();
                fragmentRefs.put(Integer.valueOf(position), new WeakReference<Fragment>(prevFragment));
            }
            return changedObject;
        }
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // Only the reference is cleared; the key stays, and the caption loop in
            // onOptionsItemSelected skips it because get() then returns null.
            WeakReference<Fragment> ref = fragmentRefs.get(Integer.valueOf(position));
            if (ref != null) ref.clear();
        }
    }
    private Uri saveImageToPictures(int position, boolean asWallpaper) {
        String path = getPhotoPath(position);
        File dst = null;
        Uri dstUri = null;
        if (path != "") {
            AssetFileDescriptor afd;
            Uri srcUri = Uri.parse(path);
            if (srcUri != null) {
                String srcFilename = srcUri.getLastPathSegment();
                String dstFilename = "";
                // The extension is taken from the last dot, dot included, so "beach.png" gives
                // ".png".
                String dstFileType = srcFilename
                        .substring(srcFilename
                                .lastIndexOf("."));
                // For wallpaper the base name is always "wallpaper" with the source extension,
                // e.g. "beach.png" becomes wallpaper.png, or wallpaper1.png if that already
                // exists.
                if (asWallpaper) {
                    dstFilename = "wallpaper";
                    if (srcFilename != null
                            && !"".equals(srcFilename)) {
                        // use the same file type as source
                        dstFileType = srcFilename.substring(srcFilename
                                .lastIndexOf("."));
                    } else {
                        // set default filetype for wallpaper
                        dstFileType = ".jpg";
                    }
                }
                else {
                    dstFilename = "image";
                    if (srcFilename != null
                            && !"".equals(srcFilename)) {
                        // use the same filename
                        dstFilename = srcFilename;
                    } else {
                        // set default filetype
                        dstFileType = ".jpg";
                    }
                }
                // first save the image in Pictures directory
                File pathImages;
                // From FROYO on, the public Pictures directory comes from the platform API; older
                // releases build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pathImages = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Car Tesla");
                } else {
                    pathImages = new File(Environment
                            .getExternalStorageDirectory()
                            + File.separator
                            + "Pictures"
                            + File.separator
                            + "Car Tesla");
                }
                // Creates the folder tree the first time anything is saved there.
                if (!pathImages.exists()) {
                    pathImages.mkdirs();
                }
                String pathDstImages = pathImages.getAbsolutePath();

                if (pathDstImages != null) {
                    String dstUriStr = uniqueFileUri(pathDstImages, dstFilename, dstFileType);
                    if (dstUriStr != null) {
                        dstUri = Uri.parse(dstUriStr);
                        if (dstUri != null)
                            dst = new File(dstUri.getPath());
                    }
                }
                if (dst != null) {
                    try {
                        // openFd works only on assets stored uncompressed; for a compressed asset
                        // it throws an IOException, which ends in the catch below.
                        afd = getResources().getAssets().openFd(path);
                        copyAssetToFile(afd, dst);
                        // tell the media scanner about the new file so that it is immediately available to the user
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Deletes any partially written file so a failed copy does not leave a
                        // truncated image behind.
                        dst.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return dstUri;
    }
    /**
     * Finds the media store row whose DATA column equals the file's absolute path and builds its
     * content Uri from the row _ID; if there is no row and the file exists, it inserts one.
     * Otherwise it returns null.
     */
    private static Uri insertIntoMediaStore(Context context, File targetFile) {
        String filePath = targetFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] {MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA+"=? ",
                        new String[] {filePath}, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (targetFile.exists()) {
                ContentValues value = new ContentValues();
                value.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
            }
        }
        // The cursor is closed on both branches, after its row has been read.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }
    /**
     * Probes names until one does not exist: for "wallpaper" and ".jpg" it tries wallpaper.jpg,
     * then wallpaper1.jpg, wallpaper2.jpg and so on. It creates no file, so two calls made before
     * either file is written return the same name.
     */
    private static String uniqueFileUri (String filePath, String file, String extension) {
        File newFile = new File(filePath, file+extension);
        int fileNumber = 0;
        while (newFile.exists()) {
            fileNumber++;
            newFile = new File(filePath, file + fileNumber + extension);
        }
        return "file://" + filePath + File.separator + newFile.getName();
    }
    /**
     * Entry point for the set-wallpaper actions: if write access is already granted, it sets the
     * current page's wallpaper at once; otherwise it asks for the permission, first through a
     * rationale dialog when the platform advises one, and onRequestPermissionsResult continues
     * only on a grant.
     */
    private void ensureStoragePermission() {
        // set up permissions for storage access
        storageRequestCode = 2;
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK and Cancel share this callback, so only the positive button
                                // requests the permission; Cancel ends the flow with no wallpaper
                                // change.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1615865388_9df6044230_Content.this, new String [] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storageRequestCode);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storageRequestCode);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Out-of-range positions are ignored, which covers pos + 1 on the last page during a scroll;
     * in range, instantiateItem yields the adapter's fragment for the position and records it in
     * fragmentRefs.
     */
    private void updateFragmentCaptions(int pos, boolean show, boolean animate) {
        if (pos >= 0 && pos < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, pos);
            if (fragment != null) {
                fragment.setCaptionsVisible(show, animate);
            }
        }
    }
    /**
     * Copies the asset stream into the file through 8 KiB buffered streams; any read, write or
     * close failure is printed and rethrown to the caller, and both streams are closed in the
     * finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8*1024];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    /**
     * One listener handles both buttons; callers tell them apart by the which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener callback) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, callback)
                .setNegativeButton(android.R.string.cancel, callback)
                .create()
                .show();
    }

    /**
     * Copies the asset into the app's private files directory under the current time in
     * milliseconds plus the source extension (time 12345 and "a.jpg" give "12345.jpg"), then
     * attaches a file provider Uri with read permission granted to the receiving app; it returns
     * null when sharing is off, the path is empty or any step throws.
     */
    private Intent createShareIntent(int position) {
        Intent intent = null;
        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String path = getPhotoPath(position);

            if (path != "") {
                String fileType = path.substring(path.lastIndexOf("."));
                String filename = System.currentTimeMillis()+fileType;
                File file = new File(getFilesDir(), filename);
                // Try-with-resources closes both streams whether the copy succeeds or fails.
                try (InputStream inputStream = getAssets().open(path); FileOutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int size = 0;
                    while ((size = inputStream.read(buffer, 0, 1024)) > 0) {
                        outputStream.write(buffer, 0, size);
                    }
                    // The provider authority is the package name plus ".provider".
                    Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    return intent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
    /**
     * Wraps the share intent in a chooser titled from resources, or returns null so callers skip
     * startActivity.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent intent = createShareIntent(position);
            if (intent != null) {
                return Intent.createChooser(intent,
                        getString(R.string.share_using));
            }
        }
        return null;
    }
    /**
     * Returns the asset path for a position, or an empty string when the position is outside the
     * files array or its entry is blank; every caller checks for that empty result before opening
     * anything.
     */
    private String getPhotoPath(int position) {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1615865388_9df6044230_photo_files);
        // check bounds
        if (position >= 0
                && position < photoFiles.length) {
            if (!"".equals(photoFiles[position])) {
                path = "Photogallery_1615865388_9df6044230/gallery_3/" + photoFiles[position];
            }
        }
        return path;
    }
    /**
     * Streams the asset straight to the wallpaper manager only on releases before GINGERBREAD
     * without chooser support; in every other case it goes through the chooser path.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                    !WallpaperHelper.supportsChooser()) {
                String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        // set wallpaper directly from the asset stream
                        wallpaperSetPending = true;
                        try (InputStream in = getResources().getAssets().open(path)) {
                            WallpaperManager.getInstance(this).setStream(in);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(
                                this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
            else {
                setWallpaperWithChooser(position);
            }
        }
    }
    /**
     * Saves a copy named "wallpaper" into Pictures, registers it with the media store and offers
     * an ACTION_ATTACH_DATA chooser with read and write grants. If no activity can handle it, the
     * helper's fallback is shown when available; otherwise the asset is streamed directly, as in
     * setWallpaper.
     */
    private void setWallpaperWithChooser(int position) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(position);
            if (path == "") return;
            // set wallpaper with Intent (app chooser)
            Uri wallUri = saveImageToPictures(position, wallpaperEnabled);
            Uri dstUri = insertIntoMediaStore(this, new File(wallUri.getPath()));
            if (dstUri != null) {
                Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
                setAs.setDataAndType(dstUri, "image/*");
                setAs.putExtra("mimeType", "image/*");
                setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent intent = Intent.createChooser(setAs,
                        getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getActivityTitleForAnalytics();
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.hasFallback())
                        WallpaperHelper.showFallback(this);
                    else {
                        try {
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                try {
                                    // set wallpaper directly from the asset stream
                                    wallpaperSetPending = true;
                                    try (InputStream in = getResources().getAssets().open(photoPath)) {
                                        WallpaperManager.getInstance(this).setStream(in);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e2) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(
                                            this,
                                            R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        } catch (NullPointerException e2) {
                            // no-op
                        }
                    }
                }
            }
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores caption visibility under the same "CaptionState" key that onCreate and
        // onRestoreInstanceState read.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1615865388_9df6044230_activity_title);

        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;

        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts a 16 dp page gap to pixels, e.g. 32 px on a display with density 2.0.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (restorePosition) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A missing extra gives -1, which leaves the pager on its first page.
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                // Jumping without animation avoids scrolling through every page before the target.
                pager.setCurrentItem(position, false);
            }
        }
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

	@Override
    protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1615865388_9df6044230_activity_title);
	}

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }
	
	@Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
        
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsDefault)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
		if (shareEnabled) {
            MenuItem shareActionItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareActionItem != null) {
                shareActionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareActionItem.setIcon(R.drawable.ic_share_black_24dp);
            }
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) { 
		case R.id.captions:
			// Flips the state, animates the change on the visible page, then updates other live
			// fragments through their weak references without animation.
			captionsVisible = !captionsVisible;

			final int index = pager.getCurrentItem();
			updateFragmentCaptions(index, captionsVisible, true);

	        for (int i=0; i < pagerAdapter.getCount(); i++) {
	        	Fragment cached = null;
	        	// The int index is autoboxed to an Integer, matching the keys instantiateItem
	        	// stores.
	        	WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
	        	if (ref != null) {
	        		cached = ref.get();
	        	}
	        	PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
	        	if (i != index) {
	        		if (fragment != null) {
	                	fragment.setCaptionsVisible(captionsVisible, false);
	        		}
	        	}
	        }
			return true;
        case R.id.share:
            Intent shareIntent = createShareChooser(pager.getCurrentItem());
            if (shareIntent != null) {
                startActivity(shareIntent);
            }
            return true;
        case R.id.set_as_wallpaper:
            ensureStoragePermission();
            return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    // set wallpaper
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    // share photo
                    if (shareEnabled) {
                        Intent intent = createShareChooser(index);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }
	@Override
    public void onResume() {
		super.onResume();
	}
	
	@Override
    public void onPause() {
		super.onPause();		
	}	
	
	@Override
    public void onStart() {
		super.onStart();
	}
	
	@Override
    public void onStop() {
		super.onStop();		
	}

	@Override
    public void onDestroy()
    {
		super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    @Override
    protected int getDetailOverridesResId() {
    	int res_id = super.getDetailOverridesResId();
        if (res_id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
        	res_id = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (res_id == R.style.DetailOverrides_UnpinnedNoImage) {
        	res_id = R.style.DetailOverrides_PinnedNoImage;
        }
    	return res_id;
    }
    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
    	return navigationHelper.isParentReachable(this, "material");
    }

	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo )
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        String menuTitle = getString(R.string.photo_context_menu_title);
        menu.setHeaderTitle(menuTitle);
        if (wallpaperEnabled) {
            MenuItem setWallpaperMenuItem = menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            MenuItem sharePhotoMenuItem = menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the request code set by ensureStoragePermission; on a grant it resumes the
            // wallpaper flow for the current page, and a denial or empty result does nothing.
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int pos) {
    }

    @Override
    public final void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
        updateFragmentCaptions(pos, captionsVisible, false);
        updateFragmentCaptions(pos + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int pos) {
        pager.activeView = null;
        updateFragmentCaptions(pos, captionsVisible, false);
    }
}
