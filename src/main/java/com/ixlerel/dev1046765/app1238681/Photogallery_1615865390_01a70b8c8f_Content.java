/*
 * Shows a swipeable, full-screen gallery of photos bundled as app assets, each with a title and
 * caption, and lets the user toggle captions, share a photo or set it as wallpaper.
 * PhotoPagerAdapter builds one PhotoViewerFragment per entry of the photo-files string array and
 * keeps weak references to live fragments so caption changes can be pushed to them. Sharing copies
 * the asset into private app storage and exposes it through a file-provider URI. Setting wallpaper
 * first checks storage permission, then either exports the photo to public pictures and offers a
 * "set as" chooser, or streams it straight into WallpaperManager. A broadcast receiver registered
 * in onCreate and unregistered in onDestroy shows a success toast only when a direct set was
 * started here.
 */
package com.ixlerel.dev1046765.app1238681;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Photogallery_1615865390_01a70b8c8f_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    int selectedIndex = -1;

    /**
     * Static, so every instance of this activity shares it; it is used only to decide whether the
     * parent screen can be reached.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * Set to 2 before a permission request so the dialog callback passes the same code that
     * onRequestPermissionsResult handles in its case 2.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate jumps the pager to the "index_position" intent extra.
     */
    private boolean applyIntentIndex = true;

    /**
     * Read once from FeatureFlags; it gates the context menu entry, the options menu entry and
     * every wallpaper path below.
     */
    private boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private boolean canShare = true;
    /**
     * When false, the captions toggle is removed from the options menu; it also seeds captionState
     * on a fresh start.
     */
    private boolean captionsEnabled = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    /**
     * Raised just before a direct WallpaperManager write and lowered on failure or after the
     * toast, so the receiver reacts only to sets begun by this screen.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Both the adapter and the pager are created in onCreate; the menu, page and permission
     * callbacks rely on that having run.
     */
    PhotoPagerAdapter adapter;

    PhotoViewPager pager;

    /**
     * Field initializers run in declaration order, so this picks up captionsEnabled's value
     * (true); onCreate and onRestoreInstanceState then overwrite it.
     */
    private boolean captionState = captionsEnabled;

    /**
     * Obtained in onCreate and handed to each new PhotoViewerFragment.
     */
    private ImageCache imageCache = null;

    @Override
    protected boolean getHandleCustomWindowColor() {

        return false;
        
    } // method end

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1615865390_01a70b8c8f_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Parent reachability is delegated to the shared helper with the "material" style key.
        return navigationHelper.isParentReachable(this, "material");
    }

    /**
     *
     * Overrides toolbar state for this specific activity (detail activity).
     *
     * @return <code>true</code> if this particular activity is presented with
     * toolbar in mind.
     *
     */
    @Override
    protected boolean isToolbarEnabled() {

        return true;

    } // method end

    /**
     * 
     * @return Label used for tracking activities
     * 
     */
    @Override
    protected String getActivityTypeForAnalytics() {

        return "Photo";

    } // method end

    /**
     * 
     * Provides the content layout of this activity.
     * 
     */
    @Override
    protected void setContentView() {
        
        setContentView(R.layout.photo_main);
        
    } // method end

    @Override
    public void onPageScrollStateChanged(int state) {
        
    } // method end

    /**
     * While a swipe is in progress, both the current page and the one to its right can be on
     * screen, so both get the current caption state without animation.
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {


        applyCaptions(position, this.captionState, false);

        // On the last page, position + 1 equals getCount() and applyCaptions ignores it.
        applyCaptions(position + 1, captionState, false);

    } // method end

    /**
     * Out-of-range positions are skipped, so callers may pass neighbours blindly; for example,
     * with 3 photos, positions -1 and 3 do nothing.
     */
    private void applyCaptions(int position, boolean show, boolean animate) {

        if (position >= 0 && position < adapter.getCount()) {
        
            // instantiateItem returns the fragment the adapter already holds for this position, or
            // builds one through getItem; the adapter override also refreshes the weak reference
            // kept for the caption toggle.
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);

            if (fragment != null) {

                fragment.setCaptionsVisible(show, animate);
            
            } // if.
        
        } // if.

    } // method end

    @Override
    public void onPageSelected(final int position) {


        // The pager's activeView is dropped when a new page settles, before captions are applied
        // to that page.
        this.pager.activeView = null;

        applyCaptions(position, this.captionState, false);


    } // method end

    @Override
    protected boolean isDetailActivity() {

        return true;

    } // method end

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    } // method end

    /**
     * Group ids 1 (wallpaper) and 3 (share) match the branches in onContextItemSelected; each
     * entry is added only when its feature flag allows it.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (canSetWallpaper) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        if (canShare) menu.add(3, 0, 0, R.string.photo_context_menu_share);
        
    } // method end

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item always acts on the page currently shown, not on the view that opened the menu.
        int currentPosition = this.pager.getCurrentItem();

        if (currentPosition == -1) {
            
            return super.onContextItemSelected(item);
            
        } // if.

        // Group 1: set as wallpaper.
        if (item.getGroupId() == 1) {

            // The event is consumed even when wallpaper is disabled, so it never reaches the
            // superclass.
            if (canSetWallpaper) checkPermissionAndSetWallpaper();
            
            return true;
            
        } // if.

        // Group 2 is consumed without any action.
        if (item.getGroupId() == 2) {

            return true;
            
        } // if.

        // Group 3: share.
        if (item.getGroupId() == 3) {

            if (canShare) {

                Intent intent = createShareChooser(currentPosition);
                
                if (intent != null) startActivity(intent);

            } // if.
            
            return true;
            
        } // if.
        
        return super.onContextItemSelected(item);
        
    } // method end

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setToolbarTitle(R.string.Photogallery_1615865390_01a70b8c8f_activity_title);


        if (savedInstanceState != null) {

            // A state saved before recreation wins over the default; a missing key falls back to
            // showing captions.
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);

        } else {

            this.captionState = this.captionsEnabled;

        } // if.
        

        this.imageCache = ImageCache.getInstance(this);

        // Registered before any wallpaper action can run, so the success broadcast is not missed;
        // onDestroy unregisters it.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);

        // 16 dp is converted to device pixels for the gap between pages; at a density of 2.0 this
        // gives 32 px.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
        pager.setPageMargin(pixels);

        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        if (this.applyIntentIndex) {

            // Move to position from intent extras.            
            Intent intent = getIntent();
            // -1 stands for "no position given"; the pager then stays on its default or restored
            // page.
            int index = -1;            
            Bundle bundle = intent.getExtras();
            if (bundle != null) index = bundle.getInt("index_position", -1);
            // Passing false jumps straight to the photo instead of animating through the earlier
            // pages.
            if (index != -1) pager.setCurrentItem(index, false);

        } // if.

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);

    } // method end    

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and saves their state. The fragments
     * map keys weak references by position, so the caption toggle can reach live fragments without
     * keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragments = new HashMap();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        } // constructor

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The reference is cleared but the key is kept, so later lookups for this position
            // yield null instead of a stale fragment.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = this.fragments.get(position);
            if (weakReference != null) {

                weakReference.clear();

            } // if.

        } // method end

        /**
         * The string array is read on every call, so the page count always equals the number of
         * photo-file entries; the titles and captions arrays are indexed by the same position and
         * need at least as many entries.
         */
        @Override
        public int getCount() {

            Resources res = getResources();
            String[] photoFiles = res.getStringArray(R.array.Photogallery_1615865390_01a70b8c8f_photo_files);         
            return photoFiles.length;

        } // method end

        /**
         * A new fragment starts with the current captionState, so pages created after a toggle
         * already match the rest.
         */
        @Override
        public Fragment getItem(int position) {

            Resources res = getResources();
            
            if (res == null) {
                
                return null;
                
            } // if.

            String[] photoFiles = res.getStringArray(R.array.Photogallery_1615865390_01a70b8c8f_photo_files);
            String[] photoTitles = res.getStringArray(R.array.Photogallery_1615865390_01a70b8c8f_photo_titles);
            String[] photoCaptions = res.getStringArray(R.array.Photogallery_1615865390_01a70b8c8f_photo_captions);
            String title, caption;
            String file;

            if (photoFiles == null || photoTitles == null || photoCaptions == null) {

                return null;

            } // if.

            // Uses the same folder prefix as getPhotoAssetPath, so the viewer, share and wallpaper
            // paths all open the same asset.
            file = "Photogallery_1615865390_01a70b8c8f/gallery_4/" + photoFiles[position];

            title = photoTitles[position];
            caption = photoCaptions[position];

            return PhotoViewerFragment.newInstance(file, title, caption, captionState, imageCache);

        } // method end

        /**
         * super returns either a fragment restored by the FragmentManager or a new one from
         * getItem. Replacing the map entry here keeps it pointing at the instance that is actually
         * attached for this position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            Object object = super.instantiateItem(container, position);

            if (object != null) {

                PhotoViewerFragment f = (PhotoViewerFragment) object;
                WeakReference<Fragment> weakReference = this.fragments.get(position);
                if (weakReference != null) {

                    weakReference.clear();

                } // if.
                this.fragments.put(position, new WeakReference<Fragment>(f));

            } // if.

            return object;

        } // method end

    } // class end

   /**
     * 
     * Wallpaper has been set. Updates GUI.
     * 
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {

        /**
         * The wallpaper-changed broadcast arrives for any wallpaper change, including ones made by
         * a chooser app or another app; only the pending flag decides whether the toast appears.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (wallpaperSetPending) {

                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                wallpaperSetPending = false;

            } // if.

        } // method end

    } // class end

    /**
     * If permission is already held, the current page is set at once. Otherwise a rationale dialog
     * is shown when the system asks for one, and its OK button starts the request; failing that,
     * the request goes out directly. The grant arrives in onRequestPermissionsResult under code 2.
     */
    private void checkPermissionAndSetWallpaper() {

        this.permissionRequestCode = 2;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        // Cancel shares this listener, but its which value differs, so dismissing
                        // the dialog makes no request.
                        if (which == DialogInterface.BUTTON_POSITIVE) {

                            ActivityCompat.requestPermissions(Photogallery_1615865390_01a70b8c8f_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);

                        } // if.                                    

                    } // method

                });

            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);

            } // if-else.

        } else {

            setAsWallpaper(pager.getCurrentItem());

        } // if-else

    } // method end

    /**
     * A cancelled request delivers empty arrays, which the length check treats as a denial; a
     * denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 2:

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(this.pager.getCurrentItem());

                } // if.

                // Returning here keeps code 2 from also reaching the superclass, while other codes
                // fall through to it.
                return;

        } // switch.

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    } // method end

    /**
     * One listener serves both buttons and tells them apart by the which argument.
     */
    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {       

        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();

    } // method end

    /**
     * 
     * @param position Position of the photo in question in the photo pager.
     * 
     * @return A new photo send intent.
     * 
     */
    private Intent createShareIntent(int position) {

        // Copies the asset into the app's private files directory under a name made of the current
        // milliseconds plus the asset's extension, then wraps that file in a content URI from the
        // package's ".provider" authority with read access granted. Each share writes a new file.
        // Any exception during the copy leaves ok false, so the method returns null.
        if (!canShare) return null;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        boolean ok = false;

        String assetPath = getPhotoAssetPath(position);

        if (assetPath != "") {
            // The extension keeps its dot; for ".../gallery_4/photo.png" it is ".png".
            String ext = assetPath.substring(assetPath.lastIndexOf("."));
            String fileName = (System.currentTimeMillis()) + ext;
            File file = new File(getFilesDir(), fileName);
            try (InputStream inputStream = getAssets().open(assetPath); FileOutputStream fileOutputStream = new FileOutputStream(file)) {

                byte[] buffer = new byte[1024];
                int read;

                // Copies in 1 KB chunks until read reports end of stream (-1).
                while ((read = inputStream.read(buffer, 0, buffer.length)) > 0) {

                    fileOutputStream.write(buffer, 0, read);

                } // while.

                Uri u = FileProviderWrapper.getUriForFile(getApplicationContext(),
                        getPackageName() + ".provider", file);

                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, u);
                ok = true;

            } catch(Exception e) {                

            }

        }

        return ok ? shareIntent : null;

    } // method end

    /**
     * 
     * @param position Position of the photo in question in the photo pager.
     * 
     * @return An Activity Chooser able to send the current photo.
     * 
     */
    private Intent createShareChooser(int position) {

        // Wraps the send intent in a chooser titled with share_using; a null from
        // createShareIntent is passed on, and callers then skip startActivity.
        if (!canShare) return null;

        Intent intent = createShareIntent(position);

        if (intent != null) {

            intent = Intent.createChooser(intent,
                    getString(R.string.share_using));

            return intent;

        } // if.

        return null;

    } // method end

    /**
     * Returns "" when the position is outside the photo-files array or its entry is blank; callers
     * test for "" and skip the action. For example, position 5 with 3 files gives "".
     */
    private String getPhotoAssetPath(int position) {

        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1615865390_01a70b8c8f_photo_files);

        // Check if we have a photo...
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {

            path = "Photogallery_1615865390_01a70b8c8f/gallery_4/" + photoFiles[position];

        } // if.

        return path;

    } // method end

    private void setAsWallpaper(int position) {

        if (!canSetWallpaper) {

            return;

        } // if.

        // The chooser path is taken on API 9 and later, or when WallpaperHelper asks for it. Only
        // the else branch sets the wallpaper directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsChooser()) {

            setAsImage(position);

        } else {

            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                try {
                    // Raised before streaming, so the wallpaper-changed broadcast that the write
                    // triggers finds it set and shows the success toast.
                    wallpaperSetPending = true;
                    try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    }
                    getActivityTitleForAnalytics();

                } catch (IOException e) {

                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                } // catch.

            } // if.

        } // if-else.

    } // method

    /**
     * Exports the photo to public pictures, gets a MediaStore content URI for it, and offers an
     * ACTION_ATTACH_DATA chooser with read and write grants. If no activity can handle it, the
     * device-specific fallback from WallpaperHelper is shown, or else the asset is written to
     * WallpaperManager directly.
     */
    private void setAsImage(int position) {

        if (!canSetWallpaper) {

            return;

        } // if.

        String assetPath = getPhotoAssetPath(position);

        if (assetPath == "") {

            return;

        } // if.
        // canSetWallpaper is already known to be true here, so the export is named "wallpaper"
        // plus the asset's extension, with a counter added when the name is taken.
        Uri exportUri = exportPhoto(position, canSetWallpaper);
        // The file URI from exportPhoto is turned back into a path so it can be matched against or
        // inserted into MediaStore.
        Uri u = getMediaStoreUri(this, new File(exportUri.getPath()));

        if (u == null) {

            return;

        } // if.

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(u, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent = Intent.createChooser(intent,
                getString(R.string.set_as_chooser_title));
        // The chooser is started as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getActivityTitleForAnalytics();
        
        try {

            startActivity(intent);
            
        } catch (ActivityNotFoundException e) {

            // Reached only when no app on the device accepts ACTION_ATTACH_DATA.
            if (WallpaperHelper.hasFallback()) {

                // Hand over to the device-specific handler.
                WallpaperHelper.showFallback(this);

            } else {

                // Let's set wallpaper ourself silently...
                try {

                    if (assetPath != "") {
                        try {
                            // Raised before the write, as in setAsWallpaper, so the receiver shows
                            // the success toast.
                            wallpaperSetPending = true;
                            try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                WallpaperManager.getInstance(this).setStream(inputStream);
                            }
                            getActivityTitleForAnalytics();

                        } catch (IOException e2) {

                            wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                        } // catch.

                    } // if.

                } catch (NullPointerException exc) {


                } // catch.

            } // if-else.

        } // catch.

    } // method

    /**
     * Export the photo at <code>position</code> position to a file in the public
     * pictures directory.
     *
     * @param position Position of photo to export.
     * @param forSetAs Whether the exported photo is named "wallpaper".
     *
     * @return The file URI of the exported photo.
     *
     */
    private Uri exportPhoto(int position, boolean forSetAs) {

        // Copies the photo's asset into a subfolder of the public pictures directory. With
        // forSetAs the name is "wallpaper" plus the asset's extension, otherwise the asset's own
        // file name. Returns a file URI. A failed copy is logged, the partial file is deleted and
        // a failure toast is shown, and the URI is still returned.
        String assetPath = getPhotoAssetPath(position);
        if (assetPath == "") {

            return null;

        } // if.

        // The asset path is parsed only to take its last segment; ".../gallery_4/photo.jpg" gives
        // "photo.jpg" and then ".jpg".
        Uri u = Uri.parse(assetPath);

        if (u == null) {

            return null;

        } // if.

        String fileName = u.getLastPathSegment();
        String ext = fileName.substring(fileName.lastIndexOf("."));

        String targetFileName = "";
        String targetFileExt = "";

        // In set-as mode the base name is always "wallpaper"; otherwise the asset's own name is
        // used, or "image.jpg" when it is blank.
        if (forSetAs) {

            targetFileName = "wallpaper";

            if (fileName == null || "".equals(fileName)) {
                targetFileExt = ".jpg";

            } else {
                targetFileExt = fileName.substring(fileName.lastIndexOf("."));

            } // if-else.

        } else {

            if (fileName != null && !"".equals(fileName)) {
                targetFileName = fileName;
                targetFileExt = ext;

            } else {
                targetFileName = "image";
                targetFileExt = ".jpg";

            } // if-else.


        } // if-else.

        File appRootDirectory = null;

        // On API 8 and later the system's public pictures directory is used; older builds assemble
        // the same location under the external storage root. Both add a fixed subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){

            appRootDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), String.valueOf(File.separator + "Car Tesla"));

        } else {

            appRootDirectory = new File(Environment.getExternalStorageDirectory()+ File.separator + "Pictures" + File.separator + "Car Tesla");

        } // if-else.

        if (!appRootDirectory.exists()) {

            // Creates the subfolder and any missing parents on the first export.
            appRootDirectory.mkdirs();

        } // if.

        String appDirectory = appRootDirectory.getAbsolutePath();
        String uniqueFN = null;
        if (appDirectory != null) uniqueFN = uniqueFilePath(appDirectory, targetFileName, targetFileExt);

        Uri fileUri = null;
        if (uniqueFN != null) fileUri = Uri.parse(uniqueFN);

        File outFile = null;
        if (fileUri != null)  outFile = new File(fileUri.getPath());

        if (outFile != null) {
            try {
                // openFd works only for assets stored uncompressed in the package; otherwise it
                // throws IOException, which the catch below handles.
                copyAssetToFile(getResources().getAssets().openFd(assetPath), outFile);

                // Asks the media scanner to index the new file so gallery apps and the MediaStore
                // lookup can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        fileUri));

            } catch (IOException e) {

                e.printStackTrace();
                outFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

            } // try-catch.

        } // if.

        return fileUri;

    } // method end

    private static String uniqueFilePath(String basePath, String fileNamePartNoExt, String fileNamePartExtOnly) {

        String fileName = fileNamePartNoExt + fileNamePartExtOnly;
        File file = new File(basePath, fileName);

        int n = 0;

        while (file.exists()) {
            fileName = fileNamePartNoExt + (++n) + fileNamePartExtOnly;

            file = new File(basePath, fileName);

        }

        return "file://" + basePath + File.separator + fileName;

    } // method end

    /**
     * Copies through buffered streams in 8 KB chunks. Read or write errors are printed and
     * rethrown, and both streams are closed in finally whether or not the copy succeeded.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File targetFile) throws IOException {

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {

            byte[] buffer = new byte[8 * 1024];
            int bytesRead;

            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

            while ((bytesRead = inputStream.read(buffer)) != -1) {

                outputStream.write(buffer, 0, bytesRead);

            } // while.

        } catch (IOException e) {

            e.printStackTrace();
            throw e;

        } finally {

            try {

                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();

            } catch (IOException e) {

                e.printStackTrace();
                throw e;

            } // try-catch inner.

        } // try-catch-finally

    } // method end

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns its
     * content URI, for example ".../images/media/42". With no match but an existing file, it
     * inserts a row holding only the path and returns the URI from insert. Otherwise it returns
     * null. The cursor is closed in every case.
     */
    private static Uri getMediaStoreUri(Context context, File file) {

        String absPath = file.getAbsolutePath();

        String selection = MediaStore.Images.Media.DATA + "=? ";
        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                selection,
                new String[]{absPath}, null);

        try {

            if (cursor != null && cursor.moveToFirst()) {

                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

            } else if (file.exists()) {

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absPath);

                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } else {

                return null;

            } // if-else.

        } finally {

            if (cursor != null) {
                cursor.close();
            }

        } // try-finally.

    } // method end

    /**
     * Maps each unpinned detail style to its pinned counterpart, so this screen always uses a
     * pinned header; any other style is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();

        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {

            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
            

        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {

            result = R.style.DetailOverrides_PinnedNoImage;

        } // if-else.

        return result;
    }

    /**
     * Menu items for disabled features are removed after inflation. Share is added in code with
     * the R.id.share id that onOptionsItemSelected checks, and it is always shown as a toolbar
     * action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {

            if (!captionsEnabled) menu.removeItem(R.id.captions);

            if (!canSetWallpaper) menu.removeItem(R.id.set_as_wallpaper);

        } // if.

        if (canShare) {

            MenuItem menuItem = menu.add(0,
                    R.id.share,
                    0,
                    R.string.options_menu_share);

            if (menuItem != null) {

                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);

            } // if.

        } // if.
        
        return super.onCreateOptionsMenu(menu);

    } // method

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The new state is stored before it is applied, so pages built later by getItem and
            // pages revealed by scrolling pick it up.
            case R.id.captions:
                // Toggle captions visibility
                this.captionState = !this.captionState;
                // Apply to current item first as to let animation play
                int currentItemIdx = this.pager.getCurrentItem();
                applyCaptions(currentItemIdx, this.captionState, true);
                // Apply to remaining items
                for (int i = 0; i < adapter.getCount(); i++) {

                    Fragment cached = null;
                    // Reads the weak map directly instead of calling instantiateItem, so the loop
                    // never creates fragments; destroyed pages have cleared references and are
                    // skipped.
                    WeakReference<Fragment> reference = adapter.fragments.get(i);
                    if (reference != null) cached = reference.get();
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    // The current page is skipped here because it was already updated with
                    // animation above.
                    if (i != currentItemIdx && fragment != null) {

                        fragment.setCaptionsVisible(this.captionState, false);

                    } // if.

                } // for.
                return true;
            case R.id.set_as_wallpaper:
                // Goes through the same permission flow as the context menu.
                checkPermissionAndSetWallpaper();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) startActivity(shareChooser);
                return true;
        } // switch.

        return super.onOptionsItemSelected(item);
    } // method end

    /**
     * Restores the same key that onCreate reads, with the same default of true, before the
     * superclass restores view state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {

            this.captionState = savedInstanceState.getBoolean("CaptionState", true);

        } // if.

        super.onRestoreInstanceState(savedInstanceState);

    } // method end

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        if (outState != null) {

            // Saved under the key read back by onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionState);

        } // if.

    } // method end

    @Override
    public void onDelayedAdLoad() {

        super.onDelayedAdLoad();

        // Fills the same ad container and placement as onCreate.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);

    } // method end

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Pairs with the registration in onCreate; the receiver is registered exactly once for
        // each creation.
        unregisterReceiver(wallpaperReceiver);

    } // method end

    @Override
    public void onPause() {

        super.onPause();

    } // method end

    @Override
    public void onResume() {

        super.onResume();

    } // method end

    @Override
    public void onStart() {

        super.onStart();

    } // method end

    @Override
    public void onStop() {

        super.onStop();

    } // method end


} // class end
