/*
 * Records clicks and a one-time impression for a splash ad held in AdSplashThird, adding splash
 * statistics on top of the base AdClickDataControl handling.
 */
package com.dradenix.mjad.splash.control;

import android.content.Context;
import android.view.View;

import com.dradenix.mjad.base.AdClickDataControl;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.splash.data.AdSplashThird;
import com.dradenix.mjad.statistics.AdMaterialStat;
import com.dradenix.tool.thread.MJPools;

public class SplashSmallGdtAdControl extends AdClickDataControl<AdSplashThird> {
    public SplashSmallGdtAdControl(Context context) {
        super(context);
    }

    @Override
    protected void setThirdClick(AdSplashThird data, View view) {
        super.setThirdClick(data, view);
        // After the base click handling, a click stat is sent only for a PARTENER_GDT ad whose SDK
        // splash object is present.
        if (data != null && data.partener == ThirdAdPartener.PARTENER_GDT && data.gdtFullSplashAd != null) {
            new AdMaterialStat().sendSplashAdStat(false, data);
        }
    }

    public void recordShow(View view) {
        if (isNeedRecordShow) {
            // The flag is cleared before any check, so a missing or unavailable ad still uses up
            // the single recorded show.
            isNeedRecordShow = false;
            if (getAdInfo() == null || getAdInfo().adPositionStat == MojiAdPositionStat.AD_UNAVAILABLE) {
                return;
            }
            // SDK-priority ads send the splash show stat first, but the base impression is added
            // only for a PARTENER_GDT ad with an SDK object and a non-null view; API- and
            // self-priority ads record the base impression with no splash stat.
            if(getAdInfo().adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                //第三方SDK展示日志
                new AdMaterialStat().sendSplashAdStat(true, getAdInfo());
                if (getAdInfo().partener == ThirdAdPartener.PARTENER_GDT && getAdInfo().gdtFullSplashAd != null && view != null) {
                    super.recordShow();
                    MJPools.executeWithMJThreadPool(() -> {
                    });
                }
            } else if(getAdInfo().adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY || getAdInfo().adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY){
                super.recordShow();
            }
        }
    }
}
