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
  private ImageLoader captionHelper = null;
  /**
   * Read by the rationale dialog's listener, so the request it sends carries the same code that
   * onRequestPermissionsResult checks for.
   */
  private int permissionRequestCode;

  private static String uniqueFileUri(String paramString1, String paramString2, String paramString3)
  {
    String str = paramString2 + paramString3;
    File localFile = new File(paramString1, str);
    int i = 0;
    while (localFile.exists())
    {
      i++;
      str = paramString2 + i + paramString3;
      localFile = new File(paramString1, str);
    }
    return "file://" + paramString1 + File.separator + str;
  }

  /**
   * Entry point for both wallpaper actions. When write access is already granted, it sets the
   * current page as wallpaper at once. Otherwise it asks for the permission, sometimes after a
   * rationale dialog, and onRequestPermissionsResult continues the work.
   */
  private void checkStoragePermission()
  {
    this.permissionRequestCode = 2;
    // checkSelfPermission returns 0 for a granted permission, so any other value means a request
    // is needed.
    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
      {
        String str = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener local1 = new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface paramDialogInterface, int paramInt)
          {
            // Only the button value -1 sends the permission request; any other button closes the
            // dialog without asking, so no wallpaper is set.
            switch (paramInt)
            {
            default:
              return;
            case -1:
            }
            ActivityCompat.requestPermissions(Gallery107406.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery107406.this.permissionRequestCode);
          }
        };
        new AlertDialog.Builder(this).setMessage(str).setPositiveButton(android.R.string.ok, local1).setNegativeButton(android.R.string.cancel, local1).create().show();
      }
      else
      {
        String[] arrayOfString = new String[1];
        arrayOfString[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
        // Uses the literal 2, which must stay equal to permissionRequestCode and to the case
        // handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, arrayOfString, 2);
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
  private void setFragmentCaptions(int paramInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    if ((paramInt >= 0) && (paramInt < this.pagerAdapter.getCount()))
    {
      PhotoPagerAdapter localPhotoPagerAdapter = this.pagerAdapter;
      ViewPager localViewPager = this.pager;
      PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)localPhotoPagerAdapter.instantiateItem(localViewPager, paramInt);
      if (localPhotoViewerFragment != null)
        localPhotoViewerFragment.setCaptionsVisible(paramBoolean1, paramBoolean2);
    }
  }

  /**
   * Copies the whole descriptor stream into the target file in 8192-byte chunks until read returns
   * -1. Failures are printed and rethrown to the caller, and the finally block closes the input
   * stream before the output stream.
   */
  private static void copyDescriptorToFile(AssetFileDescriptor paramAssetFileDescriptor, File paramFile)
    throws IOException
  {
    BufferedInputStream localBufferedInputStream = null;
    BufferedOutputStream localBufferedOutputStream = null;
    try
    {
      byte[] arrayOfByte = new byte[8192];
      localBufferedInputStream = new BufferedInputStream(paramAssetFileDescriptor.createInputStream());
      localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(paramFile));
      while (true)
      {
        int i = localBufferedInputStream.read(arrayOfByte);
        if (i == -1)
          break;
        localBufferedOutputStream.write(arrayOfByte, 0, i);
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      throw localIOException;
    }
    finally
    {
      try
      {
        if (localBufferedInputStream != null)
          localBufferedInputStream.close();
        if (localBufferedOutputStream != null)
          localBufferedOutputStream.close();
      }
      catch (IOException localIOException2)
      {
        localIOException2.printStackTrace();
        throw localIOException2;
      }
    }
  }

  /**
   * Wraps the send intent from getSendTarget in a chooser titled from share_using. It returns null
   * when sharing is off or the page has no asset path.
   */
  private Intent createShareIntent(int paramInt)
  {
    Intent localIntent = null;
    if (this.canShare)
    {
      Intent localIntent1 = getSendTarget(paramInt);
      if (localIntent1 != null)
        localIntent = Intent.createChooser(localIntent1, getString(R.string.share_using));
    }
    return localIntent;
  }

  /**
   * Builds a JPEG send intent whose stream extra points at the asset through a content URI.
   * Example: if the file array holds "a.jpg" at index 0, the URI ends in
   * "/Gallery107406/gallery_682639_620048_107406/a.jpg".
   */
  private Intent getSendTarget(int paramInt)
  {
    if (!this.canShare)
      return null;
    Intent localIntent = new Intent("android.intent.action.SEND");
    localIntent.setType("image/jpeg");
    String str1 = getPhotoAssetPath(paramInt);
    if (str1 == "")
      return null;
    // Shared through the app's asset content provider
    localIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev620048.app682639.provider.FileAssetProvider/" + str1));
    return localIntent;
  }

  /**
   * Maps a page index to the asset path under the gallery folder, or to "" when the index is out
   * of range. Example: index 1 with files {"a.jpg","b.jpg"} gives
   * "Gallery107406/gallery_682639_620048_107406/b.jpg", and index 2 gives "".
   */
  private String getPhotoAssetPath(int paramInt)
  {
    String[] arrayOfString1 = getResources().getStringArray(R.array.Gallery107406_photo_files);
    if ((paramInt >= 0) && (paramInt < arrayOfString1.length) && (!"".equals(arrayOfString1[paramInt])))
      return "Gallery107406/gallery_682639_620048_107406/" + arrayOfString1[paramInt];
    return "";
  }

  /**
   * Takes one of two routes. Below SDK level 9, without attach-data support, the asset is streamed
   * straight to the wallpaper manager. Otherwise the photo is exported to a file, given a media
   * store URI and offered through an attach-data chooser. Nothing happens when wallpaper setting
   * is off or the page has no asset path.
   */
  private void setAsWallpaper(int paramInt)
  {
    Uri localUri2 = null;
    if (this.canSetWallpaper)
    {
      if ((Build.VERSION.SDK_INT < 9) && (!WallpaperSupport.supportsAttachData()))
      {
        String str4 = getPhotoAssetPath(paramInt);
        if (str4 != "")
        {
          try (InputStream localInputStream2 = getResources().getAssets().open(str4))
          {
            // Set before the write so that WallpaperReceiver recognises the wallpaper-changed
            // broadcast that may follow.
            this.wallpaperPending = true;
            WallpaperManager.getInstance(this).setStream(localInputStream2);
            getActivityTitleForAnalytics();
          }
          catch (IOException localIOException2)
          {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
          }
        }
      }
      else if (this.canSetWallpaper)
      {
        String str = getPhotoAssetPath(paramInt);
        if (str != "")
        {
          // Exports with the wallpaper flag set, so the file is named wallpaper plus the asset's
          // extension, with a counter added if that name exists.
          Uri localUri1 = exportPhotoToPictures(paramInt, this.canSetWallpaper);
          File localFile = new File(localUri1.getPath());
          String str1 = localFile.getAbsolutePath();
          ContentResolver localContentResolver = getContentResolver();
          String[] arrayOfString1 = new String[1];
          arrayOfString1[0] = "_id";
          String[] arrayOfString2 = new String[1];
          arrayOfString2[0] = str1;
          // Looks for an existing media store row whose _data column equals the exported file's
          // absolute path. A match gives a content URI ending in that row's _id; for example, id
          // 42 gives the images URI with "/42" appended.
          Cursor localCursor = localContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOfString1, "_data=? ", arrayOfString2, null);
          if ((localCursor != null) && (localCursor.moveToFirst()))
          {
            int i = localCursor.getInt(localCursor.getColumnIndex("_id"));
            Uri localUri3 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String str3 = String.valueOf(i);
            localUri2 = Uri.withAppendedPath(localUri3, str3);
          }
          else if (localFile.exists())
          {
            // Register the exported file with the media store
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("_data", str1);
            // insert returns the new row's URI; if it returns null, a failure toast replaces the chooser.
            localUri2 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
          }
          if (localCursor != null)
            localCursor.close();
          if (localUri2 != null)
          {
            Intent localIntent1 = new Intent("android.intent.action.ATTACH_DATA");
            localIntent1.setDataAndType(localUri2, "image/*");
            localIntent1.putExtra("mimeType", "image/*");
            Intent localIntent2 = Intent.createChooser(localIntent1, getString(R.string.set_as_chooser_title));
            localIntent2.addFlags(268435456);
            getActivityTitleForAnalytics();
            try
            {
              startActivity(localIntent2);
            }
            catch (ActivityNotFoundException localActivityNotFoundException)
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
                  if (str != "")
                  {
                    try (InputStream localInputStream = getResources().getAssets().open(str))
                    {
                      this.wallpaperPending = true;
                      WallpaperManager.getInstance(this).setStream(localInputStream);
                      getActivityTitleForAnalytics();
                    }
                    catch (IOException localIOException)
                    {
                      this.wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                    }
                  }
                }
                catch (NullPointerException localNullPointerException)
                {
                }
              }
            }
          }
          else
          {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
          }
        }
      }
    }
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
  }

  /**
   * Refreshes captions on the given page and on the one after it; setFragmentCaptions drops the
   * second index when it is past the last page.
   */
  @Override
  public final void onPageScrolled(int paramInt, float paramFloat, int positionOffsetPixels)
  {
    setFragmentCaptions(paramInt, this.captionsVisible, false);
    setFragmentCaptions(paramInt + 1, this.captionsVisible, false);
  }

  /**
   * Clears the pager's pageState before refreshing captions on the given page.
   */
  @Override
  public final void onPageSelected(int paramInt)
  {
    this.pager.pageState = null;
    setFragmentCaptions(paramInt, this.captionsVisible, false);
  }

  /**
   * Copies the page's asset into a folder under the public pictures directory (below SDK 8, a
   * Pictures folder on external storage), creates the folder if needed and returns the file URI.
   * With the flag set, the base name becomes "wallpaper". Otherwise the asset's own name is kept,
   * so "b.jpg" stays "b.jpg", or becomes "b1.jpg" when that name is taken. On a copy failure the
   * URI is still returned and the partial file is deleted; null is returned only when
   * there is no asset path.
   */
  private Uri exportPhotoToPictures(int paramInt, boolean paramBoolean)
  {
    File localFile2 = null;
    String str1 = getPhotoAssetPath(paramInt);
    if (str1 != "")
    {
      Uri localUri2 = Uri.parse(str1);
      if (localUri2 != null)
      {
        String str2 = localUri2.getLastPathSegment();
        String str3 = str2.substring(str2.lastIndexOf("."));
        if (paramBoolean)
        {
          if ((str2 != null) && (!"".equals(str2)))
          {
            str3 = str2.substring(str2.lastIndexOf("."));
            str2 = "wallpaper";
          }
          else
          {
            str2 = "wallpaper";
            str3 = ".jpg";
          }
        }
        else if ((str2 == null) || ("".equals(str2)))
        {
          str2 = "image";
          str3 = ".jpg";
        }
        File localFile1;
        if (Build.VERSION.SDK_INT >= 8)
          localFile1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Peppig Family");
        else
          localFile1 = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Peppig Family");
        if (!localFile1.exists())
          localFile1.mkdirs();
        String str6 = localFile1.getAbsolutePath();
        if (str6 != null)
          str6 = uniqueFileUri(str6, str2, str3);
        Uri localUri1;
        if (str6 != null)
        {
          localUri1 = Uri.parse(str6);
          if (localUri1 != null)
            localFile2 = new File(localUri1.getPath());
        }
        else
        {
          localUri1 = null;
        }
        if (localFile2 != null)
        {
          try
          {
            copyDescriptorToFile(getResources().getAssets().openFd(str1), localFile2);
            // Asks the media scanner to index the new file so that other apps can find it.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri1));
            return localUri1;
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
            localFile2.delete();
            return localUri1;
          }
        }
        return localUri1;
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
  public boolean onContextItemSelected(MenuItem paramMenuItem)
  {
    int i = this.pager.getCurrentItem();
    boolean bool2;
    // When the pager reports -1, the item is passed to the superclass without any action here.
    if (i != -1)
    {
      switch (paramMenuItem.getGroupId())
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
          Intent localIntent = createShareIntent(i);
          if (localIntent != null)
            startActivity(localIntent);
        }
        break;
      default:
        return super.onContextItemSelected(paramMenuItem);
      }
      bool2 = true;
    }
    else
    {
      bool2 = super.onContextItemSelected(paramMenuItem);
    }
    return bool2;
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setToolbarTitle(R.string.Gallery107406_activity_title);
    // A restored bundle without the key falls back to showing captions; a fresh start uses
    // defaultCaptionsVisible.
    if (paramBundle != null)
      this.captionsVisible = paramBundle.getBoolean("CaptionState", true);
    else
      this.captionsVisible = this.defaultCaptionsVisible;
    this.captionHelper = ImageLoader.create(this);
    IntentFilter localIntentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    // Must stay balanced by the unregisterReceiver call in onDestroy.
    registerReceiver(this.wallpaperReceiver, localIntentFilter);
    this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    this.pager = ((PhotoViewPager)findViewById(R.id.pager));
    // Sets a 16 dp gap between pages, converted to pixels with the display metrics.
    this.pager.setPageMargin((int)TypedValue.applyDimension(1, 16.0F, getResources().getDisplayMetrics()));
    this.pager.setAdapter(this.pagerAdapter);
    // Routes page callbacks to this activity's a and b methods, which keep captions in step with
    // the visible page.
    this.pager.setOnPageChangeListener(this);
    // Reads the start page from the "index_position" extra; -1 or a missing bundle leaves the
    // pager on its default page.
    if (this.openAtIndex)
    {
      Bundle localBundle = getIntent().getExtras();
      int i = -1;
      if (localBundle != null)
        i = localBundle.getInt("index_position", -1);
      if (i != -1)
        this.pager.setCurrentItem(i, false);
    }
    AdManager.showAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
    // Adds entries under group ids 1 and 3, which onContextItemSelected dispatches on; item id and
    // order are both 0.
    paramContextMenu.setHeaderTitle(R.string.photo_context_menu_title);
    if (this.canSetWallpaper)
      paramContextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    if (this.canShare)
      paramContextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    // After inflating, it removes the captions item when default captions are off and the
    // wallpaper item when wallpaper setting is off. When sharing is on, it adds a share item shown
    // as an action with an icon.
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, paramMenu);
    if (paramMenu != null)
    {
      if (!this.defaultCaptionsVisible)
        paramMenu.removeItem(R.id.captions);
      if (!this.canSetWallpaper)
        paramMenu.removeItem(R.id.set_as_wallpaper);
    }
    if (this.canShare)
    {
      MenuItem localObject1 = paramMenu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (localObject1 != null)
      {
        localObject1.setShowAsAction(2);
        if (localObject1 != null)
        {
          localObject1.setShowAsAction(2);
          localObject1.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }
    return super.onCreateOptionsMenu(paramMenu);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    // Share opens a chooser for the current page, and the wallpaper item goes through the
    // permission check. The captions item flips the flag, applies it to the current page with the
    // second argument true, and applies it to every other live fragment with false.
    boolean bool1 = true;
    switch (paramMenuItem.getItemId())
    {
    case R.id.share:
      startActivity(createShareIntent(this.pager.getCurrentItem()));
      break;
    case R.id.captions:
    {
      this.captionsVisible = !this.captionsVisible;
      int i = this.pager.getCurrentItem();
      setFragmentCaptions(i, this.captionsVisible, true);
      // Loops over all indexes but reaches only fragments whose weak reference is still live.
      // Pages without a live fragment pick up the flag from getItem when they are built.
      for (int j = 0; j < this.pagerAdapter.getCount(); j++)
      {
        WeakReference<Fragment> localWeakReference = this.pagerAdapter.fragmentRefs.get(Integer.valueOf(j));
        PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)(localWeakReference != null ? localWeakReference.get() : null);
        if ((j != i) && (localPhotoViewerFragment != null))
          localPhotoViewerFragment.setCaptionsVisible(this.captionsVisible, false);
      }
      break;
    }
    case R.id.set_as_wallpaper:
      checkStoragePermission();
      break;
    default:
      bool1 = super.onOptionsItemSelected(paramMenuItem);
      break;
    }
    return bool1;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    // Only request code 2 with a first result of 0 (granted) resumes setting the wallpaper for the
    // current page; a denial does nothing.
    switch (paramInt)
    {
    case 2:
      if ((paramArrayOfInt.length > 0) && (paramArrayOfInt[0] == 0))
        setAsWallpaper(this.pager.getCurrentItem());
      break;
    default:
      super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
      break;
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle paramBundle)
  {
    // Uses the same key and the same default as onCreate.
    if (paramBundle != null)
      this.captionsVisible = paramBundle.getBoolean("CaptionState", true);
    super.onRestoreInstanceState(paramBundle);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Stores the flag under "CaptionState", which onCreate and onRestoreInstanceState read back.
    if (paramBundle != null)
      paramBundle.putBoolean("CaptionState", this.captionsVisible);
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

    public PhotoPagerAdapter(FragmentManager paramFragmentManager)
    {
      super(paramFragmentManager);
    }

    @Override
    public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
    {
      super.destroyItem(paramViewGroup, paramInt, paramObject);
      // Clears the reference but keeps the map entry, so later lookups for this index get null
      // from get().
      WeakReference<Fragment> localWeakReference = this.fragmentRefs.get(Integer.valueOf(paramInt));
      if (localWeakReference != null)
        localWeakReference.clear();
    }

    @Override
    public final int getCount()
    {
      // The page count is the length of the files array, so the titles and captions arrays read by
      // getItem at the same index must be at least as long.
      return Gallery107406.this.getResources().getStringArray(R.array.Gallery107406_photo_files).length;
    }

    @Override
    public final Fragment getItem(int paramInt)
    {
      // Builds the fragment from the three parallel arrays at this index and passes it the current
      // captionsVisible flag and the shared caption helper. It returns null when resources are
      // unavailable.
      PhotoViewerFragment localObject = null;
      Resources localResources = Gallery107406.this.getResources();
      if (localResources != null)
      {
        String[] arrayOfString1 = localResources.getStringArray(R.array.Gallery107406_photo_files);
        String[] arrayOfString2 = localResources.getStringArray(R.array.Gallery107406_photo_titles);
        String[] arrayOfString3 = localResources.getStringArray(R.array.Gallery107406_photo_captions);
        if ((arrayOfString1 != null) && (arrayOfString2 != null) && (arrayOfString3 != null))
          localObject = PhotoViewerFragment.newInstance("Gallery107406/gallery_682639_620048_107406/" + arrayOfString1[paramInt], arrayOfString2[paramInt], arrayOfString3[paramInt], Gallery107406.this.captionsVisible, Gallery107406.this.captionHelper);
      }
      return localObject;
    }

    @Override
    public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
    {
      Object localObject1 = super.instantiateItem(paramViewGroup, paramInt);
      if (localObject1 != null)
      {
        PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)localObject1;
        // Replaces any earlier reference for this index, so the map always points at the fragment
        // most recently returned.
        WeakReference<Fragment> localWeakReference = this.fragmentRefs.get(Integer.valueOf(paramInt));
        if (localWeakReference != null)
          localWeakReference.clear();
        this.fragmentRefs.put(Integer.valueOf(paramInt), new WeakReference<Fragment>(localPhotoViewerFragment));
      }
      return localObject1;
    }
  }

  private final class WallpaperReceiver extends BroadcastReceiver
  {
    private WallpaperReceiver()
    {
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
      // Shows the success toast only while wallpaperPending is set and then clears the flag, so
      // wallpaper changes made elsewhere produce no message.
      if (Gallery107406.this.wallpaperPending)
      {
        Toast.makeText(paramContext, R.string.wallpaper_set_successfully, 1).show();
        Gallery107406.this.wallpaperPending = false;
      }
    }
  }
}
