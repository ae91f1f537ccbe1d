/*
 * Shows the back-to-now container whenever the observed picker data is away from the current time
 * and hides it otherwise, and makes its button scroll the given date picker view back to now.
 */
package com.dradenix.mjlunarphase.moondatepicker;

import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;

public class CurrentViewPresenter implements Observer<DatePickerData> {
    private View backToNowView;
    private Button backToNowButton;

    public CurrentViewPresenter(View nowViewContainer, Button buttonNow, final MoonDatePickerView datePickerView) {
        backToNowView = nowViewContainer;
        backToNowButton = buttonNow;

        backToNowButton.setOnClickListener(v -> datePickerView.scrollToNow());
    }

    @Override
    public void onChanged(DatePickerData o) {
        if (o.isCurrentTime()) {
            // GONE, so the hidden container takes no layout space.
            backToNowView.setVisibility(View.GONE);
        } else {
            backToNowView.getVisibility();
            backToNowView.setVisibility(View.VISIBLE);
        }
    }
}
