/*
 * Storage helpers for saving images: mapping a Storage Access Framework document to a filesystem
 * path by matching its volume id against the system's storage volumes, checking whether the chosen
 * save folder is the external-storage option, and building candidate file names for an image URL.
 * The methods share no state.
 */
package app.search2;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;

import androidx.annotation.RequiresApi;
import androidx.documentfile.provider.DocumentFile;

import app.imagesearch.ImageUtils;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import util.UrlUtils;

public class StorageFileUtils {

    /**
     * Turns a document id of the form volume:relative into an absolute path, returning null when
     * the id has no colon or no volume matches.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static final String getDocumentPath(final Context context, final DocumentFile documentFile) {

        // ExternalStorageProvider
        final String docId = DocumentsContract.getDocumentId(documentFile.getUri());
        // For primary:Pictures/a.jpg, type is primary and the part after the colon,
        // Pictures/a.jpg, is later appended to the matching volume's path.
        final int index = docId.indexOf(":");
        if(index < 0) {
            return null;
        }

        final String type = docId.substring(0, index);
        String path = null;
        try {
            final StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // getVolumeList and the volume getters are called by reflection; any failure there is
            // rethrown as a RuntimeException rather than returning null.
            final Object[] storageVolumes = (Object[]) storageManager.getClass().getDeclaredMethod("getVolumeList").invoke(storageManager);
            for (Object storageVolume : storageVolumes) {
                final Method getPath = storageVolume.getClass().getDeclaredMethod("getPath");
                final Method isRemovable = storageVolume.getClass().getDeclaredMethod("isRemovable");
                final Method getUuid = storageVolume.getClass().getDeclaredMethod("getUuid");
                final String storagePath = (String) getPath.invoke(storageVolume);
                final boolean removable = (Boolean) isRemovable.invoke(storageVolume);
                final String uuid = (String) getUuid.invoke(storageVolume);
                // A volume matches when its uuid equals the id's prefix, or when the prefix is
                // primary and the volume has no uuid.
                if(UrlUtils.equal(type, uuid) || (UrlUtils.equal(type, "primary") && uuid == null)) {
                    path = storagePath;
                    break;
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        if(path == null) {
            return null;
        }

        return path + "/" + docId.substring(index + 1);
    }

    public static boolean isSaveToExternalStorage(Context context) {
        final String installFolder = ImageUtils.getImageFolder();
        // True only when the configured image folder equals the localized external-storage menu
        // text.
        if(UrlUtils.equal(installFolder, context.getString(R.string.menu_save_external_storage))) {
            return true;
        }

        return false;
    }

    public static List<String> buildUniqueFileNames(String imageUrl, String extension) {
        final List<String> fileNames = new ArrayList<>();

        //Build name based on image name
        final String url = UrlUtils.decodeUrl(imageUrl);
        String fileName = null;
        // lastIndexOf gives -1 when there is no slash, so the name then starts at 0; anything from
        // ? onward is cut off.
        int startIdx = url.lastIndexOf("/") + 1;
        int endIdx = url.indexOf("?", startIdx);
        if(endIdx < 0) {
            fileName = url.substring(startIdx);
        } else {
            fileName = url.substring(startIdx, endIdx);
        }

        //If name is empty build name based on current datetime
        if(fileName.length() == 0) {
            // A URL ending in a slash yields an empty name, so a yyyyMMdd_HHmmss timestamp is used
            // instead.
            fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        }

        //Build file name without extension
        final String fileNameExt;
        String name;
        final int dotIdx = fileName.lastIndexOf(".");
        // An extension in the URL wins over the extension argument; only the last dot splits, so
        // a.tar.gz gives name a.tar and extension gz.
        if(dotIdx >= 0) {
            fileNameExt = fileName.substring(dotIdx + 1);
            name = fileName.substring(0, dotIdx);
        } else {
            fileNameExt = extension;
            name = fileName;
        }

        //Store file names
        if(UrlUtils.isEmpty(fileNameExt)) {
            fileNames.add(name);
        } else {
            fileNames.add(name + "." + fileNameExt);
        }

        //Build unique name
        final DecimalFormat format = new DecimalFormat("(#0)");
        // The list holds 1000 names: the plain one, then name(1) to name(999), such as cat.png,
        // cat(1).png, cat(2).png.
        for(int i = 1; i < 1000; i++) {
            String fn;
            if(UrlUtils.isEmpty(fileNameExt)) {
                fn = name + format.format(i);
            } else {
                fn = name + format.format(i) + "." + fileNameExt;
            }
            fileNames.add(fn);
        }

        return fileNames;
    }
}
