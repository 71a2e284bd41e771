/*
 * Search event handler that stores a search's cumulative find results through the options manager.
 * When a search starts, the result list is registered as the "FindResults" unit, after the
 * previous saved entry and unit are dropped if clearFirst is set. When the search finishes, that
 * unit is saved. The other events are ignored, and the frame is stored but not read here. The
 * cumulative result must be a FindResultList, or the casts throw ClassCastException.
 */
package com.lf.battman.gui;

import com.lf.battman.core.OptionsManager;
import com.lf.commons.search.result.FindResultList;
import com.lf.commons.search.engine.FindResult;
import com.lf.commons.search.engine.FindResultsHandler;
import com.lf.commons.search.engine.FindSearch;

/**
 * Asynchronous find results handler
 */
class FindResultsListener implements FindResultsHandler {

    final MainFrame frame;
    
    final boolean clearFirst;
    
    final OptionsManager settings;
    
    FindResultsListener(MainFrame frame, boolean clearFirst, 
            OptionsManager settings) {
        super();
        
        this.frame = frame;
        this.clearFirst = clearFirst;
        this.settings = settings;
    }
    
    @Override
    public void resultAdded(FindResult currentResult) {
    }
    
    @Override
    public void searchStarted(FindSearch search, String prod, 
            FindResult cumulativeResult) {
        // With clearFirst false, the previous entry and unit are left in place before the new list
        // is registered.
        if(clearFirst) {
            // Remove saved properties
            settings.removeEntry("FindResults");
            settings.unregisterUnitByName("FindResults");
        }
        
        // Save results
        settings.registerUnit("FindResults", 
                (FindResultList)cumulativeResult);
    }
    
    @Override
    public void resultsChanged(FindResult currentFindResults) {
    }
    
    /**
     * Saving the same list object that searchStarted registered writes out the final results.
     */
    @Override
    public void searchFinished(FindSearch search, String prod, 
            FindResult cumulativeResult) {
        // Save results
        settings.saveUnit((FindResultList)cumulativeResult);
    }
    
    @Override
    public void cumulativeResultsChanged(FindResult cumulativeFindResults) {
    }
    
    @Override
    public void resultRemoved(FindResult findResult) {
    }

    @Override
    public void resultsCleared(FindResult cumulativeResult) {
    }

}
