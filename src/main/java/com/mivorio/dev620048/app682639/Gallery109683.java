/*
 * Shows a swipeable pager of photos stored as app assets, with one page for each entry in the
 * photo_files string array and its matching title and caption entries. A caption-visibility flag
 * lives on the activity and survives recreation. It is pushed to live pages through the adapter's
 * weak-reference map, and getItem reads it for new pages. Menu and context-menu actions share the
 * photo at the current pager position, or set it as wallpaper after a write-storage permission
 * check that ends in setAsWallpaper. A broadcast receiver, registered in onCreate and removed in
 * onDestroy, shows a toast when a wallpaper change follows a set started here.
 */
package com.mivorio.dev620048.app682639;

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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery109683 extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Shared across instances; only isParentReachable uses it, to check whether the "material"
     * theme is present.
     */
    private static MivorioActivity.ThemeHelper themeHelper = new ThemeHelper();

    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the index_position extra; with the
     * false value set here, the pager starts at page 0.
     */
    private boolean hasStartIndex = false;
    
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    /**
     * Written by requestStoragePermission so the rationale dialog's listener can pass it to
     * requestPermissions; onRequestPermissionsResult matches it against
     * REQUEST_WRITE_TO_EXTERNAL_STORAGE.
     */
    private int permissionRequestCode;

    /**
     * Gates the wallpaper menu item, the wallpaper context item and all of setAsWallpaper.
     */
    private boolean wallpaperEnabled = false;
    /**
     * Gates the share menu item, the share context item and createShareIntent.
     */
    private boolean shareEnabled = false;
    /**
     * Decides whether the captions menu item is kept, and sets the caption state on a fresh start.
     */
    private boolean captionsDefault = false;

    /**
     * Held in a final field so the same instance registered in onCreate can be unregistered in
     * onDestroy.
     */
    private final WallpaperReceiver wallpaperChangeReceiver = new WallpaperReceiver();
    /**
     * Set just before a stream is written to WallpaperManager, so the receiver only reacts to
     * changes this activity started; cleared on receipt or on an IOException.
     */
    private boolean wallpaperSetPending = false;

    private boolean captionsVisible = captionsDefault;

    /**
     * Null until onCreate; getItem hands it to every fragment it builds.
     */
    private ImageLoader imageLoader = null;

    /**
     * Builds pages from three parallel resource arrays and records each live fragment by position
     * in weak references, so the activity can reach pages without keeping them alive after the
     * state pager lets them go.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Keys are never removed: destroyItem only clears the reference, so a lookup can return a
         * reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

    	public PhotoPagerAdapter(FragmentManager fm)
    	{
    		super(fm);
    	}
    	
    	@Override
    	public Fragment getItem(int i)
    	{
            // Returns null when resources are unavailable or any array is null; indexing by i
            // requires the title and caption arrays to be at least as long as the file array.
            PhotoViewerFragment fragment = null;
    		
            Resources res = getResources();
            
            if (res == null)
            {
            	return fragment;
            }
            
    		String[] photo_files = res.getStringArray(R.array.Gallery109683_photo_files);
            String[] photo_titles = res.getStringArray(R.array.Gallery109683_photo_titles);
            String[] photo_captions = res.getStringArray(R.array.Gallery109683_photo_captions);

        	if (photo_files != null && photo_titles != null && photo_captions != null)
        	{
                // Uses the same folder prefix as getPhotoPath, so file "a.jpg" becomes
                // "Gallery109683/gallery_682639_620048_109683/a.jpg".
                fragment = PhotoViewerFragment.newInstance("Gallery109683/gallery_682639_620048_109683/" + photo_files[i],
                								 photo_titles[i],
                								 photo_captions[i],
                								 captionsVisible,
                								 imageLoader);
    		}
        	return fragment;
    	}
    	
    	@Override
    	public int getCount()
    	{
    		// The page count is read from the resource array on every call, so it always matches
    		// the array that getItem indexes.
    		return getResources().getStringArray(R.array.Gallery109683_photo_files).length;
    	}
    	
        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i)
        {
            // The superclass may return a fragment it already holds rather than calling getItem;
            // either way, the map entry for i is replaced. The cast requires every page to be a
            // PhotoViewerFragment.
            Object fragmentObject = super.instantiateItem(viewGroup, i);
            if (fragmentObject != null)
            {
                PhotoViewerFragment pvf = (PhotoViewerFragment)fragmentObject;
                WeakReference<Fragment> fragRef = fragmentRefs.get(i);
                if (fragRef != null)
                {
                    // Clears the old reference before it is overwritten, so anything still holding
                    // it sees null rather than a stale page.
                    fragRef.clear();
                }
                fragmentRefs.put(i, new WeakReference<Fragment>(pvf));
            }
            return fragmentObject;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object o)
        {
            super.destroyItem(viewGroup, i, o);
            // Only clears the referent, so the captions loop in onOptionsItemSelected finds get()
            // null and skips this position.
            WeakReference<Fragment> oldFragRef = fragmentRefs.get(i);
            if (oldFragRef != null)
            {
                oldFragRef.clear();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        setToolbarTitle(R.string.Gallery109683_activity_title);
        
        if (savedInstanceState != null)
        {
        	// When the key is missing, captions are restored as visible.
        	captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
        else
    	{
        	captionsVisible = captionsDefault;
    	}

        // Created before the adapter is attached, so getItem never passes a null loader.
        imageLoader = ImageLoader.create(this);

        IntentFilter iFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver only toasts while
        // wallpaperSetPending is true.
        registerReceiver(wallpaperChangeReceiver, iFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        // The cast requires the pager view in the layout to be a PhotoViewPager.
        pager = (PhotoViewPager)findViewById(R.id.pager);
        
        // Converts 16 dp to pixels for the gap between pages; for example, a density of 2.0 gives
        // 32 px.
        int pixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        pager.setPageMargin(pixels);
        pager.setAdapter(pagerAdapter);
        // The activity itself receives page events, which re-apply captionsVisible to pages as
        // they come into view.
        pager.setOnPageChangeListener(this);

        if (hasStartIndex)
        {
	        int startIndex = -1;
	
	        Bundle indexPosition = getIntent().getExtras();
	        if (indexPosition != null)
	        {
	            startIndex = indexPosition.getInt("index_position", -1);
	        }
	        
	        if (startIndex != -1)
	        {
	            // Jumps without animation; an out-of-range index is clamped by ViewPager.
	            pager.setCurrentItem(startIndex, false);
	        }
        }
        
        AdManager.showAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }
    
	@Override
	protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Must stay paired with the registration in onCreate, or the receiver leaks past the
        // activity.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle)
    {
    	super.onSaveInstanceState(outBundle);
    	if (outBundle != null)
    	{
    		// The key "CaptionState" is shared with onCreate and onRestoreInstanceState.
    		outBundle.putBoolean("CaptionState", captionsVisible);
	    }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Uses the same key and default as onCreate, so both restore paths agree.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_WRITE_TO_EXTERNAL_STORAGE:
                // Only the first grant result is checked. The wallpaper is taken from the page
                // showing when the result arrives, which can differ from the page showing when the
                // request began.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    
    private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
        public void onReceive(Context context, Intent intent)
		{
        	// Wallpaper changes made elsewhere arrive while the flag is false and are ignored.
        	if (wallpaperSetPending)
        	{
        		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        		wallpaperSetPending = false;
        	}
        }
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater mi = getMenuInflater();
		// The menu is inflated whole, then the disabled items are removed from it.
		mi.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			// With captionsDefault false, as set here, the captions item is always removed.
			if (!captionsDefault)
			{
				menu.removeItem (R.id.captions);
			}
			if (!wallpaperEnabled)
			{
				menu.removeItem (R.id.set_as_wallpaper);
			}
		}
        if (shareEnabled)
        {
            // Added at run time with the fixed id R.id.share, which onOptionsItemSelected
            // dispatches on.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ret = true;
		int selectedItem;
		
		switch (item.getItemId())
		{
			case R.id.captions:
                // The current page is updated with animation; other live pages below are
                // updated without it, and pages not yet created pick up captionsVisible from
                // getItem.
                captionsVisible = !captionsVisible;
                selectedItem = pager.getCurrentItem();
                updatePhotoFragment(selectedItem, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); ++i)
                {
                    WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment pvf = null;
                    if (fragRef != null)
                    {
                        pvf = (PhotoViewerFragment)fragRef.get();
                    }
                    // Skips the selected page, which was already updated with animation, and
                    // positions whose fragment has been released.
                    if (i != selectedItem && fragRef != null && pvf != null)
                    {
                        pvf.setCaptionsVisible(captionsVisible, false);
                    }
                }
				break;
            case R.id.share:
                // The item exists only when shareEnabled is true, so createShareIntent builds a
                // chooser for any page with a non-empty path.
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
			case R.id.set_as_wallpaper:
				// Set the photo as the device wallpaper
				requestStoragePermission();
				ret = true;
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;				
		}
		return ret;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Items are told apart by group id only: 1 for wallpaper and 3 for share, with every item
		// id 0.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
		{
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean retValue = true;
		
		int selectedItem = pager.getCurrentItem();
		// Falls back to the superclass when the pager reports no current item.
		if (selectedItem != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperEnabled)
					{
						requestStoragePermission();
						retValue = true;
					}
					break;
				
				// No item is added in group 2 here, so this case only absorbs such ids without
				// acting.
				case 2:
					// No action
					break;
				
				case 3:
                    if (shareEnabled)
                    {
                        Intent shareIntent = createShareIntent(selectedItem);
                        if (shareIntent != null)
                        {
                            startActivity(shareIntent);
                        }
                        retValue = true;
                    }
				    break;

				default:
					retValue = super.onContextItemSelected(item);				
					break;
			}
		}
		else
		{
			retValue = super.onContextItemSelected(item);
		}		
		return retValue;
	}

	/**
	 * Takes one of two routes: on old platforms without attach-data support, it writes the asset
	 * stream straight to WallpaperManager; otherwise it copies the photo into the public Pictures
	 * folder, finds or creates its media store entry and offers an ACTION_ATTACH_DATA chooser,
	 * falling back to the system picker or a direct stream write.
	 */
	private void setAsWallpaper(final int selectedItem)
    {
		// Attempt to set the current photo as the device wallpaper
        if (wallpaperEnabled)
        {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD &&
			        !WallpaperSupport.supportsAttachData())
			{
				String path = getPhotoPath(selectedItem);
	
				if (path != "")
				{
				    try (InputStream imageStream = getResources().getAssets().open(path))
				    {
						// The flag is raised before setStream, so the ACTION_WALLPAPER_CHANGED
						// broadcast it triggers finds the flag set.
						wallpaperSetPending = true;
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						wpm.setStream(imageStream);
						// The returned title is not used.
						getActivityTitleForAnalytics();
				    }
				    catch (IOException e)
				    {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				    }
				}
			}
			else
			{
		        if (wallpaperEnabled)
		        {
					String path = getPhotoPath(selectedItem);
		
					if (path != "")
					{
						Uri imageUri = saveImageToPictures(selectedItem, wallpaperEnabled);

						File imageFile = new File(imageUri.getPath());
						String filePath = imageFile.getAbsolutePath();
			    		String[] filePathColumn = { MediaStore.MediaColumns._ID };
			    		Uri resolvedUri = null;
			    		
			    		// Looks up the media store row whose DATA column equals the copied file's
			    		// path, so a row can be reused rather than duplicated.
			    		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
			        														filePathColumn, 
			        														MediaStore.MediaColumns.DATA + "=? ",
			        														new String[] 
			        														{ filePath }, 
			        														null);
			    		
			    		if (cursor != null && cursor.moveToFirst())	// File is already registered
				        {
				            int imageFileIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
				            int imageId = cursor.getInt(imageFileIndex);
				            resolvedUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
				        } 
				        else if (imageFile.exists()) 
				        {
				            ContentValues values = new ContentValues();
				            values.put(MediaStore.MediaColumns.DATA, filePath);
				            resolvedUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				        }
			    		if (cursor != null)
			    		{
			    			cursor.close();
			    		}
			    		
			    		if (resolvedUri != null)
			    		{
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		
							intent.setDataAndType(resolvedUri, "image/*");
							intent.putExtra("mimeType", "image/*"); 
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// NEW_TASK lets the chosen activity start in its own task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							
							try
							{
								startActivity(chooser);
							}
							catch(ActivityNotFoundException activityNotFound)
							{
								// Fallback order: the system wallpaper picker if one exists,
								// otherwise a direct stream write like the old-platform route.
								if (WallpaperSupport.hasWallpaperPicker())
								{
									WallpaperSupport.openWallpaperPicker(this);
								}
								else
								{
									try
									{
										if (path != "")
										{
											try (InputStream imageStream = getResources().getAssets().open(path))
											{
												wallpaperSetPending = true;
												WallpaperManager wpm = WallpaperManager.getInstance(this);
												wpm.setStream(imageStream);
												getActivityTitleForAnalytics();
											}
											catch (IOException e)
											{
												wallpaperSetPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException e)
									{
									}
								}
							}
			    		}
			    		else
			    		{
			    			// Shown when the file could neither be found in nor added to the media
			    			// store.
			    			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			    		}
					}
		        }
			}
        }
    }

	
    /**
     * Returns null when sharing is disabled or the photo path is empty; otherwise returns a
     * chooser around an ACTION_SEND intent that points at the asset through a content Uri.
     */
    private Intent createShareIntent(int selectedItem)
	{
	    Intent shareIntent = null;

		if (shareEnabled)
		{
	        if (shareEnabled)
	        {
				String path = getPhotoPath(selectedItem);
	
				if (path != "")
				{
		            Intent intent = new Intent(Intent.ACTION_SEND);
		            intent.setType("image/jpeg");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev620048.app682639.provider.FileAssetProvider/" + path));
                    shareIntent = intent;
				}
	        }

		    if (shareIntent != null)
			{
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}

		return shareIntent;
	}

    /**
     * Has three outcomes: if permission is already granted, it sets the wallpaper at once;
     * otherwise it shows a rationale dialog whose OK button requests the permission, or it
     * requests the permission directly. Each request ends in onRequestPermissionsResult.
     */
    private void requestStoragePermission()
    {
        permissionRequestCode = REQUEST_WRITE_TO_EXTERNAL_STORAGE;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                        // Only the positive button requests the permission; Cancel dismisses the
                        // dialog and nothing further happens.
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery109683.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                        }
                    }
                };

                String message = getString(R.string.file_save_permission_request);
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            }
            else
            {
                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_TO_EXTERNAL_STORAGE);
            }
        }
        else        // Permission already granted
        {
            // With the permission already held, no callback will arrive, so the wallpaper is set
            // here directly.
            setAsWallpaper(pager.getCurrentItem());
        }
    }

	/**
	 * Returns "" for a negative or out-of-range index or an empty array entry; for example, index
	 * 5 in a three-entry array gives "".
	 */
	private String getPhotoPath(int photoIndex)
	{
		String photoPath = "";
		String photoFiles[] = getResources().getStringArray(R.array.Gallery109683_photo_files);
		
		if (photoIndex >= 0 && photoIndex < photoFiles.length && !"".equals(photoFiles[photoIndex]))
		{
			photoPath = "Gallery109683/gallery_682639_620048_109683/" + photoFiles[photoIndex];
		}
		return photoPath;
	}

	private static String uniqueFileUri(String folder, String fileName, String extension)
    {
    	String result = fileName + extension;
    	File fileToTest = new File(folder, result);
    	int fileCounter = 0;
    	
    	while (fileToTest.exists())
    	{
    		result = fileName + ++fileCounter + extension;
    		fileToTest = new File(folder, result);
    	}
    	result = "file://" + folder + File.separator + result;
    	return result;
    }

	/**
	 * Copies in 8 KB chunks until read returns -1. Errors are printed and rethrown, and both
	 * streams are closed in finally, so the caller sees any failure from the copy or the close.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File outFile)
			throws IOException
	{
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		
		try
		{
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outFile));

			int bytesRead = 0;
			while ((bytesRead = inputStream.read(buffer)) != -1)
			{
				outputStream.write(buffer, 0, bytesRead);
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
				if (inputStream != null)
				{
					inputStream.close();
				}
				if (outputStream != null)
				{
					outputStream.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	private Uri saveImageToPictures(int selectedIndex, boolean isWallpaper)
	{
		Uri retValue = null;
		String path = getPhotoPath(selectedIndex);
		if (path != "")
		{
			Uri imageUri = Uri.parse(path);		// Used to resolve the file extension
			if (imageUri != null)
			{
				File outputDirectory = null;

				String fileName = imageUri.getLastPathSegment();
				// The extension runs from the last dot, so "beach.png" gives ".png"; a name
				// without a dot makes substring(-1) throw StringIndexOutOfBoundsException.
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				
				if (isWallpaper)
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
					else
					{
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "image";
						fileExtension = ".jpg";
					}
				}
				
				// From FROYO on, the platform's public Pictures directory is used; earlier
				// versions build the same location under external storage by hand.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
				{
					outputDirectory = new File(Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES), File.separator + "Peppig Family");
				}
				else
				{
					outputDirectory = new File (Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Peppig Family");
				}
				
				if (!outputDirectory.exists())
				{
					outputDirectory.mkdirs();
				}

				String filePath = outputDirectory.getAbsolutePath();
				if (filePath != null)
				{
					filePath = uniqueFileUri(filePath, fileName, fileExtension);
				}

				File outputFile = null;
				
				if (filePath != null)
				{
					retValue = Uri.parse(filePath);
					if (retValue != null)
					{
						outputFile = new File(retValue.getPath());
					}
				}
				
				if (outputFile != null)
				{
					try
					{
						// AssetManager.openFd throws for assets stored compressed in the package;
						// that IOException lands in the catch below like any copy failure.
						copyAssetToFile(getResources().getAssets().openFd(path), outputFile);
						// Send a broadcast that the media has changed
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, retValue);
						sendBroadcast(mediaScanIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						outputFile.delete();
					}
				}
			}
		}
		return retValue;
	}

	/**
	 * instantiateItem returns the fragment the adapter already holds for the index, or creates
	 * one. The range check makes calls for position + 1 past the last page do nothing.
	 */
	private void updatePhotoFragment(int index, boolean showCaptions, boolean animate)
    {
        if (index >= 0 && index < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);

            if (fragment != null)
            {
                fragment.setCaptionsVisible(showCaptions, animate);
            }
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        pager.pageState = null;
        // Re-applies the shared caption state without animation, so a page reached by swiping
        // matches the current setting.
        updatePhotoFragment(position, captionsVisible, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // While scrolling, two pages can be visible at once, so both the current page and the next
        // one get the caption state.
        updatePhotoFragment(position, captionsVisible, false);
        updatePhotoFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery109683_activity_title);
	}

	@Override
	protected boolean isParentReachable()
	{
		// The parent screen is reachable only when the "material" theme is present.
		return themeHelper.hasTheme(this, "material");
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		// The parent class names come from a resource array, not from code.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

    /**
     * The request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_TO_EXTERNAL_STORAGE = 2;
}
