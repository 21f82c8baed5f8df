package com.garlaza.dvrapp.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import com.garlaza.dvrapp.bean.MultiMediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Snapshots and recordings on the phone. Images and videos share one folder, so they are told
 * apart by the file extension; sub-folders are scanned too.
 */
public class FileUtil {

    private static final String[] IMAGE_EXTS = {".jpg", ".jpeg", ".png"};
    private static final String[] VIDEO_EXTS = {".mp4"};

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isImage(String path) {
        return endsWith(path, IMAGE_EXTS);
    }

    public static boolean isVideo(String path) {
        return endsWith(path, VIDEO_EXTS);
    }

    private static boolean endsWith(String path, String[] exts) {
        String name = path.toLowerCase();
        for (String ext : exts) {
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the image files under dir to list (a new list when list is null) and returns it.
     */
    public static List<File> getImageFile(List<File> list, String dir) {
        if (list == null) {
            list = new ArrayList<>();
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                getImageFile(list, file.getPath());
            } else if (isImage(file.getName())) {
                list.add(file);
            }
        }
        return list;
    }

    /**
     * Adds the video files under dir to list (a new list when list is null) and returns it.
     */
    public static List<File> getVideoFile(List<File> list, String dir) {
        if (list == null) {
            list = new ArrayList<>();
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                getVideoFile(list, file.getPath());
            } else if (isVideo(file.getName())) {
                list.add(file);
            }
        }
        return list;
    }

    /**
     * Adds an entry for every image and video under dir to list (a new list when list is null).
     * A video entry carries its first-frame thumbnail, which may be null when it cannot be decoded.
     */
    public static List<MultiMediaBean> getMultiMedia(List<MultiMediaBean> list, String dir) {
        if (list == null) {
            list = new ArrayList<>();
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            String path = file.getPath();
            if (file.isDirectory()) {
                getMultiMedia(list, path);
            } else if (isImage(file.getName())) {
                list.add(new MultiMediaBean(path));
            } else if (isVideo(file.getName())) {
                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
                list.add(new MultiMediaBean(path, thumbnail));
            }
        }
        return list;
    }

    /**
     * Deletes the file at path. A path that names no file (nothing left to delete, or a date row's
     * null path after "select all") counts as deleted; false means the file is still there.
     */
    public static boolean delete(String path) {
        if (path == null) {
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        return file.delete();
    }
}
