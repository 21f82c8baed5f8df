/*
 * Lists and deletes captured media files in the per-user folders whose paths
 * AccountModel.initUserDir stores in CommonData at login. Each listing method checks the SD card
 * and the folder on the caller's thread and reports those failures at once on that thread. The
 * folder scan runs on a background thread through Factory.runOnAsync, and its result is posted to
 * the UI thread with Run.onUiAsync. A null or empty scan result is reported as success with an
 * empty list, not as a failure.
 */
package com.garlaza.dvrapp.mvp.model;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.common.base.mvp.IModel;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.MultiMediaBean;
import com.garlaza.dvrapp.utils.CommonData;
import com.garlaza.dvrapp.utils.Factory;
import com.garlaza.dvrapp.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class MultimediaModel {
	/**
	 * Scans CommonData.UserImageDir for image files through FileUtil.getImageFile and wraps each
	 * path in a MultiMediaBean, keeping the order the scan returns.
	 */
	public static void getImage(final IModel.ResultListener<List<MultiMediaBean>> listener) {
	    if (!FileUtil.hasSDCard()) {
	    	listener.onFailed(R.string.sdcard_unavaible);
	        return;
	    }
	    
	    final File dir = new File(CommonData.UserImageDir);
	    // A folder that is missing, or a path that is not a directory, gives none_files
	    // immediately rather than an empty list.
	    if (!dir.isDirectory()) {
	    	listener.onFailed(R.string.none_files);
	        return;
	    }
	    
	    Factory.runOnAsync(new Runnable() {
	        @Override
	        public void run() {
	            final List<File> files = FileUtil.getImageFile(null, dir.getPath());
	            if (files == null || files.size() == 0) {
	            	Run.onUiAsync(new Action() {
						@Override
						public void call() {
							listener.onSucceed(new ArrayList<MultiMediaBean>());
						}
					});
	            	return;
	            }
	            
	            final List<MultiMediaBean> list = new ArrayList<MultiMediaBean>();
	            
	            for (File file: files) {
	                list.add(new MultiMediaBean(file.getPath()));
	            }
	            
	            Run.onUiAsync(new Action() {
					@Override
					public void call() {
						listener.onSucceed(list);
					}
				});
	        }
	    });
	}
	
	/**
	 * Same checks as getImage, but on CommonData.UserVideoDir. Each bean also carries a micro-size
	 * video thumbnail.
	 */
	public static void getVideo(final IModel.ResultListener<List<MultiMediaBean>> listener) {
	    
	    if (!FileUtil.hasSDCard()) {
	    	listener.onFailed(R.string.sdcard_unavaible);
	        return;
	    }
	    
	    final File dir = new File(CommonData.UserVideoDir);
	    if (!dir.isDirectory()) {
	    	listener.onFailed(R.string.none_files);
	        return;
	    }

	    Factory.runOnAsync(new Runnable() {
	        @Override
	        public void run() {
	            final List<File> files = FileUtil.getVideoFile(null, dir.getPath());
	            if (files == null || files.size() == 0) {
	            	Run.onUiAsync(new Action() {
						@Override
						public void call() {
							listener.onSucceed(new ArrayList<MultiMediaBean>());
						}
					});
	            	return;
	            }
	            
	            final List<MultiMediaBean> list = new ArrayList<MultiMediaBean>();
	            	for (File file: files) {
	                String path = file.getPath();
	                // One thumbnail is decoded per file on the background thread, so the time taken
	                // grows with the file count, and a thumbnail may be null when decoding fails.
	                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
	                list.add(new MultiMediaBean(path, thumbnail));
            	}
            
           	 	Run.onUiAsync(new Action() {
					@Override
					public void call() {
						listener.onSucceed(list);
					}
				});
            }
		});
	}

	/**
	 * Scans CommonData.UserImageDir through FileUtil.getMultiMedia, passing in a fresh list, and
	 * delivers the returned list to the listener as it is.
	 */
	public static void getMultiMedia(final IModel.ResultListener<List<MultiMediaBean>> listener) {
	    
	    if (!FileUtil.hasSDCard()) {
	    	listener.onFailed(R.string.sdcard_unavaible);
	        return;
	    }
	    
	    final File dir = new File(CommonData.UserImageDir);
	    if (!dir.isDirectory()) {
	    	listener.onFailed(R.string.none_files);
	        return;
	    }
	    
	    Factory.runOnAsync(new Runnable() {
	        @Override
	        public void run() {
	            final List<MultiMediaBean> list = FileUtil.getMultiMedia(new ArrayList<MultiMediaBean>(), dir.getPath());
	            if (list == null || list.size() == 0) {
	            	Run.onUiAsync(new Action() {
						@Override
						public void call() {
							listener.onSucceed(new ArrayList<MultiMediaBean>());
						}
					});
	            	return;
	            }
	            
	            Run.onUiAsync(new Action() {
					@Override
					public void call() {
						listener.onSucceed(list);
					}
				});
	        }
	    });
    }

	/**
	 * Deletes synchronously on the caller's thread and stops at the first failure. For [a, b, c]
	 * where b fails, a is already gone, c is kept, and the listener gets delete_failed. An empty
	 * list reports delete_success.
	 */
	public static void deleteFiles(List<String> files, IModel.ResultListener<Integer> listener) {
        for (String file : files) {
            if (!FileUtil.delete(file)) {
                listener.onFailed(R.string.delete_failed);
                return;
            }
        }
        listener.onSucceed(R.string.delete_success);
    }

}
