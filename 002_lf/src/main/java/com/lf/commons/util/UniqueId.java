package com.lf.commons.util;

import java.lang.management.ManagementFactory;
import java.security.SecureRandom;

/** A unique id for this process: start time, process id and random bits. */
public class UniqueId {

    private final String id;

    public UniqueId() {
        long start = ManagementFactory.getRuntimeMXBean().getStartTime();
        long pid = ProcessHandle.current().pid();
        id = Long.toHexString(start) + '-' + Long.toHexString(pid) + '-' + Long.toHexString(new SecureRandom().nextLong());
    }

    @Override
    public String toString() {
        return id;
    }
}
