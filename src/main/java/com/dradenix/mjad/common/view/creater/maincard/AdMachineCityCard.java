/*
 * Chooses the creator class for city-card ads from the ad style number. The partner matters only
 * for style 5, where GDT gets its own creator. Each call returns a new instance built with the
 * stored context.
 */
package com.dradenix.mjad.common.view.creater.maincard;

import android.content.Context;

import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.common.view.machine.AbsAdCreaterMachine;
import com.dradenix.mjad.enumdata.ThirdAdPartener;

public class AdMachineCityCard extends AbsAdCreaterMachine {
  public AdMachineCityCard(Context context) {
    super(context);
  }

  @Override
  public AbsAdStyleViewCreater getViewCreater(ThirdAdPartener type, int adStyle) {
    AbsAdStyleViewCreater viewCreater;
    // Styles 2 to 6 map to their own creators, and any other value, including 1, falls to the
    // style 1 city creator.
    switch (adStyle) {
      case 4:
        viewCreater = new AdCreaterMainCard4(context);
        break;
      case 5:
        // Only GDT gets the dedicated style 5 creator. Every other partner uses the shared one.
        if (type == ThirdAdPartener.PARTENER_GDT) {
          viewCreater = new AdCreaterMainCard5ForGDT(context);
        } else {
          viewCreater = new AdCreaterMainCard5(context);
        }
        break;
      case 3:
        viewCreater = new AdCreaterMainCard3ForCity(context);
        break;
      case 2:
        viewCreater = new AdCreaterMainCard2ForCity(context);
      break;
      case 6:
        viewCreater = new AdCreaterMainCard6(context);
      break;
      default:
        viewCreater = new AdCreaterMainCard1ForCity(context);
    }
    return viewCreater;
  }
}
