package com.dradenix.statistics;

import com.dradenix.api.IAPI;
import com.dradenix.statistics.entity.InvalidEntity;

/**
 * The event log writer, registered with APIManager by EventWriterImpl.register() in the main
 * process. EventWriterHelper reaches it from every process.
 */
public interface IEventWrite extends IAPI {

    /**
     * One finished event line (JSON text) to be written to the event log.
     */
    void onEvent(String eventLog);

    /**
     * An event that could not be written yet (the common block was not valid); it is kept and
     * written once registration is done.
     */
    void beforeEventReady(InvalidEntity entity);
}
