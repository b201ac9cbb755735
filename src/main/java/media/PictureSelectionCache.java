/*
 * Process-wide static holder for a media picker's state: folder list, current folder, full media
 * list, preview list and selected items. Setters replace list contents in place instead of
 * swapping lists, so references handed out by the getters keep seeing later changes. Only the
 * selected list's add, clear and getter are synchronized; the other lists have no locking.
 */
package media;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionCache {
    private static final ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    private static final ArrayList<LocalMedia> previewMedia = new ArrayList<>();
    private static final ArrayList<LocalMedia> mediaList = new ArrayList<>();
    private static final ArrayList<LocalMediaFolder> folders = new ArrayList<>();

    private static LocalMediaFolder currentFolder;

    /*
     ============================================================
     * Setters
     ============================================================
     */
    public static void setFolders(List<LocalMediaFolder> folderList) {
        // A null list leaves the current folders untouched instead of clearing them.
        if (folderList == null) {
            return;
        }

        clearFolders();
        folders.addAll(folderList);
    }

    public static void setMedia(ArrayList<LocalMedia> mediaList) {
        if (mediaList == null) {
            return;
        }

        clearMedia();
        // The class name is needed because the parameter shadows the static field.
        PictureSelectionCache.mediaList.addAll(mediaList);
    }

    public static void setPreview(ArrayList<LocalMedia> previewList) {
        // previewList must not be null; addAll would throw after the existing preview has been
        // cleared.
        clearPreview();
        previewMedia.addAll(previewList);
    }

    public static synchronized void addSelected(LocalMedia mediaData) {
        selectedMedia.add(mediaData);
    }

    public static void setCurrentFolder(LocalMediaFolder folder) {
        currentFolder = folder;
    }

    /*
     ============================================================
     * Clear Methods
     ============================================================
     */
    public static void clearFolders() {
        if (folders.size() > 0) {
            folders.clear();
        }
    }

    public static void clearMedia() {
        if (mediaList.size() > 0) {
            mediaList.clear();
        }
    }

    public static void clearPreview() {
        if (previewMedia.size() > 0) {
            previewMedia.clear();
        }
    }

    public static synchronized void clearSelected() {
        if (selectedMedia.size() > 0) {
            selectedMedia.clear();
        }
    }

    /*
     ============================================================
     * Getters
     ============================================================
     */
    public static ArrayList<LocalMediaFolder> getFolders() {
        // Returns the live cached list, not a copy, so changes made through it change the cache.
        return folders;
    }

    public static LocalMediaFolder getCurrentFolder() {
        return currentFolder;
    }

    public static ArrayList<LocalMedia> getMedia() {
        return mediaList;
    }

    public static int getSelectedCount() {
        return selectedMedia.size();
    }

    public static ArrayList<LocalMedia> getPreview() {
        return previewMedia;
    }

    /**
     * The lock covers only fetching the reference; iterating or changing the returned list is not
     * guarded.
     */
    public static synchronized ArrayList<LocalMedia> getSelected() {
        return selectedMedia;
    }

    public static String getFirstPath() {
        // Empty string when nothing is selected, otherwise the path of the first
        // selected item.
        return (selectedMedia.size() > 0) ? selectedMedia.get(0).getPath() : "";
    }
}
