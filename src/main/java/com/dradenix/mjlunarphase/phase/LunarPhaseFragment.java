/*
 * Connects the date picker to the phase display. Each DatePickerData change is kept and passed to
 * the activity-scoped LunarPhaseViewModel, whose phase LiveData then fills the scroll view. The
 * moonrise view is refreshed separately: either when the details panel finishes opening, or when
 * the observer from getDatePickerStopObserver receives an item. Picker changes that arrive before
 * onViewCreated are dropped, because viewModel is still null at that point.
 */
package com.dradenix.mjlunarphase.phase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradenix.base.MJFragment;
import com.dradenix.mjlunarphase.R;
import com.dradenix.mjlunarphase.moondatepicker.DatePickerData;

import kotlin.Pair;

public class LunarPhaseFragment extends MJFragment implements Observer<DatePickerData>, LunarPhaseScrollView.OnDetailsOpenListener {

    private LunarPhaseViewModel viewModel;

    private LunarPhaseScrollView scrollView;
    private MoonriseView moonriseView;

    private DatePickerData pickerData;

    /**
     * Held in one field so getDatePickerStopObserver hands out the same instance on every call.
     */
    private final Observer<Object> datePickerStopObserver = this::onPickerStop;

    private void onPickerStop(Object item) {
        refreshMoonrise();
    }

    private void applyPhaseData(PhaseData data) {
        if (data == null) return;
        scrollView.setPhaseData(data);
    }

    private void refreshMoonrise() {
        if (moonriseView != null && pickerData != null) {
            // Uses the most recently received picker data; when there is no pair it falls back to
            // the fixed values 0, 1 and 1.
            Pair<Long, Long> pair = pickerData.getPair();
            if (pair != null) {
                long currTime = pair.getFirst();
                long nextTime = pair.getSecond();
                moonriseView.setDataWithAnimation(currTime, nextTime, pickerData.getMSelectedTime());
            } else {
                moonriseView.setDataWithAnimation(0L, 1L, 1L);
            }
        }
    }

    @NonNull
    public Observer<Object> getDatePickerStopObserver() {
        return datePickerStopObserver;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lunar_phase, container, false);
    }

    @Override
    public void onDetailsOpened() {
        // 面板打开时刷新月出月落
        refreshMoonrise();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so fragments of the same activity share this view model
        // instance.
        viewModel = ViewModelProviders.of(getActivity()).get(LunarPhaseViewModel.class);
        scrollView = view.findViewById(R.id.phase_scroll_view);
        moonriseView = view.findViewById(R.id.rise_view);
        scrollView.setOnDetailsOpenListener(this);
        // applyPhaseData skips null phase data.
        viewModel.mPhaseData.observe(this, this::applyPhaseData);
    }

    @Override
    public void onChanged(DatePickerData datePickerData) {
        if (viewModel == null) return;
        pickerData = datePickerData;
        viewModel.updatePhaseData(pickerData);
    }
}
