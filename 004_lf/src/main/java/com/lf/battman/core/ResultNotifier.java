/*
 * Wraps a result array so ResultHandler.process can run it later, on any thread.
 */
package com.lf.battman.core;

import com.lf.commons.result.Result;
import com.lf.commons.result.ResultHandler;

final class ResultNotifier implements Runnable {
    final Result[] results;

    ResultNotifier(Result[] results) {
        this.results = results;
    }

    @Override
    public void run() {
        ResultHandler.process(results);
    }
}
