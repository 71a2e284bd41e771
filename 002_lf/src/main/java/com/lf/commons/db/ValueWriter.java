package com.lf.commons.db;

/** Computes and stores a derived column value of a record (e.g. its id) before the record is written. */
public interface ValueWriter {

    void write(Battery record);
}
