/*
 * Shows a swipeable gallery of photos bundled as assets. Their file names, titles and captions
 * come from three parallel string arrays indexed by page position. PhotoPagerAdapter builds one
 * PhotoViewerFragment per page and keeps weak references to live fragments, so caption visibility
 * can be pushed to them when the user toggles it or while pages scroll. The wallpaper action runs
 * from a menu through requestStoragePermission to setPhotoAs, which copies the asset to shared
 * storage with saveImage, resolves a MediaStore content URI and offers a "set as" chooser, with
 * direct WallpaperManager fallbacks. WallpaperReceiver is registered in onCreate and unregistered
 * in onDestroy, and it only toasts while wallpaperPending is set. captionsShown survives
 * recreation through the saved-instance bundle.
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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own page-change listener so that each swipe can refresh caption visibility on the
 * pages involved.
 */
public class Gallery109690 extends MivorioActivity implements ViewPager.OnPageChangeListener {
    // Global theme manager
    private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();

    int selectedPosition = -1;
    PhotoViewPager pager;            // The view pager holding the fragments
    PhotoPagerAdapter photoAdapter;
    /**
     * When true, onCreate opens the pager at the intent's "index_position" extra instead of page
     * 0.
     */
    private boolean openAtIndex = false;
    /**
     * Gates the wallpaper menu entries, the context-menu action and setPhotoAs. setPhotoAs also
     * passes it to saveImage as the wallpaper-save flag, so copies saved there are named
     * "wallpaper".
     */
    private boolean wallpaperAllowed = false;
    /**
     * Gates the share menu entries, and createShareIntent returns null while it is false.
     */
    private boolean shareAllowed = false;
    /**
     * Caption state used on a fresh start; while false, onCreateOptionsMenu removes the caption
     * toggle item.
     */
    private boolean captionsDefault = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Raised just before WallpaperManager.setStream so the next WALLPAPER_CHANGED broadcast
     * produces the success toast. It is cleared by the receiver or by the IOException path.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption visibility applied to every page. It is reset from captionsDefault on a
     * fresh start and restored from "CaptionState" after recreation.
     */
    private boolean captionsShown = captionsDefault;
    /**
     * Created in onCreate and handed to every fragment the adapter builds, so it is null only
     * before onCreate runs.
     */
    private ImageLoader imageLoader = null;

    private Uri saveImage(int contextItemPosition, boolean bWallpaperSave) {
        String fileUri = getPhotoPath(contextItemPosition);
        // An empty path means the position is out of range or its entry in the files array is
        // blank.
        if (fileUri == "") {
            return null;
        }

        Uri assetUri = Uri.parse(fileUri);
        if (assetUri == null) {
            return null;
        }
        String fileNameSave = assetUri.getLastPathSegment();
        // The extension keeps its leading dot, so it can be appended directly to a base name such
        // as "wallpaper".
        String extensionSave = fileNameSave.substring(fileNameSave.lastIndexOf("."));
        if (bWallpaperSave) {
            if (fileNameSave == null || "".equals(fileNameSave)) {
                fileNameSave = "wallpaper";
                extensionSave = ".jpg";
            }
            else {
                extensionSave = fileNameSave.substring(fileNameSave.lastIndexOf("."));
                fileNameSave = "wallpaper";
            }
        } else {
            if (fileNameSave == null || "".equals(fileNameSave)) {
                fileNameSave = "image";
                extensionSave = ".jpg";
            }
        }
        File destinationDirectory = null;
        // Before Froyo there is no getExternalStoragePublicDirectory, so the Pictures path is
        // built by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            destinationDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Peppig Family");
        } else {
            destinationDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Peppig Family");
        }
        // The mkdirs result is ignored; if it fails, the copy below throws and setPhotoAs reports it.
        if (!destinationDirectory.exists()) {
            destinationDirectory.mkdirs();
        }
        String fileUriSave = destinationDirectory.getAbsolutePath();
        if (fileUriSave != null) {
            fileUriSave = uniqueFileUri(fileUriSave, fileNameSave, extensionSave);
        }
        Uri destinationUri = null;
        File destinationFile = null;
        if (fileUriSave != null) {
            destinationUri = Uri.parse(fileUriSave);
            if (destinationUri != null) {
                destinationFile = new File(destinationUri.getPath());
            }
        }
        if (destinationFile == null) {
            return destinationUri;
        }
        try {
            // AssetManager.openFd works only for assets stored uncompressed in the APK; a
            // compressed asset makes this throw an IOException, which takes the delete branch.
            copyAssetToFile(getResources().getAssets().openFd(fileUri), destinationFile);
            // Asks the media scanner to index the new copy. Indexing is asynchronous, so
            // setPhotoAs inserts a row itself if its lookup finds none yet.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", destinationUri));
        } catch (IOException e) {
            e.printStackTrace();
            destinationFile.delete();
        }
        return destinationUri;
    }

    private static String uniqueFileUri(String destinationDirectory, String fileName, String extension) {
        int nCount = 0;
        String fileUri = fileName + extension;
        File destinationFile = new File(destinationDirectory, fileUri);
        while (destinationFile.exists()) {
            nCount++;
            fileUri = fileName + nCount + extension;
            destinationFile = new File(destinationDirectory, fileUri);
        }
        fileUri = "file://" + destinationDirectory + File.separator + fileUri;
        return fileUri;
    }

    /**
     * Matched by case 2 in onRequestPermissionsResult. The direct request below passes the literal
     * 2, so both request paths arrive at the same case.
     */
    private int permissionRequestCode;

    /**
     * Entry point for the wallpaper action. If write access is already granted, it calls
     * setPhotoAs for the current page at once. Otherwise it requests the permission, first showing
     * a rationale dialog when the system says one is due. The work then resumes in
     * onRequestPermissionsResult, and only on a grant.
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener funcPermissionRequest = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Only OK starts the system permission request; Cancel or
                                // dismissing the dialog abandons the action.
                                ActivityCompat.requestPermissions(Gallery109690.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                            default:
                                break;
                        }
                    }
                };
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, funcPermissionRequest)
                        .setNegativeButton(android.R.string.cancel, funcPermissionRequest)
                        .create();
                alertDialog.show();
            }
            else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setPhotoAs(pager.getCurrentItem());
        }
    }

    /**
     * Pushes caption visibility to the fragment of one page. instantiateItem returns the already
     * attached fragment when the adapter holds one, and it refreshes the weak-reference map as it
     * does so. Indices outside 0..count-1 are ignored, which lets onPageScrolled pass position+1
     * on the last page.
     */
    private void updateFragment(int index, boolean showCaptions, boolean animate) {
        if (index < 0 || index >= photoAdapter.getCount()) {
            return;
        }

        PhotoViewerFragment fragment = (PhotoViewerFragment) photoAdapter.instantiateItem(pager, index);
        if (fragment != null) {
            fragment.setCaptionsVisible(showCaptions, animate);
        }
    }

    /**
     * Streams the asset into the target file in 8 KiB chunks and replaces any earlier content.
     * Errors are printed and rethrown, so saveImage can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e1) {
                e1.printStackTrace();
                throw e1;
            }
        }
    }

    /**
     * Wraps an ACTION_SEND of type image/jpeg in a chooser. The stream extra is a content URI made
     * of the app's file-asset provider authority followed by the asset path. Returns null when
     * sharing is off or the position has no photo.
     */
    private Intent createShareIntent(int position) {
        if (!shareAllowed) {
            return null;
        }

        Intent intent = null;
        if (shareAllowed) {
            intent = new Intent("android.intent.action.SEND");
            intent.setType("image/jpeg");
            String uri = getPhotoPath(position);
            if (uri != "") {
                intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev620048.app682639.provider.FileAssetProvider/" + uri));
            }
            else {
                intent = null;
            }
        }
        Intent chooserIntent = null;
        if (intent != null) {
            chooserIntent = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return chooserIntent;
    }

    /**
     * Maps a pager position to its asset path by putting the gallery asset folder in front of the
     * entry from the photo-files array. For example, position 0 with entry "a.jpg" gives that
     * folder plus "/a.jpg". Out-of-range positions and blank entries give "", which callers treat
     * as no photo.
     */
    private String getPhotoPath(int position) {
        String result = "";
        String[] photoPaths = getResources().getStringArray(R.array.Gallery109690_photo_files);
        if (position >= 0 && position < photoPaths.length && !"".equals(photoPaths[position])) {
            result = "Gallery109690/gallery_682639_620048_109690/" + photoPaths[position];
        }
        return result;
    }

    /**
     * Offers the photo at a position as wallpaper. On Gingerbread and later, or where
     * WallpaperSupport reports ATTACH_DATA support, it saves a copy, resolves a MediaStore content
     * URI for that copy and launches a "set as" chooser. If no activity handles the chooser, it
     * opens the wallpaper picker when one exists, or else streams the asset straight into
     * WallpaperManager. Older devices without that support take the WallpaperManager route
     * directly.
     */
    private void setPhotoAs(int position) {
        if (!wallpaperAllowed) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsAttachData()) {
            if (!wallpaperAllowed) {
                return;
            }
            String assetUri = getPhotoPath(position);
            if (assetUri == "") {
                return;
            }

            // wallpaperAllowed is true at this point, so saveImage names the copy "wallpaper".
            Uri imageUri = saveImage(position, wallpaperAllowed);
            File imageFile = new File(imageUri.getPath());
            String imagePath = imageFile.getAbsolutePath();
            // Looks up the _ID of an existing MediaStore row whose DATA column equals the absolute
            // path of the saved copy.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{imagePath}, null);
            imageUri = null;
            if (cursor != null && cursor.moveToFirst()) {
                imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))));
            }
            else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null) {
                cursor.close();
            }
            if (imageUri != null) {
                Intent setAsIntent = new Intent("android.intent.action.ATTACH_DATA");
                setAsIntent.setDataAndType(imageUri, "image/*");
                setAsIntent.putExtra("mimeType", "image/*");
                Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException notFound) {
                    if (WallpaperSupport.hasWallpaperPicker()) {
                        WallpaperSupport.openWallpaperPicker(this);
                    } else {
                        try {
                            setAssetImageAsWallpaper(assetUri);
                        }
                        catch (NullPointerException ignored) {
                        }
                    }
                }
            } else {
                // Reached when neither the lookup nor the insert produced a content URI.
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        } else {
            if (!wallpaperAllowed) {
                return;
            }
            String assetUri = getPhotoPath(position);
            if (assetUri != "") {
                setAssetImageAsWallpaper(assetUri);
            }
        }
    }

    /**
     * Streams the asset directly into WallpaperManager. wallpaperPending is raised before
     * setStream so the WALLPAPER_CHANGED broadcast that follows produces the success toast in
     * WallpaperReceiver. An IOException from opening or writing clears the flag and shows a
     * failure toast instead.
     */
    private void setAssetImageAsWallpaper(String assetUri) {
        try (InputStream inputStream = getResources().getAssets().open(assetUri)) {
            wallpaperPending = true;
            WallpaperManager.getInstance(this).setStream(inputStream);
            getActivityTitleForAnalytics();
        }
        catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * During a swipe both the page being left and the next one can be on screen, so both get the
     * current caption state, without animation.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1, captionsShown, false);
    }

    @Override
    public void onPageSelected(int position) {
        pager.pageState = null;
        updateFragment(position, captionsShown, false);
    }

    /**
     * Dispatches context-menu choices by group id, matching the groups added in
     * onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is consumed without any action,
     * and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentPagerItem = pager.getCurrentItem();
        if (currentPagerItem == -1) {
            return super.onContextItemSelected(item);
        }

        boolean bHandled = false;
        switch (item.getGroupId()) {
            default:
                return super.onContextItemSelected(item);
            case 1: // Set as wallpaper
                if (wallpaperAllowed) {
                    requestStoragePermission();
                }
                bHandled = true;
                break;
            case 2:
                bHandled = true;
                break;
            case 3:
                if (shareAllowed) {
                    Intent intent = createShareIntent(currentPagerItem);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                bHandled = true;
                break;
        }
        return bHandled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Restores caption state, registers the wallpaper receiver and wires up the pager: a gap
     * between pages, this activity as page listener and, when openAtIndex is set, a starting page
     * taken from the intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery109690_activity_title);
        if (savedInstanceState != null) {
            // A saved bundle that lacks the key yields true here, whereas a fresh start uses
            // captionsDefault.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsDefault;
        }
        imageLoader = ImageLoader.create(this);
        IntentFilter filterWallpaperChanged = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, filterWallpaperChanged);
        photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16dp to pixels for this screen's density; for example, a density of 2.0 gives a
        // 32px gap.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        pager.setAdapter(photoAdapter);
        pager.setOnPageChangeListener(this);
        if (openAtIndex) {
            Bundle extras = getIntent().getExtras();
            int index = extras != null ? extras.getInt("index_position", -1) : -1;
            // An index of -1 means none was passed, so the pager stays on page 0; a given index is
            // jumped to without smooth scrolling.
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }
        AdManager.showAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Group ids 1 and 3 are the values onContextItemSelected switches on; every item id is 0.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(menu, view, info);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperAllowed) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareAllowed) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Starts from the inflated menu and removes the caption toggle and the wallpaper item when
     * their flags are off. When sharing is allowed, it then appends a share action that is always
     * shown in the toolbar with its icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareAllowed && (item = menu.add(0, R.id.share, 0, R.string.options_menu_share)) != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters the receiver registered in onCreate so it does not outlive this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * The caption toggle animates only the visible page. Other live fragments found through the
     * adapter's weak-reference map are updated without animation, and pages built later take
     * captionsShown in getItem.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bHandled = true;
        switch (item.getItemId()) {
            case R.id.captions:
                captionsShown = !captionsShown;
                int position = pager.getCurrentItem();
                updateFragment(position, captionsShown, true);
                for (int i = 0; i < photoAdapter.getCount(); i++) {
                    // The entry is null for pages never instantiated, and its referent is null
                    // once destroyItem has cleared it or the fragment has been collected.
                    WeakReference<Fragment> ref = photoAdapter.photoFragments.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (ref != null ? ref.get() : null);
                    if (i != position && fragment != null) {
                        fragment.setCaptionsVisible(captionsShown, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                requestStoragePermission();
                break;
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            default:
                bHandled = super.onOptionsItemSelected(item);
                break;
        }
        return bHandled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Code 2 is the storage request from requestStoragePermission. On a grant, the wallpaper
     * action resumes for whatever page is current now; a denial or an empty result array from a
     * cancelled request does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAs(pager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    /**
     * Reads the same key that onCreate already read, before the superclass restores view state, so
     * both paths agree on captionsShown.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * Stores caption visibility under "CaptionState", the key read back in onCreate and
     * onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Supplies the layout for the base activity's setContentView hook; onCreate's lookups of the
     * pager and the ad container rely on this layout.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
	public String[] getParentClassNamesArray() {
	    return getResources().getStringArray(R.array.activity_000_classes);
	}
       
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery109690_activity_title);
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
    protected boolean isDetailActivity() {
        return true;
    }
    
    /**
     * Up navigation to the parent is offered only when themeHelper reports the "material" theme
     * for this activity.
     */
    @Override
    protected boolean isParentReachable() {
        return themeHelper.hasTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    /**
     * Reacts to WALLPAPER_CHANGED only while wallpaperPending is set. Only
     * setAssetImageAsWallpaper raises that flag, so changes made through the chooser or from
     * elsewhere produce no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * State-saving pager adapter with one page per entry in the photo-files array. photoFragments
     * maps each position to a weak reference of its attached fragment, so the activity can reach
     * live pages without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> photoFragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = photoFragments.get(position);
            if (ref != null) {
                // The reference is cleared rather than removed, so the entry stays in the map and
                // reads as null afterwards.
                ref.clear();
            }
        }

        @Override
        public final int getCount() {
            // Rereads the array on every call. getItem indexes the titles and captions arrays by
            // the same position, so they need at least as many entries as the files array.
            return getResources().getStringArray(R.array.Gallery109690_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery109690_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery109690_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery109690_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    String file = photoFiles[position];
                    String title = photoTitles[position];
                    String caption = photoCaptions[position];
                    String assetUri = "Gallery109690/gallery_682639_620048_109690/" + file;
                    // New fragments start with the activity's current captionsShown, so pages
                    // created after a toggle already match.
                    fragment = PhotoViewerFragment.newInstance(assetUri, title, caption, captionsShown, imageLoader);
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the already attached fragment when one exists for this
            // position, so the map is refreshed on every call, including the calls from
            // updateFragment.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> ref = photoFragments.get(position);
                if (ref != null) {
                    ref.clear();
                }
                photoFragments.put(position, new WeakReference<>(fragment));
            }
            return object;
        }
    }
}
