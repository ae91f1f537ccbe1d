/*
 * Writes a located GPS position into a photo's EXIF tags. onLocateSuccess copies the coordinates
 * and hands the work to MJPools. That task turns the absolute values into degree/minute/second
 * rationals, resolves the uri to a file path, and sets and saves the four GPS tags. It then
 * notifies the optional completion listener whether or not the write worked, while onLocateError
 * only notifies.
 */
package com.dradenix.photo.location;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dradenix.location.MJLocationListener;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.photo.utils.FileUtils;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;

import java.util.Date;

public class LocationListener implements MJLocationListener {

    private Uri uri;
    private Context context;
    /**
     * Optional; the two-argument constructor leaves it null, so no completion is ever reported for
     * that instance.
     */
    private OnLocationCompleteListener completeListener;

    public interface OnLocationCompleteListener{
        void onLocationComplete();
    }


    public LocationListener(Context context,Uri uri) {
        this.context = context;
        Date date = new Date();
        this.uri = uri;
        String systemModel = Build.MODEL;
    }

    public LocationListener(Context context,Uri uri,OnLocationCompleteListener listener) {
        this.context = context;
        Date date = new Date();
        this.uri = uri;
        String systemModel = Build.MODEL;
        completeListener = listener;
    }

    // Converts decimal degrees to the EXIF "deg/1,min/1,sec/1" form
    private String toExifRational(double aDouble) {
        String string = String.valueOf(((int) aDouble));
        // Example: 116.3975 gives mw 23.85, so minutes 23, and sec 0.85 gives seconds (int) 51,
        // producing "116/1,23/1,51/1"; seconds are truncated, not rounded.
        double mw = (aDouble % 1) * 60;
        double sec = mw % 1;
        int ll = (int) mw;
        // Minutes and seconds are forced positive, but the degree part would keep a minus sign,
        // which is why onLocateSuccess passes absolute values.
        if (ll < 0) {
            ll *= -1;
        }
        string += "/1," + ll;
        int rr = (int) (sec * 60);
        if (rr < 0) {
            rr *= -1;
        }
        string += "/1," + rr + "/1";
        return string;
    }

    @Override
    public void onLocateError(MJLocation location) {
        // A null uri returns without notifying the listener, unlike the other failure paths.
        if(uri == null) {
            return;
        }
        if(completeListener != null) {
            completeListener.onLocationComplete();
        }
    }


    @Override
    public void onLocateSuccess(MJLocation location) {
        if (uri == null) {
            return;
        }
        // Coordinates are read here, before the task is queued, so the runnable only captures
        // these two values.
        final double longNum = location.getLongitude();
        final double latnum = location.getLatitude();
        MJPools.executeWithMJThreadPool(new Runnable() {
            @Override
            public void run() {
                // Absolute values are written because the hemisphere is carried by the REF tags
                // below.
                String lng = toExifRational((longNum < 0) ? (-1 * longNum) : longNum);
                String lat = toExifRational((latnum < 0) ? (-1 * latnum) : latnum);
                String filePath = "";
                // A file uri already holds the path; any other scheme is resolved through the
                // content resolver.
                if ("file".equals(uri.getScheme())) {
                    filePath = uri.getPath();
                } else {
                    filePath = FileUtils.convertContentUriToFilePath(context.getContentResolver(), uri);
                }
                // A path that cannot be resolved gets no tags, but the listener is still notified.
                if (TextUtils.isEmpty(filePath)) {
                    if(completeListener != null) {
                        completeListener.onLocationComplete();
                    }
                    return;
                }
                try {
                    ExifInterface exif = new ExifInterface(filePath);
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, lng);
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF,
                            (longNum > 0) ? "E" : "W");
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, lat);
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF,
                            (latnum > 0) ? "N" : "S");
                    exif.saveAttributes();
                } catch (Exception ex) {
                    MJLogger.e("LocationListener",ex);
                }finally {
                    if(completeListener != null) {
                        completeListener.onLocationComplete();
                    }
                }
            }
        });
    }
}
