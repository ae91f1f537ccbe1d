// Stand-in for the short-video content SDK (com.bytedance.sdk.dp), which no registry serves. There
// is no content server: the videos of the stream are a setting of the run.
//   -Dstub.dp.videos=FILE   one video title per line (default: three sample titles);
//                           an empty file gives a stream that fails to load (code -3, "no content").
//   -Dstub.dp.init=fail     init reports failure.
// init() answers on the main looper. The draw widget is a plain page showing one title at a time;
// a tap on it turns to the next title (onDPPageChange). It has no ads: the ad listener hears one
// request that fails to fill.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DPSdk {
    public static final String PROPERTY_VIDEOS = "stub.dp.videos";
    public static final String PROPERTY_INIT = "stub.dp.init";

    public static void init(Context context, String settingFile, DPSdkConfig config) {
        // The context and settingFile arguments are ignored here, while the SDK takes its
        // configuration from that settings file; whether init succeeds depends only on the
        // stub.dp.init property.
        final boolean ok = !"fail".equals(System.getProperty(PROPERTY_INIT));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config != null && config.initListener != null) {
                config.initListener.onInitComplete(ok);
            }
        });
    }

    public static IDPWidgetFactory factory() {
        return params -> new DrawWidget(params == null ? DPWidgetDrawParams.obtain() : params);
    }

    static List<String> readVideos() {
        String file = System.getProperty(PROPERTY_VIDEOS);
        if (file == null || file.isEmpty()) {
            return Arrays.asList("晴朗的早晨", "城市雨后", "山间云海");
        }
        try {
            List<String> out = new ArrayList<>();
            for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    out.add(line.trim());
                }
            }
            return out;
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    static final class DrawWidget implements IDPWidget {
        private final DrawFragment fragment = new DrawFragment();

        DrawWidget(DPWidgetDrawParams params) {
            fragment.params = params;
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public boolean canBackPress() {
            return true;
        }
    }

    public static final class DrawFragment extends Fragment {
        DPWidgetDrawParams params = DPWidgetDrawParams.obtain();
        private List<String> videos = Collections.emptyList();
        private int position;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(30, 30, 40));
            view.setTextSize(20);
            IDPDrawListener listener = params.mListener;
            if (listener != null) {
                listener.onDPRequestStart(null);
            }
            videos = readVideos();
            if (videos.isEmpty()) {
                view.setText("暂无视频");
                if (listener != null) {
                    listener.onDPRequestFail(-3, "no content", null);
                }
            } else {
                List<Map<String, Object>> items = new ArrayList<>();
                for (String title : videos) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("title", title);
                    items.add(item);
                }
                if (listener != null) {
                    listener.onDPRequestSuccess(items);
                }
                show(view);
                view.setOnClickListener(v -> {
                    // After the last title, a tap wraps back to the first: with three titles the
                    // position goes 0, 1, 2, 0.
                    position = (position + 1) % videos.size();
                    show((TextView) v);
                    if (params.mListener != null) {
                        params.mListener.onDPPageChange(position);
                    }
                });
            }
            IDPAdListener adListener = params.mAdListener;
            if (adListener != null) {
                Map<String, Object> ad = new HashMap<>();
                ad.put("ad_code_id", params.mAdCodeId);
                adListener.onDPAdRequest(ad);
                adListener.onDPAdFillFail(ad);
            }
            return view;
        }

        private void show(TextView view) {
            view.setText((position + 1) + "/" + videos.size() + "  " + videos.get(position));
            if (params.mListener != null) {
                Map<String, Object> item = new HashMap<>();
                item.put("title", videos.get(position));
                params.mListener.onDPVideoPlay(item);
            }
        }
    }
}
