/*
 * Shows a swipeable pager of bundled photos, one PhotoViewerFragment per page, built from parallel
 * string resource arrays of file names, titles and captions. The pager adapter keeps weak
 * references to live fragments, so a caption toggle can reach every loaded page, and the toggle
 * state is kept in the saved-instance bundle across recreation. Share sends a content URI for the
 * asset. Set-as-wallpaper first makes sure write-storage permission is granted, then copies the
 * asset to public pictures storage and registers it with the media store. It offers an attach-data
 * chooser and falls back to setting the wallpaper stream directly, and a receiver registered in
 * onCreate and unregistered in onDestroy confirms that direct set.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery107408 extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by all instances and read only by isParentReachable, which asks it whether the
     * "material" theme is enabled for this activity.
     */
    private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int selectedPage = -1;
    /**
     * When true, onCreate opens the pager at the index passed in the "index_position" intent extra
     * instead of page 0.
     */
    private boolean hasStartIndex = false;
    /**
     * Gates every wallpaper entry point: the context menu item, the options menu item and the work
     * inside setPhotoAsWallpaper.
     */
    private boolean wallpaperEnabled = false;
    /**
     * Gates the share menu items and makes createShareIntent return null when false.
     */
    private boolean shareEnabled = false;
    /**
     * Caption visibility used when there is no saved state; when false, onCreateOptionsMenu also
     * removes the caption toggle item.
     */
    private boolean captionsDefault = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared on IOException or
     * once the receiver reacts, so wallpaper changes made by other apps produce no success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption toggle; getItem copies it into each newly created fragment so pages built
     * later match what the user chose.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Created in onCreate and handed to every fragment, so it must exist before the adapter
     * creates its first page.
     */
    private ImageLoader imageLoader = null;
    /**
     * Holds 2, the same code that onRequestPermissionsResult handles, so a request made from the
     * rationale dialog is routed to the wallpaper action.
     */
    private int permissionRequestCode;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a scroll the page at position and the page to its right can both be on screen, so
        // both get the current caption state without animation; an out-of-range position + 1 on
        // the last page is ignored by setFragmentCaptions.
        setFragmentCaptions(position, captionsVisible, false);
        setFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Clears the pager's pageState before applying captions to the newly chosen page.
        this.pager.pageState = null;
        setFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery107408_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return themeHelper.hasTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share, while
        // group 2 is consumed without any action.
        boolean result = true;
        int currentItem = this.pager.getCurrentItem();
        // A current item of -1 means no page, so the event goes to the superclass unchanged.
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled)
                        ensureStoragePermission();
                    break;
                case 2:
                    break;
                case 3: {
                    if (shareEnabled) {
                        final Intent shareIntent = createShareIntent(currentItem);
                        // createShareIntent returns null when sharing is off or the page has no
                        // asset path, and this check keeps startActivity from getting null.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                }
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else result = super.onContextItemSelected(item);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery107408_activity_title);
        // The saved boolean defaults to true if the key is missing; a fresh start with no bundle
        // takes captionsDefault instead.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }
        // Must run before the adapter is attached, because getItem passes imageLoader into each
        // fragment.
        imageLoader = ImageLoader.create(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver shows a toast only while
        // wallpaperPending is set.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = ((PhotoViewPager) findViewById(R.id.pager));

        // Converts 16 dp to pixels for the gap between pages; on a screen with density 2.0 this
        // gives 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // Routes scroll and page-selection events to this activity's listener methods, which keep
        // caption state in step on each visible page.
        pager.setOnPageChangeListener(this);

        if (hasStartIndex) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null)
                position = extras.getInt("index_position", -1);
            if (position != -1)
                pager.setCurrentItem(position, false);
        }
        AdManager.showAd(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Group 1 is the id onContextItemSelected tests for the wallpaper action.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            // Group 3 is the id onContextItemSelected tests for the share action.
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // The inflated caption toggle is offered only when captions start visible.
            if (!captionsDefault)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            // The share item is added in code under R.id.share, the id that onOptionsItemSelected
            // handles.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate; leaving it out would leak the receiver
        // past the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.share:
                // Shares the photo on the page being shown.
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            case R.id.captions:
                captionsVisible = !captionsVisible;
                int currentItem = pager.getCurrentItem();
                // The visible page changes with animation; every other loaded page is updated at
                // once in the loop below.
                setFragmentCaptions(currentItem, captionsVisible, true);
                // Change caption visibility for all other fragments without animation
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    // Entries exist only for positions the adapter has instantiated, and
                    // destroyItem clears their referents, so both the map lookup and get() can
                    // yield null; such pages pick up captionsVisible when getItem recreates them.
                    WeakReference<Fragment> wf = pagerAdapter.fragmentRefs.get(i);
                    final PhotoViewerFragment fragment = wf != null ? (PhotoViewerFragment) wf.get() : null;
                    if ((i != currentItem) && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                // Goes through the permission check first, because saving the wallpaper file needs
                // write access to external storage.
                ensureStoragePermission();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the one ensureStoragePermission uses for both of its requests.
            case 2: { // Check for save to file permission
                // grantResults can be empty when the request dialog was dismissed, so the length
                // is checked before indexing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setPhotoAsWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs after onCreate and overwrites captionsVisible with the saved value, defaulting
            // to true when the key is absent.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null)
            outState.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Leads to setPhotoAsWallpaper either at once, when permission is already held, or later
     * through onRequestPermissionsResult. When the platform says a rationale is due, a dialog is
     * shown first and only its positive button sends the request; otherwise the request is sent
     * directly with code 2.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an expanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                String message = getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener handed to the builder ignores every button except
                        // BUTTON_POSITIVE, so any other choice leaves permission unrequested and
                        // nothing happens.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                ActivityCompat.requestPermissions(Gallery107408.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message)
                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                        .setNegativeButton(android.R.string.cancel, dialogClickListener)
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // Permission already held, so the wallpaper flow starts immediately for the current
            // page.
            setPhotoAsWallpaper(pager.getCurrentItem());
        }
    }

    private void setFragmentCaptions(int position, boolean showCaptions, boolean showAnimation) {
        // Positions outside 0..count-1 are ignored; for example, on the last of 5 pages, position
        // + 1 = 5 does nothing.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // instantiateItem returns the page's existing fragment or creates one, and the adapter
            // override also records a weak reference to it in fragmentRefs.
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, showAnimation);
            }
        }
    }

    /**
     * Copies the asset bytes into destPath, creating or overwriting that file; any IOException is
     * logged and rethrown to the caller, and both streams are closed in the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destPath) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(assetFd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destPath));
            int read;
            // read returns -1 at end of stream, and only the count actually read is written, so a
            // short final chunk copies exactly.
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Builds a send intent wrapped in a chooser titled share_using. It returns null when sharing
     * is off or the page has no asset path, so callers must check the result.
     */
    private Intent createShareIntent(int currentItem) {
        Intent intent = null;
        if (shareEnabled)
            intent = new Intent(Intent.ACTION_SEND);
        if (shareEnabled && intent != null) {
            // The MIME type is always image/jpeg, whatever the asset's extension.
            intent.setType("image/jpeg");
            final String assetsFileName = getPhotoAssetPath(currentItem);
            if (assetsFileName != "") {
                Uri path = Uri.parse("content://" + ("com.mivorio.dev620048.app682639" + ".provider.FileAssetProvider") + "/" + assetsFileName);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, path);
            } else intent = null;
        }
        if (intent != null)
            intent = Intent.createChooser(intent, getString(R.string.share_using));
        return intent;
    }

    private Uri exportPhotoFile(int currentItem, boolean wallpaperRequested) {
        File destFile = null;
        final String assetPath = getPhotoAssetPath(currentItem);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                final String fileName = assetUri.getLastPathSegment();
                // Takes everything from the last dot onward; for example, "beach.png" gives
                // ".png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));  // File extension from original file name
                String extensionlessFilename = fileName;
                final File storageDir;
                // For a wallpaper the base name becomes "wallpaper" with the original extension,
                // so repeated saves become wallpaper.png, wallpaper1.png and so on.
                if (wallpaperRequested) {
                    if (fileName == null || "".equals(fileName)) {
                        extensionlessFilename = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));  // File extension from original file name
                        extensionlessFilename = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        extensionlessFilename = "image";
                        fileExtension = ".jpg";
                    }
                }
                // API 8 and later have getExternalStoragePublicDirectory; older versions build the
                // same Pictures path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageDir = new File(android.os.Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Peppig Family");
                } else {
                    storageDir = new File(android.os.Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Peppig Family");
                }
                if (!storageDir.exists() && !storageDir.mkdirs()) {
                    // Something went wrong - cannot save to external storage
                }
                String destUri = null;
                String destPath = storageDir.getAbsolutePath();
                if (destPath != null) {
                    destUri = uniqueFileUri(destPath, extensionlessFilename, fileExtension);
                }
                if (destUri != null) {
                    assetUri = Uri.parse(destUri);
                    destFile = (assetUri != null ? new File(assetUri.getPath()) : null);
                } else {
                    assetUri = null;
                }
                if (destFile != null) {
                    try {
                        // openFd takes the path relative to the assets folder, the same string
                        // getPhotoAssetPath returned.
                        final AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(assetFd, destFile);
                        // Let Media Scanner know about the file
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                assetUri);
                        // Asks the media scanner to index the new file so gallery apps can see it;
                        // the scan runs in the background.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException ioex) {
                        ioex.printStackTrace();
                        destFile.delete();
                    }
                }
                return assetUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String destPath, String extensionlessFilename, String fileExtension) {
        String name = extensionlessFilename + fileExtension;    // Default name for first attempt
        File file = new File(destPath, name);
        int fileIndex = 0;
        // Find a name that is not taken yet by file. Get the next unused name - fileIndex is used in name
        while (file.exists()) {
            ++fileIndex;
            name = extensionlessFilename + fileIndex + fileExtension;
            file = new File(destPath, name);
        }
        String destUri = "file://" + destPath + File.separator + name;
        return destUri;
    }

    /**
     * Maps a page index to its path inside the assets folder and returns an empty string, which
     * callers treat as "no photo", for an index out of range or a blank entry.
     */
    private String getPhotoAssetPath(int currentItem) {
        final String[] photos = getResources().getStringArray(R.array.Gallery107408_photo_files);
        String assetPath = "";
        if (currentItem >= 0 && currentItem < photos.length && !"".equals(photos[currentItem]))
            assetPath = "Gallery107408/gallery_682639_620048_107408/" + photos[currentItem];
        return assetPath;
    }

    private void setPhotoAsWallpaper(int currentItem) {
        if (wallpaperEnabled) {
            // On API 9 and later, or whenever WallpaperSupport.supportsAttachData() says so, the
            // photo is exported and offered to other apps; older devices otherwise set the
            // wallpaper directly in the else branch.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperSupport.supportsAttachData()) {
                if (wallpaperEnabled) {
                    final String assetPath = getPhotoAssetPath(currentItem);
                    if (assetPath != "") {
                        Uri destFileUri = exportPhotoFile(currentItem, wallpaperEnabled);
                        File output = new File(destFileUri.getPath());
                        String filePath = output.getAbsolutePath();
                        Uri resultUri = null;

                        // Looks up an existing media-store row whose DATA column equals the
                        // exported file path, so a file that is already indexed is reused rather
                        // than inserted twice.
                        Cursor cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{Images.Media._ID}, Images.Media.DATA + "=? ", new String[]{filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(Images.Media._ID));
                            // Builds the row's content URI from its id; for example, id 42 gives
                            // EXTERNAL_CONTENT_URI with "/42" appended.
                            resultUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (output.exists()) {
                            // The scan started in exportPhotoFile may not have finished yet, so a
                            // row is inserted here directly for a file that exists on disk.
                            ContentValues values = new ContentValues();
                            values.put(Images.Media.DATA, filePath);
                            resultUri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (resultUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user choose which app
                            // sets the picture, such as a wallpaper or contact photo handler.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(resultUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException aex) {
                                if (WallpaperSupport.hasWallpaperPicker()) {
                                    WallpaperSupport.openWallpaperPicker(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try (InputStream is = getResources().getAssets().open(assetPath)) {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast that follows finds the flag set and
                                                // shows the success toast.
                                                wallpaperPending = true;
                                                WallpaperManager wpm = WallpaperManager.getInstance(this);
                                                wpm.setStream(is);
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex) {
                                                // Reset on failure so a later wallpaper change made
                                                // elsewhere does not show a false success message.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npex) {
                                        // Do not fail if this does not work for some reason
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else {
                final String assetPath = getPhotoAssetPath(currentItem);
                if (assetPath != "") {
                    try (InputStream is = getResources().getAssets().open(assetPath)) {
                        // Same direct path as the fallback above: mark the change as pending,
                        // stream the asset into WallpaperManager, and report any failure with a
                        // toast.
                        wallpaperPending = true;
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        wpm.setStream(is);
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Reacts to the wallpaper-changed broadcast registered in onCreate; it toasts only when this
     * activity set the wallpaper directly, then clears the flag so the message appears once.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Creates pages from the resource arrays, and also tracks live fragments by position through
     * weak references so the activity can reach them without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Entries are replaced on every instantiateItem and cleared, not removed, in destroyItem,
         * so a present key may hold an empty reference.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> oldRef = fragmentRefs.get(position);
            if (oldRef != null) {
                // Clearing the referent stops caption updates from reaching a fragment the pager
                // has let go of.
                oldRef.clear();
            }
        }

        @Override
        public int getCount() {
            // The page count is the length of the file-name array, which is read again on each
            // call.
            final String[] photos = getResources().getStringArray(R.array.Gallery107408_photo_files);
            return photos.length;
        }

        /**
         * Indexes the three arrays by the same position, so the titles and captions arrays must be
         * at least as long as the file-name array; the current captionsVisible is passed in so a
         * newly created page matches the toggle.
         */
        @Override
        public Fragment getItem(int position) {
            PhotoViewerFragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery107408_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery107408_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery107408_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    fragment = PhotoViewerFragment.newInstance("Gallery107408/gallery_682639_620048_107408/" + photoFiles[position],
                            photoTitles[position],
                            photoCaptions[position],
                            captionsVisible,
                            imageLoader);
                }
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached for this position or creates
            // one through getItem; either way, its weak reference is refreshed below.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> oldRef = fragmentRefs.get(position);
                if (oldRef != null) {
                    oldRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }
}
