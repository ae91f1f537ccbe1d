/*
 * Picks the main-card ad view builder for a style number and an ad partner. Style 1 and any
 * unmatched style get the card 1 builder. Styles 5 and 8 have partner-specific builders, and style
 * 8 also depends on the CPU and on loaded player libraries.
 */
package com.dradenix.mjad.common.view.creater.maincard;

import android.content.Context;

import com.dradenix.dynamic.DynamicLoadManager;
import com.dradenix.dynamic.DynamicLoadType;
import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.common.view.machine.AbsAdCreaterMachine;
import com.dradenix.mjad.enumdata.ThirdAdPartener;

public class AdMachineMainCard extends AbsAdCreaterMachine {
    public AdMachineMainCard(Context context) {
        super(context);
    }

    @Override
    public AbsAdStyleViewCreater getViewCreater(ThirdAdPartener partener, int style) {
        // Although default is written first, Java still tries every case label, so only unmatched
        // styles such as 0, 1 or 7 reach it.
        switch (style) {
            default:
                return new AdCreaterMainCard1(this.context);
            case 2:
                return new AdCreaterMainCard2(this.context);
            case 3:
                return new AdCreaterMainCard3(this.context);
            case 4:
                return new AdCreaterMainCard4(this.context);
            case 5:
                if (partener == ThirdAdPartener.PARTENER_GDT)
                    return new AdCreaterMainCard5ForGDT(this.context);
                return new AdCreaterMainCard5(this.context);
            case 6:
                return new AdCreaterMainCard6(this.context);
            case 8:
                if (partener == ThirdAdPartener.PARTENER_GDT)
                    return new AdCreaterMainCard8ForGDT(this.context);
                if (partener == ThirdAdPartener.PARTENER_TOUTIAO)
                    return new AdCreaterMainCard8ForTouTiao(this.context);
                if (partener == ThirdAdPartener.PARTENER_BAIDU)
                    return new AdCreaterMainCard8ForBaiDu(this.context);
                // Partners without their own builder on x86 devices get card 1 and never start the
                // library download.
                if (hasX86CPU())
                    return new AdCreaterMainCard1(this.context);
                // The video card needs the dynamically loaded player libraries; fall back until they are ready
                if (DynamicLoadManager.isBothReady(DynamicLoadType.FFMPEG, DynamicLoadType.IJKPLAYER, DynamicLoadType.IJKSDL))
                    return new AdCreaterMainCard8(this.context);
                // This call starts fetching the libraries yet still returns card 1, so only a
                // later call can get card 8.
                DynamicLoadManager.startDownloadTypes(this.context, DynamicLoadType.FFMPEG, DynamicLoadType.IJKPLAYER, DynamicLoadType.IJKSDL);
                return new AdCreaterMainCard1(this.context);
        }
    }
}
