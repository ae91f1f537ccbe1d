/*
 * Drives the photo pick and crop flow across three activities. Each started-for-result intent is
 * read from a shadow, and the next activity is built from it. The results are fed back with
 * receiveResult in reverse: cropper to PhotoActivity, then PhotoActivity to PhotoFragmentActivity.
 * The first test checks that the returned Image keeps the gallery's original Uri and that its
 * cropped file is square, with its side equal to the shorter side of the picked picture. The
 * second test checks that the activity finishes when no app resolves the pick, and that a .gif is
 * refused for cropping. The third test checks the night-mode alpha of an image view.
 */
package com.dradenix.photo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.photo.crop.CropActivity;
import com.dradenix.photo.model.CropOptions;
import com.dradenix.photo.model.GalleryOptions;
import com.dradenix.photo.model.Image;
import com.dradenix.photo.utils.IntentUtils;
import com.dradenix.photo.view.MJImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import stubphone.PhoneGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: a picture picked from the gallery is cropped square and handed back through PhotoFragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobTest {

    /**
     * Creates the parent directories and opens a fresh stream on the file. An IOException becomes
     * an unchecked AssertionError, so the lambda that supplies the stream needs no try block.
     */
    private static java.io.OutputStream write(File file) {
        try {
            file.getParentFile().mkdirs();
            return new java.io.FileOutputStream(file);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void galleryPickIsCroppedSquareAndHandedBackToTheCaller() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone's gallery app, which answers the pick with its picture
        PhoneGallery.install(app);

        // The options ask for a single gallery picture and a 1:1 crop; the 1:1 aspect is what
        // gives the final width-equals-height check its meaning.
        Intent start = new Intent(app, PhotoFragmentActivity.class)
                .putExtra("extra_data_gallery_options", new GalleryOptions.Builder().setSingle(true).setLimit(1).useGallery(true).create())
                .putExtra("extra_data_crop_options", new CropOptions.Builder().setAspectX(1).setAspectY(1).create());
        // setup() runs the lifecycle through resume, so PhotoFragmentActivity has already started
        // PhotoActivity for a result when the next line reads it.
        Activity caller = Robolectric.buildActivity(PhotoFragmentActivity.class, start).setup().get();
        ShadowActivity.IntentForResult toPhoto = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), toPhoto.intent.getComponent().getClassName());

        // the chooser: album
        Activity photo = Robolectric.buildActivity(PhotoActivity.class, toPhoto.intent).setup().get();
        // Idling the main looper lets the chooser dialog be shown before the latest dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_select_two).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        assertNotNull("gallery not opened", pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // the gallery answers with its content address of the picture
        Instrumentation.ActivityResult answer = PhoneGallery.answer(app, pick.intent);
        Uri picked = answer.getResultData().getData();
        // The result goes back with the same intent that started the pick, so PhotoActivity can
        // match it to its request.
        shadowOf(photo).receiveResult(pick.intent, answer.getResultCode(), answer.getResultData());

        ShadowActivity.IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
        assertNotNull("crop not started", crop);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop output Uri is taken from the crop intent. The supplier registered for it sends
        // content-resolver writes to the file at that Uri's path, and that file is read later as
        // the cropped image.
        Uri output = crop.intent.getParcelableExtra("crop_output");
        // (ParcelFileDescriptor streams cannot be closed on JDK 17 without --add-opens java.base/java.io)
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(output, () -> write(new File(output.getPath())));
        Activity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // Pressing done must leave the cropper with RESULT_OK. Its result intent is then handed to
        // PhotoActivity as the crop's answer.
        cropper.findViewById(R.id.crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // After the crop result, PhotoActivity must finish with OK. Its result is relayed to the
        // caller the same way the crop result was.
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        shadowOf(caller).receiveResult(toPhoto.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        assertTrue(caller.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(caller).getResultCode());
        // The list under RESULT_EXTRA_DATA must hold exactly one Image. Its originalUri must equal
        // the picked Uri, and its cropUri must point at the written file.
        ArrayList<Image> images = shadowOf(caller).getResultIntent().getParcelableArrayListExtra(PhotoActivity.RESULT_EXTRA_DATA);
        assertEquals(1, images.size());
        assertEquals(picked, images.get(0).originalUri);
        File cropped = new File(images.get(0).cropUri.getPath());
        assertTrue("no cropped file", cropped.length() > 0);
        android.graphics.Bitmap original = android.graphics.BitmapFactory.decodeStream(app.getContentResolver().openInputStream(picked));
        android.graphics.Bitmap square = android.graphics.BitmapFactory.decodeFile(cropped.getPath());
        // For example, an 800×600 picture must come back as 600×600.
        assertEquals(Math.min(original.getWidth(), original.getHeight()), square.getWidth());
        assertEquals(square.getWidth(), square.getHeight());
    }

    /** Rules: without a gallery app the pick closes at once; a GIF is not cropped and the caller gets the unsupported-format code. */
    @Test
    public void noGalleryAppClosesThePickAndAGifIsRefusedForCropping() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starts PhotoActivity directly in album mode, so no chooser dialog is involved.
        Intent start = new Intent(app, PhotoActivity.class)
                .putExtra(PhotoActivity.EXTRA_DATA_OPEN_TYPE, PhotoActivity.OPEN_TYPE_ALBUM)
                .putExtra(PhotoActivity.EXTRA_DATA_GALLERY_OPTIONS, new GalleryOptions.Builder().setSingle(true).setLimit(1).useGallery(true).create())
                .putExtra(PhotoActivity.EXTRA_DATA_CROP_OPTIONS, new CropOptions.Builder().setAspectX(1).setAspectY(1).create());
        // No ResolveInfo exists for the pick intent yet, so nothing is started and the activity
        // finishes at once.
        Activity none = Robolectric.buildActivity(PhotoActivity.class, start).setup().get();
        assertNull(shadowOf(none).getNextStartedActivityForResult());
        assertTrue(none.isFinishing());

        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.app";
        gallery.activityInfo.name = "gallery.app.Pick";
        // Registering a ResolveInfo for the exact intent that IntentUtils builds makes the pick
        // resolvable. The same start intent then does start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(IntentUtils.getPickIntentWithGallery().getIntent(), gallery);
        Activity photo = Robolectric.buildActivity(PhotoActivity.class, start).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        // The answered Uri ends in .gif. The expected outcome is no crop, RESULT_CANCELED and the
        // unsupported-format error code.
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.app.files/pictures/8.gif")));
        assertNull("a GIF went to cropping", shadowOf(photo).getNextStartedActivityForResult());
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(photo).getResultCode());
        assertEquals(PhotoCameraImpl.UN_SUPPORT_FORMAT, shadowOf(photo).getResultIntent().getIntExtra(PhotoCameraImpl.ERROR_CODE, 0));
    }

    /** An image view of the alpha dark type is dimmed when the phone is in night mode. */
    @Test
    public void anAlphaDarkImageIsDimmedInNightMode() {
        // The night qualifier is added before the view is created, so the view sees night mode
        // when its dark type is set.
        RuntimeEnvironment.setQualifiers("+night");
        MJImageView image = new MJImageView(ApplicationProvider.getApplicationContext());
        image.setDarkType(MJImageView.DARK_TYPE_ALPHA);
        // Expects an alpha of 0.9, within 0.001.
        assertEquals(0.9f, image.getAlpha(), 0.001f);
    }
}
