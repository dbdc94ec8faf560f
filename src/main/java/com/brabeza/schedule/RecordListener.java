package com.brabeza.schedule;

import java.util.List;

import com.brabeza.Record;

/**
 * Told when the resources of a document are loaded.
 */
public interface RecordListener {

    /**
     * Gets the resources of the document just loaded.
     */
    void onRecordsLoaded(List<Record> records);
}
