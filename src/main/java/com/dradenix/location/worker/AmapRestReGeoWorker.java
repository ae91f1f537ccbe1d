/*
 * Reverse-geocodes a point through an HTTP request sent with OkHttp. The query parser builds the
 * Request. doGeoQuery sends it asynchronously, parses the JSON body into an AmapRestApiResult and
 * restores the queried point from the request's "location" parameter. Each outcome is posted to
 * the main looper. A result with status "1" and a parsed point goes out with code 1000; every
 * other case goes out as null with code 100.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dradenix.location.entity.AmapRestApiResult;
import com.dradenix.location.geo.AmapRestApiGeoQueryParser;
import com.dradenix.location.geo.AmapRestApiGeoResultParser;
import com.dradenix.location.geo.IGeoQueryParser;
import com.dradenix.location.geo.IGeoResultParser;
import com.dradenix.location.geo.MJLatLonPoint;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AmapRestReGeoWorker extends AbsReGeoWorker<Request, AmapRestApiResult> {

  @Override
  IGeoQueryParser<Request> getQueryParser() {
    return new AmapRestApiGeoQueryParser();
  }

  @Override
  IGeoResultParser<AmapRestApiResult> getResultParser() {
    return new AmapRestApiGeoResultParser();
  }

  @Override
  void doGeoQuery(Context context, final Request request, final AbsMJOnGeoSearchListener<AmapRestApiResult> listener) {
    // A new OkHttpClient is built for each query, so no client state is shared between calls.
    OkHttpClient okHttpClient = new OkHttpClient();
    okHttpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // Network failures go to the listener as null with code 100, on the main thread like every
        // other outcome.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            listener.onReGeocodeSearched(null, 100);
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
          // The body is read and parsed on OkHttp's callback thread. Only the finished result is
          // posted to the main thread.
          final String body = response.body().string();
          final AmapRestApiResult result = parseResult(body);
          final MJLatLonPoint point = parseQueryPoint(request.url());
          // Success needs three things: a parsed result, status "1" and a point recovered from the
          // URL. The point is attached to the result before posting.
          if (result != null && "1".equals(result.status) && point != null) {
            result.mMJLatLonPoint = point;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                listener.onReGeocodeSearched(result, 1000);
              }
            });
          } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                listener.onReGeocodeSearched(null, 100);
              }
            });
          }
        } else {
          // A non-successful response's body is closed explicitly, because it is never read.
          response.body().close();
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              listener.onReGeocodeSearched(null, 100);
            }
          });
        }
      }
    });
  }

  /**
   * 把请求里边的Query还原成查询的经纬度
   */
  private MJLatLonPoint parseQueryPoint(HttpUrl url) {
    // The "location" parameter is read as "longitude,latitude". For example, "116.48,39.99" gives
    // latitude 39.99 and longitude 116.48. A missing parameter, a non-numeric part or a count
    // other than two yields null, which doGeoQuery treats as failure.
    try {
      String queryStr = url.queryParameter("location");
      String[] split = queryStr.split(",");
      if (split.length == 2) {
        return new MJLatLonPoint(Double.valueOf(split[1]),
            Double.valueOf(split[0]));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


  private AmapRestApiResult parseResult(String body) {
    // A non-null result is always returned. For bad JSON, status and regeocode are simply left
    // unset. regeocode is filled only when status is "1" and the "regeocode" object exists.
    AmapRestApiResult result = new AmapRestApiResult();
    try {
      JSONObject object = new JSONObject(body);
      result.status = optStringOrEmpty(object, "status");
      if ("1".equals(result.status)) {
        JSONObject regeoCodeObject = object.optJSONObject("regeocode");
        if (regeoCodeObject != null) {
          AmapRestApiResult.RegeocodeBean regeocodeBean = new AmapRestApiResult.RegeocodeBean();
          regeocodeBean.formatted_address = optStringOrEmpty(regeoCodeObject, "formatted_address");
          JSONObject addressComponentJson = regeoCodeObject.optJSONObject(
              "addressComponent");
          if (addressComponentJson != null) {
            // Only these six address fields are copied. A missing addressComponent leaves the
            // bean's addressComponent unset.
            AmapRestApiResult.RegeocodeBean.AddressComponentBean componentBean = new AmapRestApiResult.RegeocodeBean.AddressComponentBean();
            componentBean.province = optStringOrEmpty(addressComponentJson, "province");
            componentBean.city = optStringOrEmpty(addressComponentJson, "city");
            componentBean.citycode = optStringOrEmpty(addressComponentJson, "citycode");
            componentBean.district = optStringOrEmpty(addressComponentJson, "district");
            componentBean.adcode = optStringOrEmpty(addressComponentJson, "adcode");
            componentBean.township = optStringOrEmpty(addressComponentJson, "township");
            regeocodeBean.addressComponent = componentBean;
          }
          result.regeocode = regeocodeBean;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  private String optStringOrEmpty(JSONObject object, String name) {
    // optString gives "" for a missing key. A field that is an empty JSON array prints as "[]", so
    // it is turned into "" as well. For example, "city": [] yields "".
    String s = object.optString(name);
    if ("[]".equals(s)) {
      return "";
    }
    return s;
  }
}
