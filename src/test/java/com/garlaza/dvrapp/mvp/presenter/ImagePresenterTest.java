/*
 * Tests ImagePresenter against a real temporary folder. setUp marks external storage as mounted
 * and points CommonData.UserImageDir at a new folder, and each test then creates files there.
 * listImages calls getImage and waits until RecordingView holds the reported list. The first test
 * shows that listing leaves out the .mp4, picks up a .png in a subfolder, and that deleting
 * removes only the path given. The second test checks the codes the view gets for a failed delete,
 * a missing folder and removed storage.
 */
package com.garlaza.dvrapp.mvp.presenter;

import static com.garlaza.dvrapp.DeviceWorld.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.bean.MultiMediaBean;
import com.garlaza.dvrapp.mvp.contract.ImageContract;
import com.garlaza.dvrapp.utils.CommonData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePresenterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A new folder for each test, because the TemporaryFolder rule creates and removes its root
     * around every test.
     */
    private File dir;
    private final RecordingView view = new RecordingView();

    /** The View a caller hands in: it records what the presenter reports. */
    static class RecordingView implements ImageContract.View {
        List<MultiMediaBean> images;
        /**
         * Shared by the three code callbacks, so an assertion always reads whichever report came
         * last.
         */
        int result;

        public void getImageSucceed(List<MultiMediaBean> images) { this.images = images; }
        public void getImageFailed(int errorCode) { result = errorCode; }
        public void deleteImageFailed(int errorCode) { result = errorCode; }
        public void deleteImageSucceed(int errorCode) { result = errorCode; }
        public void showToast(int msgResId) { }
    }

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = tmp.newFolder("Snap");
        // Set again before each test because the second test overwrites it with a folder that does
        // not exist.
        CommonData.UserImageDir = dir.getPath() + "/";
    }

    private List<String> listImages(ImagePresenter presenter) throws Exception {
        // Cleared first so that waitFor waits for this call's list and not an earlier one; the
        // list may arrive after getImage returns.
        view.images = null;
        presenter.getImage();
        waitFor(() -> view.images != null);
        List<String> names = new ArrayList<>();
        for (MultiMediaBean bean : view.images) {
            assertFalse(bean.isVideo());
            names.add(new File(bean.getPath()).getName());
        }
        // Sorted so the check does not depend on the order the presenter reports files in.
        Collections.sort(names);
        return names;
    }

    @Test
    public void listsImagesOnlyAndDeletesThem() throws Exception {
        for (String name : new String[]{"20240102080000_1.jpg", "20240102090000_1.mp4", "20240315101010_2.jpg"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        new File(dir, "sub").mkdir();
        assertTrue(new File(dir, "sub/20240316101010_3.png").createNewFile());
        ImagePresenter presenter = new ImagePresenter(view);
        assertEquals(Arrays.asList("20240102080000_1.jpg", "20240315101010_2.jpg", "20240316101010_3.png"),
                listImages(presenter));

        presenter.deleteImage(Arrays.asList(new File(dir, "20240102080000_1.jpg").getPath()));
        assertEquals(R.string.delete_success, view.result);
        assertEquals(Arrays.asList("20240315101010_2.jpg", "20240316101010_3.png"), listImages(presenter));
        // The .mp4 still exists, so it was neither listed nor touched by the delete.
        assertTrue(new File(dir, "20240102090000_1.mp4").exists());
    }

    @Test
    public void reportsAMissingFolderNoStorageOrAFailedDelete() throws Exception {
        ImagePresenter presenter = new ImagePresenter(view);
        File busy = new File(dir, "busy.jpg");
        // A non-empty directory with an image-like name, so deleting that path fails and the view
        // receives delete_failed.
        assertTrue(busy.mkdir() && new File(busy, "x").createNewFile());
        presenter.deleteImage(Arrays.asList(busy.getPath()));
        assertEquals(R.string.delete_failed, view.result);
        // Points at a missing folder, so getImage reports none_files without any wait.
        CommonData.UserImageDir = new File(dir, "gone").getPath();
        presenter.getImage();
        assertEquals(R.string.none_files, view.result);
        // The folder is still missing here, yet the result is sdcard_unavaible, so the storage
        // check is reported ahead of the folder check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        presenter.getImage();
        assertEquals(R.string.sdcard_unavaible, view.result);
    }
}
