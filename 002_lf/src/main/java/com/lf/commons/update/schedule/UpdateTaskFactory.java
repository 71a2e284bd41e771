package com.lf.commons.update.schedule;

import com.lf.commons.tasks.check.UpdateCheckListener;
import com.lf.commons.update.UpdateTask;

import java.net.URL;

/** Creates update checks. */
public final class UpdateTaskFactory {

    private UpdateTaskFactory() {
    }

    /**
     * A check of the URL at the time of the schedule ({@link UpdateTask#formatSchedule}).
     *
     * @param timeoutSeconds connect and read timeout
     * @param retries further attempts after a failure, each after retryDelaySeconds
     */
    public static UpdateTask create(URL url, String schedule, UpdateCheckListener listener, int timeoutSeconds, int retries,
            int retryDelaySeconds) throws java.text.ParseException {
        return new UpdateTask(url, UpdateTask.parseSchedule(schedule), listener, timeoutSeconds, retries, retryDelaySeconds);
    }
}
