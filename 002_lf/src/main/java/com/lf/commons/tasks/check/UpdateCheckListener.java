package com.lf.commons.tasks.check;

import com.lf.commons.web.UpdateInfo;

/** Receives the result of an update check. */
public interface UpdateCheckListener {

    void updateChecked(UpdateInfo info);
}
