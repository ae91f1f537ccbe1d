/*
 * Attaches a gesture detector to a WebView so that a long press on an image opens an
 * ImageSaveDialog for that image's URL, and any new touch-down dismisses it. One dialog is created
 * with the util and reused for every long press; setData replaces its URL before show.
 */
package com.dradenix.webview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.dradenix.tool.log.MJLogger;

public class WebImageUtil {
    private final Context context;
    private final ImageSaveDialog saveDialog;

    public WebImageUtil(FragmentActivity context) {
        this.context = context;
        this.saveDialog = new ImageSaveDialog(context);
    }

    public void dismiss() {
        saveDialog.dismiss();
    }

    public void init(final WebView webView) {

        final GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dismiss();
                // Returning the default result leaves the gesture unclaimed, so the touch listener
                // lets the WebView keep handling the touch.
                return super.onDown(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                try {
                    WebView.HitTestResult result = webView.getHitTestResult();
                    // Only plain images and images inside links qualify; other hit types, such as
                    // text or plain links, are ignored.
                    if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                            result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        String url = result.getExtra();
                        setData(url);
                        show();
                    }
                } catch (Exception err) {
                    MJLogger.e("WebView", err);
                }
                super.onLongPress(e);
            }
        };
            final GestureDetector detector = new GestureDetector(context, simpleOnGestureListener);
            webView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
        }


        public void setData(String data) {
            saveDialog.setImageUrl(data);
        }

        public void show() {
            // The check stops a repeated long press from calling show on a dialog that is already
            // on screen.
            if (!saveDialog.isShowing()) {
                saveDialog.show();
            }
        }
    }
