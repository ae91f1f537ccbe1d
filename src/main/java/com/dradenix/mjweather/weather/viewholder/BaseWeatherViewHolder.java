/*
 * Generic RecyclerView holder whose item view comes from the view control's createView, with all
 * binding delegated to that control.
 */
package com.dradenix.mjweather.weather.viewholder;

import com.dradenix.http.fdsapi.entity.cards.BaseCard;
import com.dradenix.mjweather.weather.control.MJWhetherViewControl;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseWeatherViewHolder<E extends BaseCard, VC extends MJWhetherViewControl> extends RecyclerView.ViewHolder {

    VC viewControl;

    public BaseWeatherViewHolder(VC vc) {
        super(vc.createView());

        viewControl = vc;

    }

    /**
     * The data is filled first, and the position is recorded afterwards.
     */
    public void bindItem(E item, int position) {
        viewControl.fillData(item);
        viewControl.bindIndexPosition(position);
    }

    public VC getViewControl() {
        return viewControl;
    }

}
