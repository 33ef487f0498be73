/*
 * Shows a fixed set of bundled asset photos in a swipeable pager, one fragment per entry of the
 * photo file array, with titles and captions taken from parallel string arrays. Page callbacks and
 * the captions menu item push the shared captionsVisible flag into live fragments, which the
 * adapter tracks by index through weak references. The share and set-as-wallpaper actions, reached
 * from the context and options menus, both first turn a page index into an asset path. Setting a
 * wallpaper goes through a storage permission check, exports the asset to the public pictures
 * folder, registers it with the media store and hands it to a chooser, while a wallpaper-changed
 * receiver reports success for direct writes.
 */
package com.mivorio.dev620048.app682639;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.pm.PackageManager;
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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery107406 extends MivorioActivity
  implements ViewPager.OnPageChangeListener
{
  /**
   * Shared across all instances; it is only consulted to decide whether the parent screen is
   * reachable, based on the material theme.
   */
  private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager pager;
  int pendingIndex = -1;
  private boolean openAtIndex = false;
  private boolean canSetWallpaper = false;
  private boolean canShare = false;
  private boolean defaultCaptionsVisible = false;
  /**
   * Registered in onCreate and unregistered in onDestroy; it reads wallpaperPending to decide
   * whether a wallpaper change came from this screen.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  /**
   * Set just before an asset stream is written to the wallpaper manager and cleared by a write
   * failure or by the first wallpaper-changed broadcast, so the success toast appears at most once
   * per write.
   */
  private boolean wallpaperPending = false;
  /**
   * Overwritten in onCreate and onRestoreInstanceState; every fragment's caption visibility is
   * taken from this one flag.
   */
  private boolean captionsVisible = defaultCaptionsVisible;
  private ImageLoader imageLoader = null;
  /**
   * Read by the rationale dialog's listener, so the request it sends carries the same code that
   * onRequestPermissionsResult checks for.
   */
  private int permissionRequestCode;

  private static String uniqueFileUri(String folder, String baseName, String extension)
  {
    String fileName = baseName + extension;
    File file = new File(folder, fileName);
    int i = 0;
    while (file.exists())
    {
      i++;
      fileName = baseName + i + extension;
      file = new File(folder, fileName);
    }
    return "file://" + folder + File.separator + fileName;
  }

  /**
   * Entry point for both wallpaper actions. When write access is already granted, it sets the
   * current page as wallpaper at once. Otherwise it asks for the permission, sometimes after a
   * rationale dialog, and onRequestPermissionsResult continues the work.
   */
  private void checkStoragePermission()
  {
    this.permissionRequestCode = 2;
    // Any result other than PERMISSION_GRANTED means a request is needed.
    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
      {
        String message = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
            // Only the positive button sends the permission request; any other button closes the
            // dialog without asking, so no wallpaper is set.
            switch (which)
            {
            default:
              return;
            case DialogInterface.BUTTON_POSITIVE:
            }
            ActivityCompat.requestPermissions(Gallery107406.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery107406.this.permissionRequestCode);
          }
        };
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
      }
      else
      {
        // Uses the literal 2, which must stay equal to permissionRequestCode and to the case
        // handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
      }
    }
    else
    {
      setAsWallpaper(this.pager.getCurrentItem());
    }
  }

  /**
   * Applies caption visibility to the fragment at one page index and ignores indexes outside
   * 0..count-1, so callers can pass a neighbour such as the last page plus one. instantiateItem
   * returns the fragment already held for that index or builds one, and it also refreshes the
   * adapter's weak reference for it.
   */
  private void setFragmentCaptions(int position, boolean visible, boolean animate)
  {
    if ((position >= 0) && (position < this.pagerAdapter.getCount()))
    {
      PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
      if (fragment != null)
        fragment.setCaptionsVisible(visible, animate);
    }
  }

  /**
   * Copies the whole descriptor stream into the target file in 8192-byte chunks until read returns
   * -1. Failures are printed and rethrown to the caller, and the finally block closes the input
   * stream before the output stream.
   */
  private static void copyDescriptorToFile(AssetFileDescriptor descriptor, File file)
    throws IOException
  {
    BufferedInputStream in = null;
    BufferedOutputStream out = null;
    try
    {
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(descriptor.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(file));
      while (true)
      {
        int count = in.read(buffer);
        if (count == -1)
          break;
        out.write(buffer, 0, count);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      try
      {
        if (in != null)
          in.close();
        if (out != null)
          out.close();
      }
      catch (IOException closeException)
      {
        closeException.printStackTrace();
        throw closeException;
      }
    }
  }

  /**
   * Wraps the send intent from getSendTarget in a chooser titled from share_using. It returns null
   * when sharing is off or the page has no asset path.
   */
  private Intent createShareIntent(int position)
  {
    Intent chooser = null;
    if (this.canShare)
    {
      Intent sendIntent = getSendTarget(position);
      if (sendIntent != null)
        chooser = Intent.createChooser(sendIntent, getString(R.string.share_using));
    }
    return chooser;
  }

  /**
   * Builds a JPEG send intent whose stream extra points at the asset through a content URI.
   * Example: if the file array holds "a.jpg" at index 0, the URI ends in
   * "/Gallery107406/gallery_682639_620048_107406/a.jpg".
   */
  private Intent getSendTarget(int position)
  {
    if (!this.canShare)
      return null;
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("image/jpeg");
    String assetPath = getPhotoAssetPath(position);
    if (assetPath == "")
      return null;
    // Shared through the app's asset content provider
    intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev620048.app682639.provider.FileAssetProvider/" + assetPath));
    return intent;
  }

  /**
   * Maps a page index to the asset path under the gallery folder, or to "" when the index is out
   * of range. Example: index 1 with files {"a.jpg","b.jpg"} gives
   * "Gallery107406/gallery_682639_620048_107406/b.jpg", and index 2 gives "".
   */
  private String getPhotoAssetPath(int position)
  {
    String[] files = getResources().getStringArray(R.array.Gallery107406_photo_files);
    if ((position >= 0) && (position < files.length) && (!"".equals(files[position])))
      return "Gallery107406/gallery_682639_620048_107406/" + files[position];
    return "";
  }

  /**
   * Takes one of two routes. Below SDK level 9, without attach-data support, the asset is streamed
   * straight to the wallpaper manager. Otherwise the photo is exported to a file, given a media
   * store URI and offered through an attach-data chooser. Nothing happens when wallpaper setting
   * is off or the page has no asset path.
   */
  private void setAsWallpaper(int position)
  {
    Uri contentUri = null;
    if (this.canSetWallpaper)
    {
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperSupport.supportsAttachData()))
      {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "")
        {
          try (InputStream in = getResources().getAssets().open(assetPath))
          {
            // Set before the write so that WallpaperReceiver recognises the wallpaper-changed
            // broadcast that may follow.
            this.wallpaperPending = true;
            WallpaperManager.getInstance(this).setStream(in);
            getActivityTitleForAnalytics();
          }
          catch (IOException e)
          {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
      else if (this.canSetWallpaper)
      {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "")
        {
          // Exports with the wallpaper flag set, so the file is named wallpaper plus the asset's
          // extension, with a counter added if that name exists.
          Uri fileUri = exportPhotoToPictures(position, this.canSetWallpaper);
          File file = new File(fileUri.getPath());
          String filePath = file.getAbsolutePath();
          ContentResolver resolver = getContentResolver();
          String[] projection = new String[] { "_id" };
          String[] selectionArgs = new String[] { filePath };
          // Looks for an existing media store row whose _data column equals the exported file's
          // absolute path. A match gives a content URI ending in that row's _id; for example, id
          // 42 gives the images URI with "/42" appended.
          Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", selectionArgs, null);
          if ((cursor != null) && (cursor.moveToFirst()))
          {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          }
          else if (file.exists())
          {
            // Register the exported file with the media store
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            // insert returns the new row's URI; if it returns null, a failure toast replaces the chooser.
            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          if (cursor != null)
            cursor.close();
          if (contentUri != null)
          {
            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try
            {
              startActivity(chooser);
            }
            catch (ActivityNotFoundException notFound)
            {
              // Fallback order when no activity handles the chooser: the system wallpaper picker
              // if one exists, otherwise a direct stream write from the asset, as in the old-SDK
              // route.
              if (WallpaperSupport.hasWallpaperPicker())
              {
                WallpaperSupport.openWallpaperPicker(this);
              }
              else
              {
                // No "set as" handler: set the wallpaper directly from the asset
                try
                {
                  if (assetPath != "")
                  {
                    try (InputStream in = getResources().getAssets().open(assetPath))
                    {
                      this.wallpaperPending = true;
                      WallpaperManager.getInstance(this).setStream(in);
                      getActivityTitleForAnalytics();
                    }
                    catch (IOException e)
                    {
                      this.wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                }
                catch (NullPointerException ignored)
                {
                }
              }
            }
          }
          else
          {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }

  /**
   * Refreshes captions on the given page and on the one after it; setFragmentCaptions drops the
   * second index when it is past the last page.
   */
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    setFragmentCaptions(position, this.captionsVisible, false);
    setFragmentCaptions(position + 1, this.captionsVisible, false);
  }

  /**
   * Clears the pager's pageState before refreshing captions on the given page.
   */
  @Override
  public final void onPageSelected(int position)
  {
    this.pager.pageState = null;
    setFragmentCaptions(position, this.captionsVisible, false);
  }

  /**
   * Copies the page's asset into a folder under the public pictures directory (below SDK 8, a
   * Pictures folder on external storage), creates the folder if needed and returns the file URI.
   * With the flag set, the base name becomes "wallpaper". Otherwise the asset's own name is kept,
   * so "b.jpg" stays "b.jpg", or becomes "b1.jpg" when that name is taken. On a copy failure the
   * URI is still returned and the partial file is deleted; null is returned only when
   * there is no asset path.
   */
  private Uri exportPhotoToPictures(int position, boolean asWallpaper)
  {
    File file = null;
    String assetPath = getPhotoAssetPath(position);
    if (assetPath != "")
    {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null)
      {
        String baseName = assetUri.getLastPathSegment();
        String extension = baseName.substring(baseName.lastIndexOf("."));
        if (asWallpaper)
        {
          if ((baseName != null) && (!"".equals(baseName)))
          {
            extension = baseName.substring(baseName.lastIndexOf("."));
            baseName = "wallpaper";
          }
          else
          {
            baseName = "wallpaper";
            extension = ".jpg";
          }
        }
        else if ((baseName == null) || ("".equals(baseName)))
        {
          baseName = "image";
          extension = ".jpg";
        }
        File folder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
          folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Peppig Family");
        else
          folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Peppig Family");
        if (!folder.exists())
          folder.mkdirs();
        String filePath = folder.getAbsolutePath();
        if (filePath != null)
          filePath = uniqueFileUri(filePath, baseName, extension);
        Uri fileUri;
        if (filePath != null)
        {
          fileUri = Uri.parse(filePath);
          if (fileUri != null)
            file = new File(fileUri.getPath());
        }
        else
        {
          fileUri = null;
        }
        if (file != null)
        {
          try
          {
            copyDescriptorToFile(getResources().getAssets().openFd(assetPath), file);
            // Asks the media scanner to index the new file so that other apps can find it.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
            return fileUri;
          }
          catch (IOException e)
          {
            e.printStackTrace();
            file.delete();
            return fileUri;
          }
        }
        return fileUri;
      }
    }
    return null;
  }

  @Override
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Gallery107406_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo";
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
    return true;
  }

  @Override
  protected boolean isParentReachable()
  {
    // Parent navigation counts as reachable only when the material theme is active.
    return themeHelper.hasTheme(this, "material");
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
   * Handles the context menu entries by the group ids used in onCreateContextMenu. Group 1 starts
   * the wallpaper flow through the permission check, group 3 opens the share chooser, and group 2
   * is consumed without any action. Every handled group returns true, and other groups go to the
   * superclass.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    int position = this.pager.getCurrentItem();
    boolean handled;
    // When the pager reports -1, the item is passed to the superclass without any action here.
    if (position != -1)
    {
      switch (item.getGroupId())
      {
      case 1:
        if (this.canSetWallpaper)
          checkStoragePermission();
        break;
      case 2:
        break;
      case 3:
        if (this.canShare)
        {
          Intent intent = createShareIntent(position);
          if (intent != null)
            startActivity(intent);
        }
        break;
      default:
        return super.onContextItemSelected(item);
      }
      handled = true;
    }
    else
    {
      handled = super.onContextItemSelected(item);
    }
    return handled;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Gallery107406_activity_title);
    // A restored bundle without the key falls back to showing captions; a fresh start uses
    // defaultCaptionsVisible.
    if (savedInstanceState != null)
      this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    else
      this.captionsVisible = this.defaultCaptionsVisible;
    this.imageLoader = ImageLoader.create(this);
    IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    // Must stay balanced by the unregisterReceiver call in onDestroy.
    registerReceiver(this.wallpaperReceiver, filter);
    this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    this.pager = ((PhotoViewPager)findViewById(R.id.pager));
    // Sets a 16 dp gap between pages, converted to pixels with the display metrics.
    this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
    this.pager.setAdapter(this.pagerAdapter);
    // Routes page callbacks to this activity's onPageScrolled and onPageSelected, which keep
    // captions in step with the visible page.
    this.pager.setOnPageChangeListener(this);
    // Reads the start page from the "index_position" extra; -1 or a missing bundle leaves the
    // pager on its default page.
    if (this.openAtIndex)
    {
      Bundle extras = getIntent().getExtras();
      int index = -1;
      if (extras != null)
        index = extras.getInt("index_position", -1);
      if (index != -1)
        this.pager.setCurrentItem(index, false);
    }
    AdManager.showAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, view, menuInfo);
    // Adds entries under group ids 1 and 3, which onContextItemSelected dispatches on; item id and
    // order are both 0.
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (this.canSetWallpaper)
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    if (this.canShare)
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // After inflating, it removes the captions item when default captions are off and the
    // wallpaper item when wallpaper setting is off. When sharing is on, it adds a share item shown
    // as an action with an icon.
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null)
    {
      if (!this.defaultCaptionsVisible)
        menu.removeItem(R.id.captions);
      if (!this.canSetWallpaper)
        menu.removeItem(R.id.set_as_wallpaper);
    }
    if (this.canShare)
    {
      MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (shareItem != null)
      {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (shareItem != null)
        {
          shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Share opens a chooser for the current page, and the wallpaper item goes through the
    // permission check. The captions item flips the flag, applies it to the current page with the
    // second argument true, and applies it to every other live fragment with false.
    boolean handled = true;
    switch (item.getItemId())
    {
    case R.id.share:
      startActivity(createShareIntent(this.pager.getCurrentItem()));
      break;
    case R.id.captions:
    {
      this.captionsVisible = !this.captionsVisible;
      int current = this.pager.getCurrentItem();
      setFragmentCaptions(current, this.captionsVisible, true);
      // Loops over all indexes but reaches only fragments whose weak reference is still live.
      // Pages without a live fragment pick up the flag from getItem when they are built.
      for (int j = 0; j < this.pagerAdapter.getCount(); j++)
      {
        WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(j);
        PhotoViewerFragment fragment = (PhotoViewerFragment)(reference != null ? reference.get() : null);
        if ((j != current) && (fragment != null))
          fragment.setCaptionsVisible(this.captionsVisible, false);
      }
      break;
    }
    case R.id.set_as_wallpaper:
      checkStoragePermission();
      break;
    default:
      handled = super.onOptionsItemSelected(item);
      break;
    }
    return handled;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only request code 2 with a first result of PERMISSION_GRANTED resumes setting the wallpaper
    // for the current page; a denial does nothing.
    switch (requestCode)
    {
    case 2:
      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
        setAsWallpaper(this.pager.getCurrentItem());
      break;
    default:
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      break;
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    // Uses the same key and the same default as onCreate.
    if (savedInstanceState != null)
      this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Stores the flag under "CaptionState", which onCreate and onRestoreInstanceState read back.
    if (outState != null)
      outState.putBoolean("CaptionState", this.captionsVisible);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  protected void setContentView()
  {
    setContentView(R.layout.photo_main);
  }

  /**
   * Besides the state adapter's own bookkeeping, it keeps a map from page index to a weak
   * reference of that page's fragment. This lets the captions toggle reach live off-screen
   * fragments without keeping them alive.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
  {
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

    public PhotoPagerAdapter(FragmentManager fragmentManager)
    {
      super(fragmentManager);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
      super.destroyItem(container, position, object);
      // Clears the reference but keeps the map entry, so later lookups for this index get null
      // from get().
      WeakReference<Fragment> reference = this.fragmentRefs.get(position);
      if (reference != null)
        reference.clear();
    }

    @Override
    public final int getCount()
    {
      // The page count is the length of the files array, so the titles and captions arrays read by
      // getItem at the same index must be at least as long.
      return Gallery107406.this.getResources().getStringArray(R.array.Gallery107406_photo_files).length;
    }

    @Override
    public final Fragment getItem(int position)
    {
      // Builds the fragment from the three parallel arrays at this index and passes it the current
      // captionsVisible flag and the shared image loader. It returns null when resources are
      // unavailable.
      PhotoViewerFragment fragment = null;
      Resources resources = Gallery107406.this.getResources();
      if (resources != null)
      {
        String[] files = resources.getStringArray(R.array.Gallery107406_photo_files);
        String[] titles = resources.getStringArray(R.array.Gallery107406_photo_titles);
        String[] captions = resources.getStringArray(R.array.Gallery107406_photo_captions);
        if ((files != null) && (titles != null) && (captions != null))
          fragment = PhotoViewerFragment.newInstance("Gallery107406/gallery_682639_620048_107406/" + files[position], titles[position], captions[position], Gallery107406.this.captionsVisible, Gallery107406.this.imageLoader);
      }
      return fragment;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
      Object item = super.instantiateItem(container, position);
      if (item != null)
      {
        PhotoViewerFragment fragment = (PhotoViewerFragment)item;
        // Replaces any earlier reference for this index, so the map always points at the fragment
        // most recently returned.
        WeakReference<Fragment> reference = this.fragmentRefs.get(position);
        if (reference != null)
          reference.clear();
        this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
      }
      return item;
    }
  }

  private final class WallpaperReceiver extends BroadcastReceiver
  {
    private WallpaperReceiver()
    {
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
      // Shows the success toast only while wallpaperPending is set and then clears the flag, so
      // wallpaper changes made elsewhere produce no message.
      if (Gallery107406.this.wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery107406.this.wallpaperPending = false;
      }
    }
  }
}
