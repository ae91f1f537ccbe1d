// Stand-in for the phone's gallery and camera apps. install() puts them on the phone (packages whose
// activities take ACTION_PICK and ACTION_GET_CONTENT of images, and MediaStore.ACTION_IMAGE_CAPTURE), registers
// the media store (PhoneMediaStore) and copies the picture named by -Dstub.gallery.picture (a file; relative
// to the repository root; default data/phone/picture.png of the stubs folder in use) into the phone's Pictures folder, where the
// media store lists it. answer() is what those apps hand back when the app starts such a request for a result,
// as a user who takes that picture: the gallery the picture's media store address (content://media/...), the
// camera the picture written to the EXTRA_OUTPUT address the app named (or, without one, a small bitmap in
// "data"). The start command calls them for a run; tests call them for their own requests.
package stubphone;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

public final class PhoneGallery {

    public static final String PICTURE_SETTING = "stub.gallery.picture";
    static final ComponentName GALLERY = new ComponentName("stub.gallery", "stub.gallery.PickActivity");
    static final ComponentName CAMERA = new ComponentName("stub.camera", "stub.camera.CaptureActivity");

    private PhoneGallery() {
    }

    /** Puts the gallery, the camera and the media store on the phone, with the setting's picture in it. */
    public static void install(Context context) throws IOException {
        app(context, GALLERY, filter(Intent.ACTION_PICK), filter(Intent.ACTION_GET_CONTENT, Intent.CATEGORY_OPENABLE));
        app(context, CAMERA, filter(MediaStore.ACTION_IMAGE_CAPTURE));
        PhoneMediaStore store = Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        File source = picture();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File copy = new File(dir, source.getName());
        Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        store.add(copy);
    }

    /** The picture file of the setting, by default data/phone/picture.png of the stubs folder in use. */
    static File picture() {
        String name = System.getProperty(PICTURE_SETTING);
        if (name == null) return stubserver.Data.dataFile("phone/picture.png");
        File file = new File(name);
        if (!file.isAbsolute()) file = new File(stubserver.Data.stubsDir().getParentFile(), name);
        return file;
    }

    private static IntentFilter filter(String action, String... categories) {
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        for (String c : categories) f.addCategory(c);
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            try {
                f.addDataType("image/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalStateException(e);
            }
        }
        return f;
    }

    /** Puts an app on the phone: the activity's package, the activity, and the intent filters it takes. */
    public static void app(Context context, ComponentName activity, IntentFilter... filters) {
        PackageInfo info = new PackageInfo();
        info.packageName = activity.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = activity.getPackageName();
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(activity);
        for (IntentFilter f : filters) shadowOf(context.getPackageManager()).addIntentFilterForActivity(activity, f);
    }

    /**
     * What the gallery or camera app answers to a request for a picture, or null when the request is not one
     * (another action, or not for images).
     */
    public static Instrumentation.ActivityResult answer(Context context, Intent request) throws IOException {
        String action = request.getAction();
        if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
            String type = request.getType() != null ? request.getType() : String.valueOf(request.getData());
            if (!type.startsWith("image/") && !type.equals("*/*") && !type.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                return null;
            }
            Uri picked = pictureAddress(context);
            if (picked == null) return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
            return new Instrumentation.ActivityResult(Activity.RESULT_OK,
                    new Intent().setData(picked).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output == null) {
                Bitmap full = BitmapFactory.decodeFile(picture().getPath());
                Bitmap small = Bitmap.createScaledBitmap(full, Math.max(1, full.getWidth() / 4), Math.max(1, full.getHeight() / 4), true);
                return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().putExtra("data", small));
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
                Files.copy(picture().toPath(), out);
            }
            return new Instrumentation.ActivityResult(Activity.RESULT_OK, null);
        }
        return null;
    }

    /** The media store address of the setting's picture (the gallery shows it first). */
    private static Uri pictureAddress(Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{new File(dir, picture().getName()).getPath()}, null)) {
            if (c == null || !c.moveToFirst()) return null;
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getLong(0)));
        }
    }
}
