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

    private static boolean endsWith(String path, String[] exts) {
        String name = path.toLowerCase();
        for (String ext : exts) {
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /** Adds every file under dir, sub-folders included, to list and returns it. */
    private static List<File> listFiles(List<File> list, String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    listFiles(list, file.getPath());
                } else {
                    list.add(file);
                }
            }
        }
        return list;
    }

    /** Adds the files under dir named with one of exts to list (a new list when list is null). */
    private static List<File> getFiles(List<File> list, String dir, String[] exts) {
        if (list == null) {
            list = new ArrayList<>();
        }
        for (File file : listFiles(new ArrayList<File>(), dir)) {
            if (endsWith(file.getName(), exts)) {
                list.add(file);
            }
        }
        return list;
    }

    public static List<File> getImageFile(List<File> list, String dir) {
        return getFiles(list, dir, IMAGE_EXTS);
    }

    public static List<File> getVideoFile(List<File> list, String dir) {
        return getFiles(list, dir, VIDEO_EXTS);
    }

    /**
     * Adds an entry for every image and video under dir to list and returns it. A video entry
     * carries its first-frame thumbnail, which may be null when it cannot be decoded.
     */
    public static List<MultiMediaBean> getMultiMedia(List<MultiMediaBean> list, String dir) {
        for (File file : listFiles(new ArrayList<File>(), dir)) {
            String path = file.getPath();
            if (endsWith(path, IMAGE_EXTS)) {
                list.add(new MultiMediaBean(path));
            } else if (endsWith(path, VIDEO_EXTS)) {
                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
                list.add(new MultiMediaBean(path, thumbnail));
            }
        }
        return list;
    }

    /**
     * Deletes the file at path. A null path (a date row's, after "select all") counts as deleted.
     */
    public static boolean delete(String path) {
        return path == null || new File(path).delete();
    }
}
