/*
 * A CSV update task adding nothing to the inherited CSVTask.
 */
package com.lf.battman.update.mxid;

import com.lf.commons.db.update.CSVTask;

public class BatteryCsvTask extends CSVTask {

}
