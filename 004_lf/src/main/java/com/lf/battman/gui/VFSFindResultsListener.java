/*
 * Search event handler for file and folder searches that stores the cumulative find results
 * through the options manager under the "VFSFindResults" unit. When a search starts, the list is
 * registered, after the previous saved entry and unit are dropped if clearFirst is set. When the
 * search finishes, that unit is saved. The other events are ignored, and the frame is stored but
 * not read here. The cumulative result must be a VFSFindResultList, or the casts throw
 * ClassCastException.
 */
package com.lf.battman.gui;

import com.lf.battman.core.OptionsManager;
import com.lf.commons.search.engine.FindResult;
import com.lf.commons.search.engine.FindResultsHandler;
import com.lf.commons.search.engine.FindSearch;
import com.lf.commons.search.vfs.VFSFindResultList;

/**
 * Asynchronous find results handler for file and folder 
 * (Virtual File System or VFS) searches
 */
class VFSFindResultsListener implements FindResultsHandler {

    final MainFrame frame;
    
    final boolean clearFirst;
    
    final OptionsManager settings;
    
    VFSFindResultsListener(MainFrame frame, boolean clearFirst, 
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
        // With clearFirst false, the earlier entry and unit are kept before the new list is
        // registered.
        if(clearFirst) {
            // Remove saved properties
            settings.removeEntry("VFSFindResults");
            settings.unregisterUnitByName("VFSFindResults");
        }
        
        // Save results
        settings.registerUnit("VFSFindResults", 
                (VFSFindResultList)cumulativeResult);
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
        settings.saveUnit((VFSFindResultList)cumulativeResult);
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
