package com.lf.commons.search.engine;

/** The results of a search, current or accumulated. */
public interface FindResult {
}
