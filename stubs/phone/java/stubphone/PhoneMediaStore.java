// Stand-in for the phone's media store (the "media" provider behind android.provider.MediaStore) that
// Robolectric leaves out: the pictures on the phone, each a file in its shared storage, as rows of
// content://media/external/images/media (and /<id>). It answers the app's queries (the columns it names,
// a "column=?" selection, "_id desc" order), opens a picture's file, gives its type, and keeps what the app
// inserts, updates or deletes (MediaStore.Images.Media.insertImage, a camera screen's insert). Thumbnails
// and every other media table are empty. PhoneGallery.install registers it and puts the first picture in.
package stubphone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneMediaStore extends ContentProvider {

    private static final Pattern SELECTION = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");
    private final List<Map<String, Object>> pictures = new ArrayList<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Lists a picture file of the phone's storage, as the media scanner would; answers its address. */
    Uri add(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static boolean isPictures(Uri uri) {
        List<String> p = uri.getPathSegments();
        return p.size() >= 3 && "images".equals(p.get(1)) && "media".equals(p.get(2));
    }

    /** The pictures the address names (one by its id, or all), less those the selection leaves out. */
    private List<Map<String, Object>> rows(Uri uri, String selection, String[] args) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (!isPictures(uri)) return out;
        List<String> p = uri.getPathSegments();
        Matcher m = selection == null ? null : SELECTION.matcher(selection);
        // Only a single "column=?" selection with at least one argument is applied. Any other
        // selection is ignored and every picture the address names is returned, unlike the
        // platform provider, which applies the selection as an SQL WHERE clause.
        boolean select = m != null && m.matches() && args != null && args.length > 0;
        for (Map<String, Object> row : pictures) {
            if (p.size() > 3 && !p.get(3).equals(String.valueOf(row.get(MediaStore.Images.Media._ID)))) continue;
            if (select && !args[0].equals(String.valueOf(row.get(m.group(1))))) continue;
            out.add(row);
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = rows(uri, selection, selectionArgs);
        String[] columns = projection;
        // A null projection gives the first row's keys, or _id alone when nothing matches, where
        // the platform provider gives all of its columns.
        if (columns == null) {
            columns = rows.isEmpty() ? new String[]{MediaStore.Images.Media._ID} : rows.get(0).keySet().toArray(new String[0]);
        }
        // Any sort order containing "desc" only reverses insertion order, whatever column it
        // names, and any other order keeps insertion order; the platform provider sorts by the
        // named columns.
        if (sortOrder != null && sortOrder.toLowerCase(java.util.Locale.ROOT).contains("desc")) {
            rows = new ArrayList<>(rows);
            java.util.Collections.reverse(rows);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        List<Map<String, Object>> rows = rows(uri, null, null);
        if (uri.getPathSegments().size() > 3 && !rows.isEmpty()) {
            return (String) rows.get(0).get(MediaStore.Images.Media.MIME_TYPE);
        }
        return isPictures(uri) ? "vnd.android.cursor.dir/image" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!isPictures(uri)) return null;
        long id = ++lastId;
        String name = values.getAsString(MediaStore.Images.Media.DISPLAY_NAME);
        String path = values.getAsString(MediaStore.Images.Media.DATA);
        File file = path != null ? new File(path) : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                (name != null ? name : "IMG_" + id) + (name != null && name.contains(".") ? "" : ".jpg"));
        long now = System.currentTimeMillis();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(MediaStore.Images.Media._ID, id);
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Images.Media.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        row.put(MediaStore.Images.Media.MIME_TYPE, mimeType(file));
        row.put(MediaStore.Images.Media.SIZE, file.length());
        row.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, (file.exists() ? file.lastModified() : now) / 1000);
        row.put(MediaStore.Images.Media.DATE_TAKEN, file.exists() ? file.lastModified() : now);
        row.put(MediaStore.Images.Media.ORIENTATION, 0);
        row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(file.getParent()).toLowerCase(java.util.Locale.ROOT).hashCode());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile() == null ? "" : file.getParentFile().getName());
        row.put(MediaStore.Images.Media.LATITUDE, null);
        row.put(MediaStore.Images.Media.LONGITUDE, null);
        measure(row, file);
        for (String key : values.keySet()) {
            if (!key.equals(MediaStore.Images.Media._ID)) row.put(key, values.get(key));
        }
        pictures.add(row);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    private static String mimeType(File file) {
        String n = file.getName().toLowerCase(java.util.Locale.ROOT);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : n.endsWith(".webp") ? "image/webp" : "image/jpeg";
    }

    private static void measure(Map<String, Object> row, File file) {
        if (!file.isFile()) return;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        row.put(MediaStore.Images.Media.WIDTH, o.outWidth);
        row.put(MediaStore.Images.Media.HEIGHT, o.outHeight);
        row.put(MediaStore.Images.Media.SIZE, file.length());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<Map<String, Object>> rows = rows(uri, selection, selectionArgs);
        for (Map<String, Object> row : rows) {
            for (String key : values.keySet()) {
                if (!key.equals(MediaStore.Images.Media._ID)) row.put(key, values.get(key));
            }
            measure(row, new File((String) row.get(MediaStore.Images.Media.DATA)));
        }
        return rows.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Map<String, Object>> rows = rows(uri, selection, selectionArgs);
        pictures.removeAll(rows);
        return rows.size();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<Map<String, Object>> rows = uri.getPathSegments().size() > 3 ? rows(uri, null, null) : Arrays.asList();
        if (rows.isEmpty()) throw new FileNotFoundException("no picture " + uri);
        File file = new File((String) rows.get(0).get(MediaStore.Images.Media.DATA));
        if (!"r".equals(mode) && file.getParentFile() != null) file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
