package org.fenvira.plugin.pa.media;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Media helpers.
 */
public class Tools {

    private static final AtomicInteger counter = new AtomicInteger();

    /**
     * Unique base name without extension: time to the millisecond plus a counter, e.g.
     * "20240101120000123_7".
     */
    public static String getFielName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_"
                + (counter.incrementAndGet() & 0x7fffffff);
    }
}
