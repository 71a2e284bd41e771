/*
 * Runnable that goes through every connection held by a session window model. For each one it
 * looks up that connection's find result and adds it back to the same model under the connection's
 * display name.
 */
package com.lf.battman.gui;

import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.search.engine.FindResult;

/**
 * Asynchronous window find result list collation task
 */
class AddResultsTask implements Runnable {

    final MainFrame frame;
    
    final DbSessionWindowInfo model;
    
    AddResultsTask(MainFrame frame, DbSessionWindowInfo model) {
        super();
        
        this.frame = frame;
        this.model = model;
    }
    
    @Override
    public void run() {
        // Process all find results
        for(DbConnection con : model.getConnections()) {
            // Retrieve find result for connection
            FindResult findResult = model.getFindResult(con);
            
            // The display name from DbUtil is the label the result is filed under in the model.
            String conName = DbUtil.getName(con);
            
            model.addFindResult(findResult, conName);
        }
    }

}
