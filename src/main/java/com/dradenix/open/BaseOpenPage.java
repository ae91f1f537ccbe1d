/*
 * Base for page launchers: loadPageConfig reads the bundled asset package.json and keeps the JSON
 * object stored under a target id in packageConfig, which subclasses use to build an Intent.
 * shouldIntercept is a hook that returns false here.
 */
package com.dradenix.open;

import android.content.Context;

import com.dradenix.tool.log.MJLogger;

import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

public abstract class BaseOpenPage {
  protected Context mContext;
  public static final String TAG = BaseOpenPage.class.getSimpleName();
  JSONObject packageConfig;


  BaseOpenPage(Context context) {
    mContext = context;
  }

  /**
   * When the id is absent or reading fails, packageConfig keeps its previous value. A second call
   * on the same object can therefore leave an earlier target's config in place.
   */
  void loadPageConfig(String targetId) {
    InputStream is = null;
    try {
      is = mContext.getAssets().open("package.json");
      BufferedSource source = Okio.buffer(Okio.source(is));
      String jsonString = source.readUtf8();
      JSONObject jsonObject = new JSONObject(jsonString);
      if (jsonObject.has(targetId)) {
        packageConfig = jsonObject.getJSONObject(targetId);
      }
    } catch (Exception e) {
      MJLogger.e(TAG, e);
    } finally {
      try {
        if (null != is) {
          is.close();
        }
      } catch (IOException e) {
        MJLogger.e(TAG, e);
      }
    }
  }

  boolean shouldIntercept() {
    return false;
  }
}
