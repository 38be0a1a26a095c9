/*
 * Shows the bundled photo assets as a grid of square thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. Each menu item
 * carries the photo's adapter position as its item id and its action as its group id. For
 * wallpaper, the chosen position is kept in pendingPosition while write-storage permission is
 * checked or requested, and it is applied either at once or from onRequestPermissionsResult.
 * Applying streams the asset straight into WallpaperManager on old platforms; elsewhere it copies
 * the asset into the public pictures folder, registers it with the media store and offers it to a
 * "set as" chooser. The wallpaperSetPending flag is shared with a receiver that is registered in
 * onCreate and unregistered in onDestroy, and it shows a success toast once the system reports a
 * wallpaper change.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity que muestra un listado de fotografías.
 */
public class Photogallery_1615865382_bfa5cb495b extends AndromoActivity implements IndexListener {

    /**
     * Determines if set as wallpaper functionality is enabled.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Determines if share functionality is enabled.
     */
    private static boolean shareEnabled = true;


    /* Used for checking if parent activity is reachable. */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * Created in onCreate only when the layout contains the recycler view, so it stays null
     * otherwise.
     */
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 marks the colour as not yet resolved; onCreate fills it from the current theme.
     */
    int accentColor = -1;
    private int lastSpanHint = -1;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to route the answer
     * back to the wallpaper flow.
     */
    static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 2;
    /**
     * Set just before the rationale dialog is built, because the dialog's click listener reads it
     * later to issue the actual request.
     */
    int permissionRequestCode;

    /* Pending toast message for applying a wallpaper. */
    private boolean wallpaperSetPending = false;
    /**
     * A single instance is kept so that the same object registered in onCreate can be unregistered
     * in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Square edge of each thumbnail in pixels; computed in onCreate from the display size and
     * handed to the adapter.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing decoration, 0 or any other value a plain vertical
     * list.
     */
    private int layoutType = 1;

    @Override
    public void onStart() {
        super.onStart();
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the start of onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Receives the answer to a write-storage request started from the context menu or the
     * rationale dialog; other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // pendingPosition was stored in onContextItemSelected before the request, so
                    // it still names the photo that was long-pressed.
                    applyWallpaper(pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Copies the selected asset to the external pictures folder (gallery) and returns an URI to
     * the resulting file.
     *
     * @param forWallpaper indicates if copy is for use as wallpaper
     */
    private Uri copyToPictures(int position, boolean forWallpaper) {
        Uri fileUri = null;
        String assetFullPath = getAssetPath(position);
        // An empty path means the photo files array has a blank entry at this position, so there
        // is nothing to copy.
        if (assetFullPath == "") {
            return null;
        }
        Uri assetUri = Uri.parse(assetFullPath);
        if (assetUri == null) {
            return null;
        }
        File destinationFile = null;
        // The file name is the asset path's last segment, e.g. ".../gallery_0/sunset.png" gives
        // "sunset.png", and the extension is the text from the last dot, ".png".
        String baseFileName = assetUri.getLastPathSegment();
        String extension = baseFileName.substring(baseFileName.lastIndexOf("."));
        // Wallpaper copies keep the original extension but are renamed "wallpaper", so repeated
        // uses become wallpaper.png, wallpaper1.png and so on through uniqueFilePath; other copies
        // keep their own name.
        if (forWallpaper) {
            if (baseFileName != null && !"".equals(baseFileName)) {
                // Extract file extension from existing file.
                extension = baseFileName.substring(baseFileName.lastIndexOf("."));
                baseFileName = "wallpaper";
            } else {
                // Use default, but this shouldn't usually happen.
                baseFileName = "wallpaper";
                extension = ".jpg";
            }
        } else {
            if (baseFileName == null || "".equals(baseFileName)) {
                baseFileName = "image";
                extension = ".jpg";
            }
        }
        File gallery;
        // Froyo (API 8) added getExternalStoragePublicDirectory; older platforms build the same
        // Pictures subfolder by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            gallery = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Car Tesla");
        } else {
            //noinspection deprecation
            gallery = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Pictures" + File.separator + "Car Tesla");
        }

        // If the folder cannot be created, opening the output file later fails with an IOException
        // that the catch below handles.
        if (!gallery.exists()) {
            gallery.mkdirs();
        }
        String filePath = gallery.getAbsolutePath();
        if (filePath != null) {
            filePath = uniqueFilePath(filePath, baseFileName, extension);
        }
        if (filePath != null) {
            fileUri = Uri.parse(filePath);
            if (fileUri != null) {
                destinationFile = new File(fileUri.getPath());
            }
        }

        if (destinationFile != null) {
            try {
                // Copy asset file to SD Card.
                AssetFileDescriptor fd = getResources().getAssets().openFd(assetFullPath);
                copyStream(fd, destinationFile);

                // Initiate media scanning to make the image available in Gallery app.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // The partly written copy is removed and the user is told through the
                // wallpaper-failure message, whichever purpose the copy had.
                destinationFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return fileUri;
    }

    /**
     * Query local media store to get the corresponding content URI for the file.
     * If the file is not known to the media store, a new entry is created and the corresponding
     * URI returned, if possible.
     *
     * @param context a valid application or activity context
     * @param imageFile an existing image file
     * @return the corresponding content URI for the file
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        // Looks for the image row whose DATA column equals the absolute path; a match with _ID 42
        // yields EXTERNAL_CONTENT_URI with "/42" appended.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.Media._ID },
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] { filePath }, null);
        Uri resultUri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int id = cursor.getInt(idIndex);
            resultUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        } else if (imageFile.exists()) {
            // Insert local file into media database
            ContentValues values = new ContentValues();
            // The file is not yet indexed (for example, the scan broadcast has not finished), so a
            // row is inserted with just its path; insert returns the new row's URI or null.
            values.put(MediaStore.Images.Media.DATA, filePath);
            resultUri = context.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on every path; the result is null when no row matched and the file
        // does not exist.
        if (cursor != null) {
            cursor.close();
        }
        return resultUri;
    }

    private static String uniqueFilePath(String directoryPath, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directoryPath, fileName);
        int i = 0;
        while (true) {
            if (file.exists()) {
                i++;
                fileName = baseName + i + extension;
                file = new File(directoryPath, fileName);
            } else {
                break;
            }
        }
        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Copies an asset file from app resources to a local file.
     *
     * @param assetFd Asset file descriptor for a file.
     * @param destinationFile Destination file.
     * @throws IOException if any IO error occurs when copying the file.
     */
    private static void copyStream(AssetFileDescriptor assetFd, File destinationFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 8 KB chunks through buffered streams.
            byte[] buffer = new byte[8192];
            int n;
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            // read returns -1 at the end of the asset, and the last chunk may be shorter than the
            // buffer, so only n bytes are written each time.
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Logged and rethrown so that copyToPictures can delete the partial file and show its
            // message.
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the output stream flushes its buffer, so a failure there is rethrown as a
            // failed copy too.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns photo asset absolute path in bundle.
     *
     * @param position Index of photo asset in array.
     * @return Absolute path of photo asset.
     */
    private String getAssetPath(int position) {
        // Prefixes the entry at position with the gallery asset folder, e.g. "a.jpg" becomes
        // ".../gallery_0/a.jpg"; a blank entry returns "". Positions come from the adapter, which
        // reads the photo index array, so both arrays must list the photos in the same order and
        // length.
        String assetFilePath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1615865382_bfa5cb495b_photo_files);
        if (!"".equals(photoFiles[position])) {
            assetFilePath += "Photogallery_1615865382_bfa5cb495b/gallery_0/" + photoFiles[position];
        }
        return assetFilePath;
    }

    /**
     * Applies an existing resource as wallpaper if enabled.
     *
     * @param position Index of image to apply.
     */
    private void applyWallpaper(int position) {
        // Does nothing when the wallpaper feature flag is off.
        if (wallpaperEnabled) {
            // Below API level 9 the asset is applied directly as wallpaper.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
                String assetFilePath = getAssetPath(position);
                if (assetFilePath != "") {
                    try {
                        // The flag is raised before setStream so that the wallpaper-changed
                        // broadcast triggered by this call finds it set and shows the success
                        // toast.
                        wallpaperSetPending = true;
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        // try-with-resources closes the asset stream even when setStream throws.
                        try (InputStream fis = getResources().getAssets().open(assetFilePath)) {
                            wallpaperManager.setStream(fis);
                        }
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared on failure so a later, unrelated wallpaper change does not
                        // produce a success toast.
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                openWallpaperChooser(position);
            }
        }
    }

    /**
     * Copies the image to the pictures folder and offers it to a "set as" chooser. When no
     * chooser activity is found, the wallpaper is set by other means.
     *
     * @param position Index of image to apply.
     */
    private void openWallpaperChooser(int position) {
        if (wallpaperEnabled) {
            String assetFilePath = getAssetPath(position);
            if (assetFilePath == "") {
                return;
            }
            // Other apps cannot read this app's assets directly, so the image is first copied to
            // shared storage; wallpaperEnabled is true here, so the copy is named "wallpaper".
            Uri fileUri = copyToPictures(position, wallpaperEnabled);
            File copyFile = new File(fileUri.getPath());
            // The chooser needs a media-store content URI rather than a file path; a null result
            // leaves the action silently unperformed.
            Uri mediaUri = findOrInsertMediaUri(this, copyFile);
            if (mediaUri != null) {
                try {
                    Intent pickWallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
                    pickWallpaper.setDataAndType(mediaUri, "image/*");
                    pickWallpaper.putExtra("mimeType", "image/*");
                    // The grant flags let the app picked in the chooser open the media-store URI.
                    pickWallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(pickWallpaper, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chosen app in its own task rather than on this
                    // activity's stack.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();
                    startActivity(chooser);
                } catch (ActivityNotFoundException ane) {
                    // No chooser activity found; fall back.
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                    } else {
                        try {
                            if (assetFilePath != "") {
                                try {
                                    wallpaperSetPending = true;
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    try (InputStream fis = getResources().getAssets().open(assetFilePath)) {
                                        wallpaperManager.setStream(fis);
                                    }
                                    this.getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this,
                                            R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // Ignore
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu; -1 is what
        // getAdapterPosition returns for an unbound holder, so it is treated as no photo.
        int itemId = item.getItemId();
        if (itemId != -1) {
            switch(item.getGroupId()) {
                case 1: {
                    // Group 1 - Set as wallpaper action.
                    if (wallpaperEnabled) {
                        // Both the request code and the position are stored so the dialog listener
                        // and onRequestPermissionsResult can finish the work later.
                        permissionRequestCode = PERMISSION_WRITE_EXTERNAL_STORAGE;
                        pendingPosition = itemId;
                        // Check if permission is needed to write data to external storage.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // True when the user has previously denied the request, in which case
                            // an explanation is shown first and the request is made only after OK.
                            if (ActivityCompat
                                    .shouldShowRequestPermissionRationale(this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Explain the need to access external storage for saving file.
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel shares this listener but only the positive button
                                        // requests the permission, so cancelling ends the flow.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1615865382_bfa5cb495b.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };
                                // Show dialog with more detailed information about why the need for the permission.
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // Request permission
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSION_WRITE_EXTERNAL_STORAGE);
                            }
                        } else {
                            // Permission to write to external disk storage already granted.
                            applyWallpaper(pendingPosition);
                        }
                    }
                    // The event is consumed even when wallpaper is disabled, so the superclass
                    // never sees group 1.
                    return true;
                }
                case 2: {
                    // Group 2 - no action.
                    return true;
                }
                case 3: {
                    // Group 3 - Share image with other apps.
                    if (shareEnabled) {
                        Intent intent = null;
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // Uses the item id as the photo position, the same way the wallpaper
                        // branch does.
                        String assetFilePath = getAssetPath(itemId);
                        if (assetFilePath != "") {
                            // The stream URI points at the app's own asset content provider with
                            // the asset path appended, so receivers read the asset directly
                            // without a copy and without the storage permission.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                    "content://com.ixlerel.dev1046765.app1238681.provider.FileAssetProvider/"
                                    + assetFilePath));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                }
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers a receiver for wallpaper changes.
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the UI is built and kept until onDestroy, so the toast can appear for
        // a wallpaper set from the chooser while this activity is alive.
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        // Style-dependent variables.
        if (accentColor == -1) {
            accentColor = ThemeResolver.resolveColor(this);
        }

        // Sets the activity title in the toolbar.
        setToolbarTitle(R.string.Photogallery_1615865382_bfa5cb495b_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // A third of the shorter side is the starting thumbnail edge; columns are rounded up
            // and the edge is then reset to fill the width. Portrait 1080x1920: edge 360, 3
            // columns exactly, thumbnail 360. Landscape 1920x1080: edge 360, 1920/360 is 5 in
            // integer division but 5.33 really, so 6 columns and a 320-pixel thumbnail.
            int minSide = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            thumbnailSize = minSide;
            columnCount = display.getWidth() / minSide;

            if (columnCount < ((double) display.getWidth() / (double) minSide)) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // Improves performance if we know changes in content won't change layout size.
            recyclerView.setHasFixedSize(true);
            // layoutType is 1 unless changed, giving a grid whose span count is the computed
            // column count.
            switch (layoutType) {
                case 0:
                    // List
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // Grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing between cells is added only for the grid layout.
            if (layoutType == 1) {
                // Add item spacing decoration
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }

        // Base ad layout.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Loaded here and again in onDelayedAdLoad, into the same contentAdLayout container.
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The toolbar title string doubles as the screen name reported for analytics.
        return getString(R.string.Photogallery_1615865382_bfa5cb495b_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Activity class names from a string array resource that the base class uses as possible
        // parents for up navigation.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Base ad layout.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    /**
     * Binds one square thumbnail per entry of the photo index array; thumbnails come from the
     * shared ImageCache, and each holder reports taps and builds the long-press menu.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache thumbnailLoader;

        Resources resources;
        String[] photoFiles;
        /**
         * The index array used for item count and thumbnails; the activity's getAssetPath reads a
         * separate photo files array with the same positions.
         */
        int photoIndexArrayId = R.array.Photogallery_1615865382_bfa5cb495b_photo_index_files;

        private int thumbnailWidth;
        private IndexListener clickListener;

        public PhotoAdapter(Context context, int thumbnailWidth, IndexListener listener) {
            inflater = LayoutInflater.from(context);
            thumbnailLoader = null;
            thumbnailLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayId);
            this.thumbnailWidth = thumbnailWidth;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // Item count is the index array's length, which bounds every position passed back to
            // the activity.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
            if (holder == null || holder.thumbnail == null) {
                return;
            }
            String assetPath = "Photogallery_1615865382_bfa5cb495b/gallery_0/" + photoFiles[position];
            ThumbnailLoadCallback request = new ThumbnailLoadCallback(holder.thumbnail, assetPath);
            // The tag records which asset the recycled view now expects; it is cleared once a
            // cached thumbnail has been set directly.
            holder.thumbnail.setTag(assetPath);
            // A non-null result is shown at once; otherwise the view keeps the tag for this asset
            // and the request object handed to the cache.
            BitmapDrawable thumb = thumbnailLoader.get(assetPath, request);
            if (thumb != null) {
                holder.thumbnail.setImageDrawable(thumb);
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the square edge computed in onCreate and the activity as its click
            // listener.
            return new ThumbnailViewHolder(row, thumbnailWidth, clickListener);
        }

        /**
         * Holds a thumbnail image view that is being updated asynchronously by loaders.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IndexListener itemListener;

            /**
             * @param view The newly created view
             */
            public ThumbnailViewHolder(View view, int thumbnailWidth, IndexListener clickListener) {
                super(view);
                itemListener = clickListener;
                view.setOnClickListener(this);
                // The menu listener is attached only when at least one menu action is enabled, so
                // a long press never opens an empty menu.
                if (Photogallery_1615865382_bfa5cb495b.wallpaperEnabled || Photogallery_1615865382_bfa5cb495b.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square of thumbnailWidth pixels on each side, matching the column
                    // width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth));
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The group (1 or 3) selects the action, and the item id carries the adapter
                // position that onContextItemSelected reads back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 2 is never added here; onContextItemSelected consumes it without
                    // action.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

            @Override
            public final void onClick(View v) {
                // The position is passed as is, including -1 if the holder is no longer bound.
                if (itemListener != null) {
                    itemListener.onIndexChanged(getAdapterPosition());
                }
            }

        }
    }

    /** Pending position for setting wallpaper. */
    private int pendingPosition;

    /**
     * Broadcast receiver for wallpaper changes.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        /**
         * Only wallpaper changes started by this activity show the toast, but any change while the
         * flag is set counts as success.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after one toast so a later change made elsewhere shows nothing.
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * The detail activity class is found by name at runtime; if it cannot be loaded the tap is
     * ignored.
     */
    @Override
    public final void onIndexChanged(int pos) {
        Class<?> activityClass;
        try {
            String contentClass = "Photogallery_1615865382_bfa5cb495b_"
                    + "Content";
            activityClass = Class.forName("com.ixlerel.dev1046765.app1238681." + contentClass);
            Intent detailIntent = new Intent(this, activityClass);
            // CLEAR_TOP brings an existing detail activity forward and removes activities above it
            // instead of stacking another copy.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped photo's position from the "index_position" extra.
            detailIntent.putExtra("index_position", pos);
            ActivityLauncher.launch(this, detailIntent);
        } catch (ClassNotFoundException e) {
            // Ignore
        }
    }
}
