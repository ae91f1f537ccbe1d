package com.dradenix.weatherprovider.update;

/**
 * One weather update run, executed on a pool thread by WeatherUpdater.
 */
public interface Updater {
    void doUpdate();
}
