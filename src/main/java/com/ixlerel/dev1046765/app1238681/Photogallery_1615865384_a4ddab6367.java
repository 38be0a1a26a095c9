/*
 * Shows the bundled gallery photos as a grid of square thumbnails, opens a detail screen when one
 * is tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes
 * the cells from the display and builds PhotoAdapter, whose view holders report taps back through
 * IndexListener and encode the photo position as the context-menu item id. onContextItemSelected
 * routes by menu group: wallpaper goes through a storage-permission check, then either streams the
 * asset straight into WallpaperManager or copies it to public storage, registers it with
 * MediaStore and offers it to a chooser. The wallpaperSetPending flag is shared with
 * WallpaperReceiver, which shows a success toast when the system reports the wallpaper change.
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
 * Implements IndexListener so the adapter's view holders can hand tapped positions back to this
 * activity.
 */
public class Photogallery_1615865384_a4ddab6367 extends AndromoActivity implements IndexListener {

    /**
     * Static so the static PhotoViewHolder can read these flags when it decides whether to attach
     * a context menu and which items to add.
     */
    private static boolean wallpaperAllowed;
    private static boolean shareAllowed;

    static {
        // Read once when the class loads. Sharing has no switch and is always enabled.
        wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
        shareAllowed = true;
        // Assigning here, before the declaration below, is legal in Java. That declaration has no
        // initializer, so it does not reset the value.
        navigationHelper = new NavigationHelper();
    }

    private static NavigationHelper navigationHelper;
    /**
     * Set to 2 before a permission request so the dialog listener reuses the same code that
     * onRequestPermissionsResult checks for.
     */
    int permissionRequestCode;
    /**
     * Position of the photo picked for wallpaper, kept because the permission result arrives later
     * in a separate callback.
     */
    private int contextPosition;

    /**
     * -1 marks the colour as not yet resolved, so onCreate looks it up only once.
     */
    int customColor = -1;

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    private int pendingPosition = -1;

    /**
     * Raised just before a direct WallpaperManager write and lowered on failure or by the
     * receiver. The success toast therefore appears only while a write started here is pending.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Square cell edge in pixels, computed in onCreate and passed to the adapter.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid layout and adds spacing; 0 and any other value select a vertical list.
     */
    private int layoutMode = 1;


    private Uri copyImageToStorage(int contextPosition, boolean setWallpaper) {
        Uri uri = null;
        Uri srcUri = null;
        File destFile = null;
        // An empty string from getPhotoAssetPath means the entry names no file.
        String srcFilePath = getPhotoAssetPath(contextPosition);
        if (srcFilePath != "") {
            srcUri = Uri.parse(srcFilePath);
            if (srcUri != null) {
                String fileName = srcUri.getLastPathSegment();
                // The extension keeps its dot and starts at the last one. For example,
                // "gallery_1/photo.png" gives ".png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies always get the base name "wallpaper". Repeated sets therefore
                // produce wallpaper.png, wallpaper1.png and so on through uniqueFilePath.
                if (setWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        fileExtension = ".jpg";
                    }
                    fileName = "wallpaper";
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File file;
                // getExternalStoragePublicDirectory exists from API 8. Older builds assemble the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Car Tesla");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Car Tesla");
                }
                // Creates the folder and any missing parents on first use.
                if (!file.exists()) {
                    file.mkdirs();
                }
                String path = file.getAbsolutePath();
                if (path != null) {
                    path = uniqueFilePath(path, fileName, fileExtension);
                }
                if (path != null) {
                    uri = Uri.parse(path);
                    if (uri != null) {
                        destFile = new File(uri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK. Otherwise
                        // it throws an IOException and the catch block runs.
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(srcFilePath);
                        writeAssetToFile(assetFd, destFile);
                        // The scan request makes the new file visible to gallery and wallpaper
                        // apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so a failed copy leaves nothing behind
                        // in the folder.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return uri;
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content uri. If no row exists but the file does, it inserts a new row and returns that uri;
     * if the file is missing too, it returns null. The finally block closes the cursor on every
     * return path.
     */
    private static Uri getMediaStoreUri(Context appContext, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = appContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                        MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {
                        filePath }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                // For a row with _ID 42, this builds EXTERNAL_CONTENT_URI followed by "/42".
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            } else {
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return appContext.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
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

    private static String uniqueFilePath(String directory, String fileName, String fileExtension) {
        String path = "file://" + directory + File.separator + fileName + fileExtension;
        File file = new File(directory, fileName + fileExtension);
        int count = 0;
        while (file.exists()) {
            count++;
            path = "file://" + directory + File.separator + fileName + count + fileExtension;
            file = new File(directory, fileName + count + fileExtension);
        }

        return path;
    }

    /**
     * Copies the asset into the file in 8 KB chunks. Errors are logged and rethrown so the caller
     * can delete the partial file. Closing the buffered output stream flushes its last bytes, so a
     * failed flush also surfaces as an IOException.
     */
    private static void writeAssetToFile(AssetFileDescriptor assetFd, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buf = new byte[8192];
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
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
     * Static nested adapter that creates one square cell per entry in the thumbnail index array.
     * Thumbnails are fetched through the shared ImageCache, with a callback handed over for each
     * bound view.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;

        private final LayoutInflater inflater;
        Resources res;
        String[] photoFiles;
        /**
         * Thumbnail names come from this index array, while getPhotoAssetPath reads the separate
         * photo_files array. Both are addressed by the same position.
         */
        int photoIndexArrayId = R.array.Photogallery_1615865384_a4ddab6367_photo_index_files;
        private int itemSize;
        private IndexListener listener;

        public PhotoAdapter(Context context, int itemSize, IndexListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.res = context.getResources();
            // Read once in the constructor, so the item count stays fixed for the adapter's
            // lifetime.
            photoFiles = res.getStringArray(photoIndexArrayId);
            this.itemSize = itemSize;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // The asset path serves as the cache key and is also stored as the view's tag.
                String thumbFileName = "Photogallery_1615865384_a4ddab6367/gallery_1/" + photoFiles[position];
                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(photoHolder.thumbnail, thumbFileName);
                // The tag records the key this recycled view is now bound to. It is cleared below
                // when the cache returns the drawable straight away.
                photoHolder.thumbnail.setTag(thumbFileName);
                BitmapDrawable bmp = imageCache.get(thumbFileName, callback);

                if (bmp != null) {
                    photoHolder.thumbnail.setImageDrawable(bmp);
                    photoHolder.thumbnail.setTag(null); // already cached, no load pending
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context rather than the inflater stored in the
            // constructor.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, itemSize, listener);
        }

        /**
         * Sizes the thumbnail as an itemSize square and forwards taps and long presses for its
         * cell.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private IndexListener clickListener;

            public PhotoViewHolder(View view, int itemSize, IndexListener listener) {
                super(view);
                this.clickListener = listener;
                view.setOnClickListener(this);
                // With both actions disabled no listener is attached, so a long press opens no
                // menu.
                if (wallpaperAllowed || shareAllowed) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The current adapter position is passed on so the listener opens the matching
                    // photo.
                    clickListener.onIndexChanged(getAdapterPosition());
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The photo position becomes the menu item id and the group id selects the action.
                // onContextItemSelected decodes both.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // group 1: set as wallpaper, group 3: share
                if (wallpaperAllowed) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareAllowed) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Builds the asset path for a position, or returns "" when that array entry is empty. The
     * index must fall within the array, or the array access throws.
     */
    private String getPhotoAssetPath(int index) {
        String filePath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1615865384_a4ddab6367_photo_files);

        if (!"".equals(photoFiles[index])) {
            filePath = "Photogallery_1615865384_a4ddab6367/gallery_1/" + photoFiles[index];
        }

        return filePath;
    }

    /**
     * Takes one of two routes. Before Gingerbread, and only when no chooser is supported, it
     * streams the asset directly into WallpaperManager; otherwise it uses the chooser route.
     * try-with-resources closes the asset stream either way.
     */
    private void setWallpaper(int index) {
        if (wallpaperAllowed) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
                String filePath = getPhotoAssetPath(index);

                if (filePath != "") {
                    try {
                        // Raised before the write because the WALLPAPER_CHANGED broadcast arrives
                        // asynchronously and must find the flag already set.
                        wallpaperSetPending = true;
                        try (InputStream inputStream = getResources().getAssets().open(filePath)) {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(inputStream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setAsWallpaperWithChooser(index);
            }
        }
    }

    /**
     * Copies the photo to public storage, resolves its MediaStore content uri and offers it
     * through an ACTION_ATTACH_DATA chooser. If no activity can handle it, the code uses
     * WallpaperHelper's fallback when one exists, or else streams the asset directly as
     * setWallpaper does.
     */
    private void setAsWallpaperWithChooser(int index) {
        if (wallpaperAllowed) {
            String filePath = getPhotoAssetPath(index);

            if (filePath != "") {
                // wallpaperAllowed is true on this path, so the copy is saved under the base name
                // "wallpaper".
                Uri uri = copyImageToStorage(index, wallpaperAllowed);
                // the chooser gets the MediaStore content:// uri of the copied file
                Uri dataUri = getMediaStoreUri(this, new File(uri.getPath()));

                if (dataUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(dataUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app open the content uri without holding
                    // storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (filePath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        try (InputStream inputStream = getResources().getAssets().open(filePath)) {
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(inputStream);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before any wallpaper action can run, so no change broadcast
        // is missed.
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (customColor == -1) {
            customColor = ThemeResolver.resolveColor(this);
        }

        setToolbarTitle(R.string.Photogallery_1615865384_a4ddab6367_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // The cell edge starts at a third of the shorter side. On 1920x1080, min(640, 360) =
            // 360, and 1920 / 360 = 5.33 is rounded up to 6 columns. Each cell then becomes 1920 /
            // 6 = 320 px. On 1080x1920, 1080 / 360 is exactly 3, so no extra column is added.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // round the column count up so the columns fill the whole width
            spanCount = display.getWidth() / itemWidth;
            if (spanCount < (double) display.getWidth() / (double) itemWidth) {
                spanCount += 1;
            }

            // Recomputed so that spanCount cells fill the width; integer division leaves fewer
            // than spanCount spare pixels.
            itemWidth = display.getWidth() / spanCount;
            // Declares that adapter changes do not alter the RecyclerView's own size, which skips
            // a relayout of the parent.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            // itemWidth becomes the square size of every thumbnail, and the activity acts as the
            // tap listener.
            adapter = new PhotoAdapter(this, itemWidth, this);

            if (layoutMode == 1) {
                // Spacing is added between cells only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * Resolves the detail activity by class name at runtime and passes the tapped position as
     * "index_position". CLEAR_TOP reuses an existing instance already in the back stack. If the
     * class cannot be found, the tap does nothing.
     */
    @Override
    public final void onIndexChanged(final int index) {
        try {
            Class contentClass = Class.forName("com.ixlerel.dev1046765.app1238681.Photogallery_1615865384_a4ddab6367_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("index_position", index);

            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ex) {
            // ignore
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1615865384_a4ddab6367_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the ad load from onCreate when the base class signals a delayed load.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Parent reachability is delegated to the shared helper with the "material" style name.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Inner (non-static) so it can read and clear the activity's pending flag. It shows a toast
     * only for a change that this activity started.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The item id carries the photo position, and -1 is left to the base class. Group 1 sets the
     * wallpaper after a storage-permission check, because the chooser route writes to public
     * storage. Group 2 is consumed without action, and group 3 shares the asset through the app's
     * content provider.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int position = item.getItemId();

        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperAllowed) {
                    // This code must match the case in onRequestPermissionsResult for the result
                    // to reach setWallpaper.
                    permissionRequestCode = 2;
                    contextPosition = position;
                    int hasPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasPerm != PackageManager.PERMISSION_GRANTED) {
                        // True when the user has already denied the permission once, so an
                        // explanation dialog comes before the system prompt.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String permissionMsg = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The same listener is attached to both buttons, so only
                                    // the positive button goes on to request the permission.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(
                                                Photogallery_1615865384_a4ddab6367.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode
                                        );
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(permissionMsg)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2
                            );
                        }
                    } else {
                        // The permission is already held, so the wallpaper is set at once.
                        setWallpaper(contextPosition);
                    }
                }

                return true;
            case 2:
                return true;
            case 3:
                if (shareAllowed) {
                    Intent theIntent = null;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String filePath = getPhotoAssetPath(position);
                    if (filePath != "") {
                        // The stream uri appends the asset path after the provider's base uri, so
                        // the provider can serve the asset without copying it to storage.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev1046765.app1238681.provider.FileAssetProvider/".concat(String.valueOf(filePath))));
                        theIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }

                    // Stays null when the position has no asset path, in which case nothing is
                    // launched.
                    if (theIntent != null) {
                        startActivity(theIntent);
                    }
                }

                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * An interrupted request delivers empty result arrays, hence the length check. contextPosition
     * still holds the photo picked before the prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(contextPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
