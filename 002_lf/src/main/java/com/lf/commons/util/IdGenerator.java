package com.lf.commons.util;

import java.util.concurrent.atomic.AtomicInteger;

/** Unique integer ids within this process (e.g. for the progress windows of generators and importers). */
public final class IdGenerator {

    private static final AtomicInteger LAST = new AtomicInteger();

    private IdGenerator() {
    }

    public static int nextId() {
        return LAST.incrementAndGet();
    }
}
