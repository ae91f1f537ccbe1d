package com.dradenix.run;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone's home screen (launcher) with the app's widgets on it. place() puts a widget of a
 * provider on it as a launcher does (the provider's xml gives the first layout and the size; the provider gets
 * APPWIDGET_ENABLED for its first widget, then APPWIDGET_UPDATE through Robolectric's AppWidgetManager), and the
 * screen shows the widgets' views, whose clicks send the app's PendingIntents. Not in the manifest: the start
 * command's "widget CLASS" step starts it.
 */
public class HomeScreen extends Activity {

    private LinearLayout cells;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cells = new LinearLayout(this);
        cells.setOrientation(LinearLayout.VERTICAL);
        cells.setBackgroundColor(0xff3f6f8f);
        setContentView(cells);
        widgets(this).shown = this::show;
        show();
    }

    @Override
    protected void onDestroy() {
        widgets(this).shown = null;
        super.onDestroy();
    }

    /** Puts the widgets placed so far on the screen (a widget's host view changes when its layout does). */
    private void show() {
        Widgets widgets = widgets(this);
        for (int i = 0; i < widgets.placed.size(); i++) {
            int id = widgets.placed.get(i);
            View view = widgets.getViewFor(id);
            if (view.getParent() == cells) continue;
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            if (i < cells.getChildCount()) cells.removeViewAt(i);
            int[] size = widgets.sizes.get(id);
            cells.addView(view, i, new LinearLayout.LayoutParams(size[0], size[1]));
        }
    }

    private static Widgets widgets(Context context) {
        return (Widgets) Shadow.extract(AppWidgetManager.getInstance(context));
    }

    /**
     * Places a widget of the provider (a receiver of the manifest with an appwidget-provider xml) as a launcher
     * does, and returns its id: APPWIDGET_ENABLED for the provider's first widget, then the provider's onUpdate.
     */
    public static int place(Context context, Class<? extends AppWidgetProvider> provider) throws Exception {
        ComponentName name = new ComponentName(context, provider);
        ActivityInfo receiver = context.getPackageManager().getReceiverInfo(name, PackageManager.GET_META_DATA);
        int layout, width, height;
        try (XmlResourceParser xml = receiver.loadXmlMetaData(context.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
            if (xml == null) throw new IllegalArgumentException(provider.getName() + " names no appwidget-provider xml");
            while (xml.next() != XmlPullParser.START_TAG) {
                // to the appwidget-provider element
            }
            TypedArray a = context.getResources().obtainAttributes(Xml.asAttributeSet(xml),
                    new int[]{android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.initialLayout});
            width = a.getDimensionPixelSize(0, ViewGroup.LayoutParams.MATCH_PARENT);
            height = a.getDimensionPixelSize(1, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout = a.getResourceId(2, 0);
            a.recycle();
        }
        Widgets widgets = widgets(context);
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(name).length == 0) {
            provider.newInstance().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(name));
        }
        int id = widgets.createWidget(provider, layout);
        widgets.sizes.put(id, new int[]{width, height});
        widgets.placed.add(id);
        if (widgets.shown != null) widgets.shown.run();
        return id;
    }

    /**
     * The phone's widget service: updateAppWidget(ComponentName, views), which the app calls, reaches every widget of
     * that provider (Robolectric's own shadow leaves it to a service it does not have). The launcher applies the
     * views on its main thread. Named in robolectric.properties.
     */
    @Implements(AppWidgetManager.class)
    public static class Widgets extends ShadowAppWidgetManager {
        final List<Integer> placed = new ArrayList<>();
        final Map<Integer, int[]> sizes = new HashMap<>();
        Runnable shown;

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            int[] ids = getAppWidgetIds(provider);
            new Handler(Looper.getMainLooper()).post(() -> {
                updateAppWidget(ids, views);
                if (shown != null) shown.run();
            });
        }
    }
}
