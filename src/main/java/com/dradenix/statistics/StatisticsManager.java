package com.dradenix.statistics;

/**
 * A thin front of EventManager with the older method names.
 */
public class StatisticsManager {
    private static final StatisticsManager instance = new StatisticsManager();

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return instance;
    }

    public void onEvent(IEVENT_TAG tag) {
        EventManager.getInstance().notifEvent(tag);
    }

    public void onEvent(IEVENT_TAG tag, String value) {
        EventManager.getInstance().notifEvent(tag, value);
    }

    public void onEventWithValue(IEVENT_TAG tag, String value) {
        EventManager.getInstance().notifEvent(tag, value);
    }

    /**
     * The properties go out as property1.. in order.
     */
    public void onEventWithProperty(IEVENT_TAG tag, Object... property) {
        EventManager.getInstance().notifEventWithProperty(tag, "", property);
    }
}
