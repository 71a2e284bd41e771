package com.lf.commons.search.engine;

/** Receives the progress of a search: results added, changed, removed and the search start and end. */
public interface FindResultsHandler {

    void resultAdded(FindResult result);

    void searchStarted(FindSearch search, String product, FindResult cumulative);

    void resultsChanged(FindResult result);

    void searchFinished(FindSearch search, String product, FindResult cumulative);

    void cumulativeResultsChanged(FindResult cumulative);

    void resultRemoved(FindResult result);

    void resultsCleared(FindResult cumulative);
}
