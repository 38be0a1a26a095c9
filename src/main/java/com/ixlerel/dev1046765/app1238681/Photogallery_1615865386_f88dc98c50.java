/*
 * Shows a grid of photo thumbnails read from an asset folder, opens a detail screen when one is
 * tapped, and offers a context menu to set a photo as wallpaper or to share it. onCreate sizes the
 * thumbnails from the display and builds a RecyclerView around ThumbnailAdapter, whose holders
 * report taps through IndexListener.onIndexChanged. The holders also build the context menu, using
 * group id 1 for wallpaper and 3 for share, with the adapter position as item id;
 * onContextItemSelected reads both back. The wallpaper path checks the storage write permission
 * first and keeps the position in selectedPosition so onRequestPermissionsResult can resume it.
 * The wallpaperPending flag links direct WallpaperManager sets to WallpaperChangedReceiver, which
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.ixlerel.dev1046765.app1238681;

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
 * Index screen showing the photo gallery as a grid of thumbnails, with optional
 * "wallpaper" and "share" actions in the context menu of each photo.
 */
public class Photogallery_1615865386_f88dc98c50 extends com.ixlerel.dev1046765.app1238681.AndromoActivity
    implements IndexListener
{

  // Wallpaper action is offered unless the feature is restricted
  private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

  // Share action is always offered
  private static boolean shareEnabled = true;

  /**
   * Static and shared by every instance; here it only answers whether the parent screen is
   * reachable for the "material" style.
   */
  private static NavigationHelper navigationHelper = new NavigationHelper();
  /**
   * Stays 0 until onCreate derives it from the display width, so holders created earlier would get
   * zero-sized thumbnails.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * 0 selects a vertical list, 1 a grid with columnCount columns, and any other value falls back
   * to a list; it is fixed at 1 here.
   */
  private int layoutMode = 1;
  int accentColor = -1;

  protected RecyclerView recyclerView;
  ThumbnailAdapter adapter;
  protected RecyclerView.LayoutManager layoutManager;

  /**
   * Kept in a field so onDestroy unregisters the very instance onCreate registered.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

  /**
   * Request code used by the rationale dialog's permission request; it is set to 2 so the result
   * reaches the matching case in onRequestPermissionsResult.
   */
  int  permissionRequestCode;
  /**
   * Adapter position of the photo waiting for wallpaper, held across the asynchronous permission
   * request.
   */
  private int selectedPosition;

  @Override
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Photogallery_1615865386_f88dc98c50_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo Index";
  }

  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray()
  {
     return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity()
  {
    return false;
  }

  @Override
  protected boolean isParentReachable()
  {
return navigationHelper.isParentReachable(this, "material") ;
  }

  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }

  @Override
  public void onBackPressed()
  {


    super.onBackPressed();
  }

  /**
   * The group id picks the action and the item id carries the photo's adapter position, as set by
   * ThumbnailHolder.onCreateContextMenu.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    Intent shareIntent;
    
    int itemId = item.getItemId();
    // An item id of -1 means the holder had no adapter position when the menu was built, so no
    // photo can be resolved and the superclass handles it.
    if (itemId == -1) {
      return super.onContextItemSelected(item);
    }

    switch (item.getGroupId()) {
      case 1: {
        if (wallpaperEnabled) {
          // Handle wallpaper actions
          permissionRequestCode = 2;
          selectedPosition = itemId;

          // Check if permission is granted
          if (ContextCompat.checkSelfPermission(this,
              android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

              // Show an explanation to the user
              String message = getString(R.string.file_save_permission_request);

              // Both buttons share this listener; pressing cancel requests nothing, so the
              // wallpaper is not set.
              DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                  // Request the permission only when the positive button was pressed
                  if (which == DialogInterface.BUTTON_POSITIVE) {
                    ActivityCompat.requestPermissions(
                        Photogallery_1615865386_f88dc98c50.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
                  }
                }
              };

              new android.support.v7.app.AlertDialog.Builder(this)
                  .setMessage(message)
                  .setPositiveButton(android.R.string.ok, listener)
                  .setNegativeButton(android.R.string.cancel, listener)
                  .create()
                  .show();

              // Returns without applying the wallpaper; it is applied later in
              // onRequestPermissionsResult, and only if the user grants the permission.
              return true;
            } else {
              // No explanation needed, we can request the permission.
              ActivityCompat.requestPermissions(this,
                  new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  2);
            }
            return true;
          }

          // Reached only when the permission is already granted, so the wallpaper is applied at
          // once.
          applyWallpaper(selectedPosition);
        }
        break;
      }

      // Group 2 is never added by this class's menu; it is consumed without any action.
      case 2: {
        break;
      }

      case 3: {
        shareIntent = null;

        if (shareEnabled) {
          String filePath;
          shareIntent = new Intent(Intent.ACTION_SEND);
          shareIntent.setType("image/jpeg");
          filePath = getPhotoPath(itemId);
          // An empty path means the photo_files entry at this position is blank; the intent is
          // dropped and nothing is started.
          if (filePath != "") {
            // The asset-relative path is appended to the provider authority, so the receiving app
            // reads the photo through the content provider instead of a copied file.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev1046765.app1238681.provider.FileAssetProvider/" + filePath));
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
          } else {
            shareIntent = null;
          }
        }

        if (shareIntent != null) {
          startActivity(shareIntent);
        }
        break;
      }

      default: {
        return super.onContextItemSelected(item);
      }
    }

    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {

      super.onCreate(savedInstanceState);

      IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      // Active from creation until onDestroy, so wallpaper changes are seen even while the screen
      // is paused.
      registerReceiver(wallpaperReceiver, intentFilter);

      // -1 marks the colour as unresolved, so it is resolved once per instance.
      if (accentColor == -1)
        accentColor = ThemeResolver.resolveColor(this);


      setToolbarTitle(R.string.Photogallery_1615865386_f88dc98c50_activity_title);

      recyclerView = (RecyclerView) findViewById(R.id.recycler);
      if (recyclerView != null) {

        // Calculate recyclerView item properties
        final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();

        // Example: a 1000x1920 display gives min(333, 640) = 333; 1000 / 333 = 3 columns, but 1000
        // / 333.0 is about 3.003, so it rises to 4, and the size becomes 1000 / 4 = 250.
        thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

        columnCount = display.getWidth() / thumbnailSize;
        if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
          columnCount += 1;
        }

        // Recomputed so the columns fill the width exactly, apart from the remainder lost to
        // integer division.
        thumbnailSize = display.getWidth() / columnCount;

        // Set up the layout manager
        recyclerView.setHasFixedSize(true);
        switch (layoutMode) {
          case 0: {
            layoutManager = new LinearLayoutManager(this);
            break;
          }
          case 1: {
            layoutManager = new GridLayoutManager(this, columnCount);
            break;
          }
          default: {
            layoutManager = new LinearLayoutManager(this);
            break;
          }
        }

        recyclerView.setLayoutManager(layoutManager);

        // Create adapter for recycler view
        adapter = new ThumbnailAdapter(this, thumbnailSize, this);

        if (layoutMode == 1) {
          // The spacing decoration is added only in grid mode.
          recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
        }

        recyclerView.setAdapter(adapter);
      }

      // The ad is loaded here and again in onDelayedAdLoad.
      LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
      AdLoader.loadAd(this, contentAdLayout);

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {


    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();

    LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, contentAdLayout);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    // Pairs with the registerReceiver call in onCreate; without it the receiver would outlive the
    // activity.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause()
  {
    super.onPause();


  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String permissions[], int grantResults[]) {
    // Both permission requests in onContextItemSelected use code 2.
    switch (requestCode) {
      case 2: {
        // An empty result array, such as after an interrupted request, is treated like a denial:
        // nothing happens.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          // Permission granted, set the selected wallpaper
          applyWallpaper(selectedPosition);
        }
        break;
      }
      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
      }
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();


  }

  @Override
  public void onStart()
  {
    super.onStart();


  }

  @Override
  public void onStop()
  {
    super.onStop();


  }

  @Override
  protected void setContentView()
  {
    // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout.
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Copies the selected photo asset into the public pictures folder.
   * @param  isWallpaper if 'true', the copy is named "wallpaper"
   *
   * @return  file URI of the copy, or null
   */
  private Uri prepareWallpaperFile(int position, boolean isWallpaper)
  {
    // The asset path also serves as a URI, so its last segment gives the source file name and
    // extension.
    String photoPath = getPhotoPath(position);
    if (photoPath == "") {
      return null;
    }

    Uri uri = Uri.parse(photoPath);
    String filename;
    String fileExt;
    Uri imageUri = null;
    if (uri != null) {
         filename = uri.getLastPathSegment();
         // The extension keeps its dot, e.g. "beach.jpg" gives ".jpg".
         fileExt = filename.substring(filename.lastIndexOf("."));
         // Wallpaper copies are renamed "wallpaper" with the source extension; other copies keep
         // the source name.
         if (isWallpaper) {
           if (filename != null && !"".equals(filename)) {
             fileExt = filename.substring(filename.lastIndexOf("."));
             filename = "wallpaper";
           } else {
             filename = "wallpaper";
             fileExt = ".jpg";
           }
         }
         else {
           if (filename == null || "".equals(filename)){
             filename = "image";
             fileExt = ".jpg";
           }
         }

      File pubDir;
      // Both branches point at a subfolder of the shared Pictures directory; the older API is used
      // below FROYO.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        pubDir = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), File.separator + "Car Tesla");
      } else {
        pubDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Car Tesla");
      }

      if (!pubDir.exists()) {
        pubDir.mkdirs();
      }

      String fileUriString = pubDir.getAbsolutePath();
      if (fileUriString != null) {
        fileUriString = buildUniqueFileUri(fileUriString, filename, fileExt);
      }

      if (fileUriString != null) {
        imageUri = Uri.parse(fileUriString);
      }

      File outFile = null;
      if (imageUri != null) {
        outFile = new File(imageUri.getPath());
      }

      if (outFile != null) {
        try {
          AssetManager am = getResources().getAssets();
          // openFd throws an IOException for assets stored compressed in the package, which lands
          // in the catch below.
          AssetFileDescriptor afd = am.openFd(photoPath);
          copyAssetToFile(afd, outFile);

          // Asks the media scanner to index the new file so gallery apps can see it.
          Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          mediaScanIntent.setData(imageUri);
          sendBroadcast(mediaScanIntent);

        } catch (IOException e) {
          // The partial copy is deleted and a toast shown, but imageUri is still returned.
          e.printStackTrace();
          outFile.delete();
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
    return imageUri;
  }

  /**
   * Finds the MediaStore row whose DATA column equals the file's absolute path. If there is none
   * and the file exists, a new row is inserted. It returns null when neither applies.
   */
  private static Uri findMediaStoreUri(Context context, File image) {
    String imagePath = image.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[]{MediaStore.Images.Media._ID},
        MediaStore.Images.Media.DATA + "=? ",
        new String[]{imagePath}, null);

    Uri uri = null;
    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      // Example: a row with _ID 42 gives the images content URI with "/42" appended.
      uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    } else if (image.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, imagePath);
      uri = context.getContentResolver().insert(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    if (cursor != null) {
      cursor.close();
    }
    return uri;
  }

  private static String buildUniqueFileUri(String fileUriString, String basename, String fileExt) {
    String filename = basename + fileExt;
    File file = new File(fileUriString, filename);
    int count = 0;
    while (file.exists()) {
      count++;
      filename = basename + count + fileExt;
      file = new File(fileUriString, filename);
    }
    return "file://" + fileUriString + File.separator + filename;
  }

  /**
   * Copies in 8 KB chunks and closes both streams in finally. Each IOException is printed and
   * rethrown, so the caller's catch can delete the partial file.
   */
  private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;

    try {
      byte[] buf = new byte[8192];
      in = new BufferedInputStream(afd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(outFile));

      int len;
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Reads the photo_files array on every call; index must lie within that array. Blank entries
   * yield "", others an asset path under the gallery folder; the adapter shows thumbnails from
   * photo_index_files, so the two arrays are matched only by position.
   */
  private String getPhotoPath(int index) {
    String photoPath;
    String[] photoFiles = getResources().getStringArray(com.ixlerel.dev1046765.app1238681.R.array.Photogallery_1615865386_f88dc98c50_photo_files);


    if (!"".equals(photoFiles[index])) {

      photoPath = "Photogallery_1615865386_f88dc98c50" + "/" + "gallery_2" + "/" + photoFiles[index];
    } else {
      return "";
    }

    return photoPath;
  }

  /**
   * Does nothing unless wallpaperEnabled. Otherwise it sends the photo to the chooser path or,
   * failing that condition, sets it directly from the asset stream.
   */
  private void applyWallpaper(int index) {
    if (wallpaperEnabled) {

      // The chooser path is used from GINGERBREAD on, or when the chooser is supported.
      // Otherwise the asset stream is handed straight to WallpaperManager.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
          WallpaperHelper.supportsChooser()) {

        attachImageAsWallpaper(index);
      } else {
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
          try {
            // Set before setStream so that the wallpaper-changed broadcast finds it true and
            // WallpaperChangedReceiver shows the success toast.
            wallpaperPending = true;
            try (InputStream assetStream = getResources().getAssets().open(photoPath)) {
              WallpaperManager.getInstance(this).setStream(assetStream);
            }

            // The returned title is discarded.
            getActivityTitleForAnalytics();
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }
  /**
   * Set to true only just before a direct WallpaperManager set and reset on failure or by the
   * receiver after its toast; the chooser path itself never sets it.
   */
  private boolean wallpaperPending = false;

  private void attachImageAsWallpaper(int index) {
    if (wallpaperEnabled) {
      String photoPath = getPhotoPath(index);
      if (photoPath != "") {
        // wallpaperEnabled is true inside this check, so the copy is always named "wallpaper".
        Uri wallpaperFileUri = prepareWallpaperFile(index, wallpaperEnabled);

        File outFile = new File(wallpaperFileUri.getPath());
        // A MediaStore content URI is handed to the chooser with read and write grants, so the
        // receiving app can open the copy through the content resolver.
        Uri imageUri = findMediaStoreUri(this, outFile);
        if (imageUri != null) {
          Intent myIntent = new Intent(Intent.ACTION_ATTACH_DATA);
          myIntent.setDataAndType(imageUri, "image/*");
          myIntent.putExtra("mimeType", "image/*");
          myIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
          Intent chooser = Intent.createChooser(myIntent, getString(R.string.set_as_chooser_title));
          // Added because the chooser may be started from a context without a task of its own.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          getActivityTitleForAnalytics();

          try {
            startActivity(chooser);
          } catch (android.content.ActivityNotFoundException e) {
            // A helper-provided fallback takes precedence over setting the wallpaper directly.
            if (WallpaperHelper.hasFallback()) {
              WallpaperHelper.showFallback(this);
              return;
            }

            // No app handles the chooser: set the wallpaper directly from the asset
            try {
              if (photoPath != "") {
                wallpaperPending = true;
                try (InputStream assetStream = getResources().getAssets().open(photoPath)) {
                  WallpaperManager.getInstance(this).setStream(assetStream);
                }

                getActivityTitleForAnalytics();
              }
            } catch (IOException ioe) {
              wallpaperPending = false;
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            } catch (NullPointerException npe) {

            }
          }
        }
      }
    }
  }

  /**
   * The detail screen class is looked up by name at runtime; if it is absent, the tap is ignored.
   */
  @Override
  public final void onIndexChanged(int position) {
    Class<?> targetActivity;

    try {
      targetActivity = Class.forName("com.ixlerel.dev1046765.app1238681.Photogallery_1615865386_f88dc98c50_Content");
    } catch (ClassNotFoundException e) {
      // Failed to get activity class
      return;
    }

    Intent intent = new Intent(this, targetActivity);
    // CLEAR_TOP reuses an existing detail screen in the back stack instead of stacking another,
    // and "index_position" tells it which photo to show.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("index_position", position);

    ActivityLauncher.launch(this, intent);
  }

  /**
   * Adapter for ThumbnailHolder - our RecyclerView.ViewHolder
   */
  public static final class ThumbnailAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    /**
     * Shared cache instance; get returns a drawable at once on a hit, and otherwise the load
     * continues through the callback.
     */
    private ImageCache imageLoader = null;

    /**
     * Thumbnails come from photo_index_files, while the share and wallpaper actions resolve files
     * from photo_files.
     */
    int entriesArrayId = R.array.Photogallery_1615865386_f88dc98c50_photo_index_files;
    String[] photoFiles;
    Resources resources;

    private IndexListener clickListener;
    private int thumbnailSize;

    public ThumbnailAdapter(Context context, int thumbnailSize, IndexListener clickListener)
    {
      inflater = LayoutInflater.from(context);
      imageLoader = ImageCache.getInstance(context);

      // Load photo file names
      resources = context.getResources();
      photoFiles = resources.getStringArray(entriesArrayId);

      this.thumbnailSize = thumbnailSize;
      this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount()
    {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
      ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
      if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {
        return;
      }

      // Uses the same asset folder prefix as getPhotoPath.
      String path = "Photogallery_1615865386_f88dc98c50" + "/" + "gallery_2" + "/" + photoFiles[position];

      ThumbnailLoadCallback cb = new ThumbnailLoadCallback(thumbnailHolder.thumbnail,
          path);

      // The tag holds the path this view is waiting for. It is cleared when the cache returns a
      // drawable at once, and stays in place when the load is left to cb, which was given the same
      // view and path.
      thumbnailHolder.thumbnail.setTag(path);
      BitmapDrawable thumbnailDrawable = imageLoader.get(path, cb);
      if (thumbnailDrawable != null) {
        thumbnailHolder.thumbnail.setImageDrawable(thumbnailDrawable);
        thumbnailHolder.thumbnail.setTag(null);
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.index_grid_entry, parent, false);

      // Every holder gets the same size and listener, which keeps all cells equal.
      return new ThumbnailHolder(view, thumbnailSize, clickListener);
    }

    public static final class ThumbnailHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      ImageView thumbnail = null;
      private IndexListener listener;

      public ThumbnailHolder(View itemView, int thumbnailSize,
                             IndexListener clickListener)
      {
        super(itemView);

        // Enable clickListeners
        listener = clickListener;
        itemView.setOnClickListener(this);

        // The context menu is attached only when at least one of the two actions is enabled.
        if (wallpaperEnabled || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }

        // Find the ImageView and set its layout params, so each ImageView is same size
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Square params of thumbnailSize on each side match the grid column width computed in
          // onCreate.
          LinearLayout.LayoutParams layoutParams =
              new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
          thumbnail.setLayoutParams(layoutParams);
        }
      }

      @Override
      public final void onClick(View v) {
        if (listener != null) {
          // getAdapterPosition can be -1 for an unbound holder; it is passed on unchanged.
          int position = getAdapterPosition();
          listener.onIndexChanged(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        final int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
          // Group 1 with the position as item id is what onContextItemSelected expects for the
          // wallpaper action.
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }

  /**
   * An inner class, so it can read and clear the activity's wallpaperPending; wallpaper changes
   * that this screen did not start directly show no toast.
   */
  final class WallpaperChangedReceiver extends android.content.BroadcastReceiver
  {
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

}
