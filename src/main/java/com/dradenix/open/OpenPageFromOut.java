/*
 * Launches an activity from a query string such as "ids=x&cid=12", using the same package.json
 * config. A first pass over the pairs loads the config for the "ids" value. A second pass sets the
 * class name and converts each other pair into an extra according to the type its config entry
 * declares. Any exception abandons the launch without a message.
 */
package com.dradenix.open;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradenix.tool.log.MJLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenPageFromOut extends BaseOpenPage {
  public OpenPageFromOut(Context context) {
    super(context);
  }

  /**
   * This returns true for an empty string, since there are no characters to reject. A sign or a
   * decimal point makes it false.
   */
  private boolean isNumeric(String value) {
    char[] array = value.toCharArray();
    for (char a : array) {
      if (!Character.isDigit(a)) {
        return false;
      }
    }
    return true;
  }

  public void jumpToNewPageFromOut(String data) {
    // This is a substring test, so "ids" appearing anywhere in the data passes.
    if (!data.contains("ids")) {
      return;
    }
    Intent intent = new Intent();
    String[] aryKeyValuePair = data.split("&");
    Boolean b = false;
    try {
      for (String aryKeyValuePair1 : aryKeyValuePair) {
        // Only the text between the first and second "=" is used as the value. For example,
        // "a=b=c" yields value "b".
        String[] kvp = aryKeyValuePair1.split("=");
        if (kvp.length < 2) {
          continue;
        }
        if (kvp[0].equals("ids") && !TextUtils.isEmpty(kvp[1])) {
          // Each "ids" pair reloads the config. If no pair loads one, packageConfig stays null and
          // the next access throws into the silent catch.
          loadPageConfig(kvp[1]);
        }
      }
      if (shouldIntercept()) {
        return;
      }
      if (packageConfig.has("must")) {
        JSONArray array = packageConfig.getJSONArray("must");
        for (int i = 0; i < array.length(); i++) {
          // The required keys are matched as substrings of the raw data, so a key that only occurs
          // inside a value also counts as present.
          if (!data.contains(array.getString(i))) {
            b = true;
          }
        }
        if (b) {
          Toast.makeText(mContext, R.string.open_page_fail, Toast.LENGTH_SHORT).show();
          return;
        }
      }

      for (String aryKeyValuePair1 : aryKeyValuePair) {
        String[] kvp = aryKeyValuePair1.split("=");
        if (kvp.length >= 2) {
          if (packageConfig.has("ids") && kvp[0].equals("ids") && !TextUtils.isEmpty(kvp[1])) {
            intent.setClassName(mContext, packageConfig.getString("ids"));
          } else {
            // One pair with no config entry aborts the whole launch, not just that pair.
            if (!packageConfig.has(kvp[0])) {
              return;
            }
            JSONObject param = packageConfig.getJSONObject(kvp[0]);
            String pvalue = param.getString("name");
            // Boolean values other than the exact text "true" or "false" add no extra.
            if (param.getString("type").equals("boolean")) {
              if (kvp[1].equals("true")) {
                MJLogger.d("kai", "true");
                intent.putExtra(pvalue, true);
              } else if (kvp[1].equals("false")) {
                MJLogger.d("kai", "false");
                intent.putExtra(pvalue, false);
              }
            } else {
              // Digit-only values follow the declared type. An int value past Integer range, such
              // as "99999999999", throws and aborts. Quoted values like "\"abc\"" split into ["",
              // "abc"]; the empty first part counts as numeric, so "abc" is stored. Any other text
              // is stored as a plain string whatever the type.
              if (isNumeric(kvp[1])) {
                if (param.getString("type").equals("int")) {
                  intent.putExtra(pvalue, Integer.valueOf(kvp[1]));
                } else if (param.getString("type").equals("long")) {
                  intent.putExtra(pvalue, Long.valueOf(kvp[1]));
                } else if (param.getString("type").equals("string")) {
                  intent.putExtra(pvalue, kvp[1]);
                }
              } else if (kvp[1].startsWith("\"") && isNumeric(kvp[1].split("\"")[0])) {
                intent.putExtra(pvalue, kvp[1].split("\"")[1]);
              } else if (kvp[1].startsWith("'") && isNumeric(kvp[1].split("'")[0])) {
                intent.putExtra(pvalue, kvp[1].split("'")[1]);
              } else {
                intent.putExtra(pvalue, kvp[1]);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      return;
    }
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      // No resolveActivity check is made here. Only ActivityNotFoundException is caught.
      mContext.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      MJLogger.d("kai", "activity not found");
    }
  }
}
