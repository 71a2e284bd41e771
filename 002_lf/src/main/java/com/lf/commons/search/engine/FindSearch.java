package com.lf.commons.search.engine;

/** A running search, handed to the results handlers. */
public interface FindSearch {
}
