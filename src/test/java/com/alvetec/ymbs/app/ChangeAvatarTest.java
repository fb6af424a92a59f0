/*
 * Drives an avatar change through a real picture crop (native graphics, so bitmaps are actually
 * decoded and cut). page() signs in and opens the user center once. choose taps the avatar row and
 * a popup button. pick answers the gallery request with a file and returns the crop intent.
 * CropImageActivity is then built from that intent, and its result is handed back to the
 * user-center page, which uploads the file. The first test checks that the upload equals the
 * cropped file, is a 38-pixel square, and ends up in the local profile. The second runs failure
 * cases in turn on the same page: no card, an unreadable file, a vanished gallery row, a cancelled
 * crop and an expired upload token.
 */
package com.alvetec.ymbs.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.ui.activity.CropImageActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.PersonFragment;
import com.alvetec.ymbs.app.ui.fragment.UserCenterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

import stubserver.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: a picture from the gallery is cropped, uploaded to Qiniu and becomes the user's avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeAvatarTest extends AppTestCase {

    /**
     * Filled by page() on first use and shared by every helper within a test.
     */
    private State.User user;
    private UserCenterFragment center;
    private Activity page;

    @Test
    public void aCroppedGalleryPictureBecomesTheAvatar() throws Exception {
        // A 64 by 48 picture goes through the gallery to the crop page. Its save button finishes
        // that page with the cropped file's path.
        Intent crop = pick(picture("gallery.png", 64, 48));
        CropImageActivity cropping = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropping.findViewById(R.id.gl_modify_avatar_save).performClick();
        assertTrue(cropping.isFinishing());
        Intent cropped = shadowOf(cropping).getResultIntent();
        byte[] croppedBytes = Files.readAllBytes(new File(cropped.getStringExtra("path")).toPath());
        // Delivering the crop result to the user-center page is what starts the upload.
        shadowOf(page).receiveResult(crop, shadowOf(cropping).getResultCode(), cropped);

        waitFor(() -> avatar() != null);
        State.Upload upload;
        synchronized (server().state) {
            upload = server().state.uploads.get(user.avatar);
        }
        assertArrayEquals(croppedBytes, upload.data);
        BufferedImage square = ImageIO.read(new ByteArrayInputStream(upload.data));
        // The crop turns the 64 by 48 picture into a 38 by 38 square.
        assertEquals(38, square.getWidth());
        assertEquals(38, square.getHeight());
        // The local profile's avatar ends with the server's file path for this upload key.
        waitFor(() -> new UserDatabase(page).queryInfo().getAvatar().endsWith("/files/" + user.avatar));
    }

    @Test
    public void noAvatarWithoutAMemoryCardFromAnUnreadablePictureACancelledCropOrARefusedUpload() throws Exception {
        // With external storage reported as removed, a camera result gets the no-card toast and
        // nothing else starts. Storage is mounted again before the gallery cases.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ShadowActivity.IntentForResult camera = choose(R.id.btn_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(string(R.string.account_noFindSd), toast());
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // A file holding text instead of an image makes the crop page toast and finish at once.
        CropImageActivity unreadable = Robolectric.buildActivity(CropImageActivity.class,
                pick(Files.write(new File(page().getCacheDir(), "broken.png").toPath(), "no picture".getBytes()).toFile()))
                .setup().get();
        assertEquals(string(R.string.crop_picNoFind), toast());
        assertTrue(unreadable.isFinishing());

        // the gallery gives a picture that is no longer in the media store
        Uri gone = Uri.parse("content://media/external/images/media/7");
        // A cursor with the DATA column but no rows leaves the page unable to turn the picked URI
        // into a file.
        RoboCursor noRow = new RoboCursor();
        noRow.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        shadowOf(page().getContentResolver()).setCursor(gone, noRow);
        shadowOf(page).receiveResult(choose(R.id.btn_pick_photo).intent, Activity.RESULT_OK, new Intent().setData(gone));
        assertEquals(string(R.string.account_picNoFind), toast());
        assertNull(shadowOf(page).getNextStartedActivityForResult());

        Intent crop = pick(picture("kept.png", 40, 40));
        CropImageActivity cancelled = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The cancelled crop's result is passed back like a saved one; the final assertions show
        // no avatar came of it.
        cancelled.findViewById(R.id.gl_modify_avatar_cancel).performClick();
        shadowOf(page).receiveResult(crop, shadowOf(cancelled).getResultCode(), shadowOf(cancelled).getResultIntent());

        // the upload token (valid for an hour) has run out by the time the picture is sent
        crop = pick(picture("late.png", 40, 40));
        CropImageActivity late = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        late.findViewById(R.id.gl_modify_avatar_save).performClick();
        // A 90-minute clock shift passes the token's hour, so the server refuses the upload. The
        // finally block resets the shift.
        server().state.clockShift = 90 * 60 * 1000L;
        try {
            shadowOf(page).receiveResult(crop, Activity.RESULT_OK, shadowOf(late).getResultIntent());
            waitFor(() -> "上传失败".equals(shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString()));
        } finally {
            server().state.clockShift = 0;
        }
        assertEquals(null, avatar());
        // The local profile keeps an empty avatar after every failure.
        assertEquals("", new UserDatabase(page).queryInfo().getAvatar());
    }

    /** Signs in and opens the user center from the me tab, once the Qiniu upload token has come. */
    private Activity page() throws Exception {
        // Only the first call signs in and opens the page; later calls reuse it.
        if (page == null) {
            user = Pages.signedIn();
            PersonFragment me = Pages.meTab();
            me.headImageLayout.performClick();
            center = page(openedPage(SimpleBackPage.USERCENTER).get());
            page = center.getActivity();
            while (shadowOf(page).getNextStartedActivityForResult() != null) ;
            settle();
        }
        return page;
    }

    /**
     * Taps the avatar row until the picture popup shows (the row ignores taps for a second of real
     * time after one), then a button of the popup; gives what the page then started.
     */
    private ShadowActivity.IntentForResult choose(int button) throws Exception {
        page();
        View avatarRow = row(center.userRecyclerView, 1);
        // The condition clicks again on each round until the popup shows, which gets past the
        // row's one-second tap guard.
        waitFor(() -> {
            avatarRow.performClick();
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing();
        });
        popup().findViewById(button).performClick();
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /** Picks the file from the gallery; gives the crop page's intent. */
    private Intent pick(File picture) throws Exception {
        ShadowActivity.IntentForResult gallery = choose(R.id.btn_pick_photo);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery's answer is a file URI. The page then starts the crop activity with that
        // file's path as its extra.
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picture.getPath(), crop.intent.getStringExtra("path"));
        return crop.intent;
    }

    private File picture(String name, int width, int height) throws Exception {
        // Calling page() first makes sure the activity exists; the PNG of the given size is
        // written to its cache directory.
        return Files.write(new File(page().getCacheDir(), name).toPath(), Pages.png(width, height)).toFile();
    }

    private String avatar() {
        synchronized (server().state) {
            // An empty avatar on the server reads as null, so a wait on a non-null result lasts
            // until an upload has been recorded.
            return user.avatar.isEmpty() ? null : user.avatar;
        }
    }
}
