package com.lf.commons.db;

/** Supplies the SQL of a table query, its row-state and constraint placeholders already filled. */
public interface QueryProvider {

    String getQuery();
}
