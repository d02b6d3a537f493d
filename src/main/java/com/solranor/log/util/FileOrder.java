package com.solranor.log.util;

import java.io.File;
import java.util.Comparator;

/**
 * Orders log files by their last-modified time, oldest first, so that
 * records come out in time order.
 */
public class FileOrder implements Comparator<File> {

    @Override
    public int compare(File f1, File f2) {
        return Long.compare(f1.lastModified(), f2.lastModified());
    }
}
