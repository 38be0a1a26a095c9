/*
 * Shows the bundled asset photos as a grid (or list) of square thumbnails, opens a detail activity
 * when one is tapped, and offers set-as-wallpaper and share from a long-press context menu.
 * Thumbnails flow from a string-array resource through PhotoIndexAdapter and ImageCache, while
 * actions use the adapter position to look up the asset path in a second array. Wallpaper requests
 * first pass a storage permission check, which may return later through
 * onRequestPermissionsResult, then applyWallpaper either opens a system "set as" chooser on a
 * copied file or writes the asset straight to WallpaperManager. pendingPosition and
 * pendingRequestCode carry the choice across the permission round-trip, and wallpaperPending links
 * a direct wallpaper write to the success toast shown by the broadcast receiver registered in
 * onCreate and unregistered in onDestroy.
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Photogallery_1615865388_9df6044230 extends AndromoActivity
  implements IndexListener {

  /*
   * Feature Flags
   */
  private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
  private static boolean shareEnabled = true;

  private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

  /**
   * -1 marks "not yet resolved", so onCreate resolves the theme color only once per instance.
   */
  int themeId = -1;
  PhotoIndexAdapter photoIndexAdapter;
  protected RecyclerView.LayoutManager layoutManager;
  protected RecyclerView recyclerView;

  private int thumbnailSize = 0;
  private int spanCount = 0;
  /**
   * Any other value falls back to a linear layout in onCreate.
   */
  private int layoutMode = 1; // 0=linear, 1=grid

  /**
   * Position chosen from the context menu, kept so the wallpaper can still be applied after an
   * asynchronous permission prompt.
   */
  private int pendingPosition;
  private int lastPosition = -1;
  /**
   * Set just before a direct WallpaperManager write so that only that write, not any other
   * wallpaper change, produces the success toast.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver =
      new WallpaperReceiver();

  private static final int REQUEST_CODE_SET_WALLPAPER_IMAGE_FILE = 2;
  int pendingRequestCode;

  /**
   * Shows the success toast once and clears the flag, so later wallpaper-change broadcasts stay
   * silent until another direct write.
   */
  final class WallpaperReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * Returns a MediaStore content URI for a file, reusing the existing row when one already has
   * that DATA path and inserting a new row only if the file exists on disk; otherwise the result
   * is null. The cursor is closed on every path.
   */
  private static Uri insertImage(Context context, File realFile) {
    String realFilePath = realFile.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
        new String[]{realFilePath}, null);
    Uri uri = null;
    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    } else if (realFile.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, realFilePath);
      uri = context.getContentResolver()
          .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    if (cursor != null) {
      cursor.close();
    }
    return uri;
  }

  private static String uniqueFileUri(String path, String filename, String ext) {
    String finalFilename = (filename + ext);
    File f = new File(path, finalFilename);
    int append = 0;

    while (f.exists()) {
      append++;
      finalFilename = (filename + append + ext);
      f = new File(path, finalFilename);
    }

    return "file://" + path + File.separator + finalFilename;
  }

  // Copies the asset to the public pictures folder and asks the media scanner to index it
  private Uri buildPhotoUri(int position, boolean forWallpaper) {
    Uri photoUri = null;
    String photoPath = getPhotoPath(position);
    if (photoPath != "") {
      Uri assetUri = Uri.parse(photoPath);
      if (assetUri != null) {
        File copyFile = null;

        String filename = assetUri.getLastPathSegment();
        // The extension keeps its leading dot, e.g. "beach.png" gives ".png", which uniqueFileUri
        // appends unchanged.
        String ext = filename.substring(filename.lastIndexOf("."));

        // Wallpaper copies are saved as "wallpaper" with the original extension
        if (forWallpaper) {
          if (filename == null || "".equals(filename)) {
            filename = "wallpaper";
            ext = ".jpg";
          } else {
            ext = filename.substring(filename.lastIndexOf("."));
            filename = "wallpaper";
          }
        } else {
          // Non-wallpaper copies keep the asset's own file name and extension.
          if (filename == null || "".equals(filename)) {
            filename = "image";
            ext = ".jpg";
          }
        }

        File dir = null;
        // From FROYO on the public Pictures directory comes from the platform; older versions
        // build the same Pictures path by hand under external storage.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
            //noinspection deprecation
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Car Tesla");
        else
            dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Car Tesla");

        // mkdirs creates any missing parents too; the copy below would fail if the folder were
        // absent.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String path = dir.getAbsolutePath();
        if (path != null) {
          // The URI is only a free name at this point; the file is created by copyAsset below.
          String copyFilePath = uniqueFileUri(path, filename, ext);
          if (copyFilePath != null) {
            photoUri = Uri.parse(copyFilePath);
            if (photoUri != null) {
              copyFile = new File(photoUri.getPath());
            }
          }
          if (copyFile != null) {
            try {
              // The scan broadcast runs only after a successful copy, so the media scanner never
              // indexes a missing or partial file.
              copyAsset(getResources().getAssets().openFd(photoPath), copyFile);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
            } catch (IOException e) {
              e.printStackTrace();
              // Removes the partially written copy before reporting the failure.
              copyFile.delete();
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
          }
        }
      }
    }
    return photoUri;
  }

  /**
   * Streams the asset into outFile in 8 KiB chunks; read returns -1 at end of stream, ending the
   * loop. Errors are printed and rethrown so the caller can clean up.
   */
  private static void copyAsset(AssetFileDescriptor afd, File outFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buff = new byte[8 * 1024];
      int len;
      in = new BufferedInputStream(afd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(outFile));
      while ((len = in.read(buff)) != -1) {
        out.write(buff, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (in != null) in.close();
        if (out != null) out.close();
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Maps a list position to an asset path relative to the assets root, or "" when the array entry
   * is empty; every caller checks for "" before opening the asset. The same position also indexes
   * the adapter's thumbnail array.
   */
  private String getPhotoPath(int position) {
    String photoPath = "";
    String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1615865388_9df6044230_photo_files);
    if (!"".equals(photoFiles[position])) {
      photoPath = "Photogallery_1615865388_9df6044230/gallery_3" + "/" +
          photoFiles[position];
    }
    return photoPath;
  }

  private void applyWallpaper(int position) {
    if (wallpaperEnabled) {
      // From GINGERBREAD on, or when the helper reports chooser support, the user picks the target
      // app; otherwise the asset is written directly as the wallpaper.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsChooser()) {
        showSetAsChooser(position);
      } else {
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
          try {
            // Set before setStream because the system broadcasts the wallpaper change that
            // WallpaperReceiver turns into a toast; an IOException resets it so no toast follows a
            // failure.
            wallpaperPending = true;
            try (InputStream in = getResources().getAssets().open(photoPath)) {
              WallpaperManager.getInstance(this).setStream(in);
            }
            getActivityTitleForAnalytics();
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  /**
   * Copies the asset into the public Pictures folder, registers the copy with MediaStore and asks
   * the system for apps that accept it via ACTION_ATTACH_DATA. If no activity can handle the
   * chooser, it falls back to the helper's own screen or, failing that, to a direct
   * WallpaperManager write as in applyWallpaper.
   */
  private void showSetAsChooser(int position) {
    if (wallpaperEnabled) {
      String photoPath = getPhotoPath(position);
      if (photoPath != "") {
        Uri photoUri = buildPhotoUri(position, wallpaperEnabled);
          // MediaStore lookup needs the real file path, so the file URI from buildPhotoUri is
          // turned back into a File here.
          Uri tmpUri = insertImage(this, new File(photoUri.getPath()));
          if (tmpUri != null) {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(tmpUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          // The receiving app gets temporary access to the content URI through these grant flags.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooserIntent =
              Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          // Needed because the chooser is started as its own task.
          chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          try {
            startActivity(chooserIntent);
          } catch (ActivityNotFoundException e1) {
            if (WallpaperHelper.hasFallback()) {
              WallpaperHelper.showFallback(this);
            } else {
              try {
                if (photoPath != "") {
                  try {
                    wallpaperPending = true;
                    try (InputStream in = getResources().getAssets().open(photoPath)) {
                      WallpaperManager.getInstance(this).setStream(in);
                    }
                    getActivityTitleForAnalytics();
                  } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException e) {
                // ignored
              }
            }
          }
        }
      }
    }
  }

  @Override
  public final void onIndexChanged(final int position) {
    Intent intent = null;
    try {
      Class clazz = Class.forName(
          "com.ixlerel.dev1046765.app1238681" + "." + "Photogallery_1615865388_9df6044230_Content");
      intent = new Intent(this, clazz);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
    } catch (ClassNotFoundException e) {
      // abort
    }
  }

  /**
   * Builds one square thumbnail view per entry of the photo index array; its item count is that
   * array's length.
   */
  public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {
      private IndexListener listener;
      ImageView image = null;

      /**
       * Sizes the thumbnail to thumbnailSize on both sides and attaches the context menu only when
       * at least one action is enabled, so long-press does nothing otherwise.
       */
      public PhotoViewHolder(View view, int thumbnailSize, IndexListener listener) {
        super(view);
        this.listener = listener;
        view.setOnClickListener(this);
        if (wallpaperEnabled || shareEnabled) {
          view.setOnCreateContextMenuListener(this);
        }
        image = (ImageView) view.findViewById(R.id.thumbnail);
        if (image != null) {
          image.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public final void onClick(View view) {
        if (listener != null) {
          int position = getAdapterPosition();
          listener.onIndexChanged(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          menu.add(Menu.FIRST, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(Menu.FIRST + 2, position, Menu.NONE, R.string.photo_context_menu_share);
        }
      }
    }

    private ImageCache imageCache = null;
    private final LayoutInflater inflater;
    private IndexListener listener;
    Resources resources;
    int arrayResId = R.array.Photogallery_1615865388_9df6044230_photo_index_files;
    String[] photoFiles;
    private int thumbnailSize;

    public PhotoIndexAdapter(Context context, int thumbnailSize, IndexListener listener) {
      this.inflater = LayoutInflater.from(context);
      this.imageCache = ImageCache.getInstance(context);
      this.resources = context.getResources();
      this.photoFiles = resources.getStringArray(arrayResId);
      this.thumbnailSize = thumbnailSize;
      this.listener = listener;
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(view, thumbnailSize, listener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      PhotoViewHolder photoViewHolder = ((PhotoViewHolder) viewHolder);
      if (photoViewHolder != null && photoViewHolder.image != null) {
        String photoPath = "Photogallery_1615865388_9df6044230/gallery_3" + "/" +
            photoFiles[position];
        ThumbnailLoadCallback callback = new ThumbnailLoadCallback(photoViewHolder.image, photoPath);
        photoViewHolder.image.setTag(photoPath);
        BitmapDrawable bmpDrawable = imageCache.get(photoPath, callback);
        if (bmpDrawable != null) {
          photoViewHolder.image.setImageDrawable(bmpDrawable);
          photoViewHolder.image.setTag(null);
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as the
    // activity.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    this.registerReceiver(wallpaperReceiver, filter);

    if (themeId == -1) {
      themeId = ThemeResolver.resolveColor(this);
    }

    setToolbarTitle(R.string.Photogallery_1615865388_9df6044230_activity_title);

    this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (this.recyclerView != null) {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // Starts from a third of the shorter side, then rounds the column count up and shares the
      // width evenly. For a 1000x1500 display: min(333, 500) = 333, 1000 / 333 = 3, 3 < 3.003 so
      // spanCount becomes 4, and thumbnailSize = 1000 / 4 = 250.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      spanCount = display.getWidth() / thumbnailSize;
      if ((double) spanCount < ((double) display.getWidth() / (double) thumbnailSize)) {
        spanCount++;
      }
      thumbnailSize = display.getWidth() / spanCount;
      this.recyclerView.setHasFixedSize(true);
      switch (layoutMode) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, spanCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }
      this.recyclerView.setLayoutManager(layoutManager);
      photoIndexAdapter = new PhotoIndexAdapter(this, thumbnailSize, this);
      if (layoutMode == 1) {
        // Spacing is added only in grid mode; the linear layout has no decoration.
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      this.recyclerView.setAdapter(photoIndexAdapter);
    }

    // Loaded once here and again in onDelayedAdLoad, into the same container.
    AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate; skipping it would leak the receiver.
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

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Photogallery_1615865388_9df6044230_activity_title);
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
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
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
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id carries the adapter position set in onCreateContextMenu.
    int position = item.getItemId();
    if (position != -1) {
      switch (item.getGroupId()) {
        case Menu.FIRST:
          if (wallpaperEnabled) {
            pendingRequestCode = REQUEST_CODE_SET_WALLPAPER_IMAGE_FILE;
            // Saved before any permission prompt so the result callback knows which photo to
            // apply.
            pendingPosition = position;
            if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

              // When the system says a rationale should be shown, an explanation dialog comes
              // first and only its OK button triggers the permission request; Cancel drops it.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String msg = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener dialogClickListener =
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                          case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Photogallery_1615865388_9df6044230.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                pendingRequestCode);
                            break;
                          case DialogInterface.BUTTON_NEGATIVE:
                            break;
                        }
                      }
                    };
                new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, dialogClickListener)
                    .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
              } else {
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_SET_WALLPAPER_IMAGE_FILE);
              }
            } else {
              // Permission already held, so the wallpaper is applied immediately without a
              // round-trip.
              applyWallpaper(pendingPosition);
            }
          }
          return true;
        // This group is consumed without any action.
        case Menu.FIRST + 1:
          return true;
        case Menu.FIRST + 2: // share
          Intent shareIntent = null;
          if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String path = getPhotoPath(position);
            if (path != "") {
              // The shared stream is a content URI built from the app's file asset provider
              // authority plus the asset path, so no copy is written to storage for sharing.
              shareIntent.putExtra(Intent.EXTRA_STREAM,
                  Uri.parse("content://com.ixlerel.dev1046765.app1238681.provider.FileAssetProvider/" + path));
              shareIntent =
                  Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else {
              shareIntent = null;
            }
          }
          if (shareIntent != null) {
            startActivity(shareIntent);
          }
          return true;
        default:
          return super.onContextItemSelected(item);
      }
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CODE_SET_WALLPAPER_IMAGE_FILE: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          applyWallpaper(pendingPosition);
        }
      }
      break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
}
