/*
 * Hosts an AMap 2D MapView that the fragment creates in onCreate and returns as its view. Each
 * fragment lifecycle callback is forwarded to the map, so the map creates, pauses, resumes, saves
 * state and frees memory along with its host.
 */
package com.dradenix.mjweather.weather.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;

public class MJMapFragment extends Fragment {

    private MapView			mapView;

    /**
     * mapView is assigned in onCreate, so calling this earlier throws a NullPointerException.
     */
    public AMap getMap() {
        return mapView.getMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = new MapView(getActivity());
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the same instance made in onCreate; the inflater and container are not used.
        return mapView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map writes its state into outState before the fragment's own state is saved.
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

}
