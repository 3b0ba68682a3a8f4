/*
 * Holds two static helpers: a name suffix taken from a fresh random UUID, and a recursive delete
 * that removes a folder's contents depth first and then the folder itself.
 */
package org.fenrevio.quot.infrastructure.utils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class FileUtils {
    /**
     * A new value on every call, so each image file gets a name of its own.
     */
    public static String getUniqueSuffix() {
        return UUID.randomUUID().toString();
    }

    /**
     * Deletes a file, or a folder with all its contents. A missing file is left as it is.
     */
    public static void delete(File file) throws IOException {
        // listFiles gives null for a plain file or a path that does not exist, so only folders
        // recurse.
        File[] children = file.listFiles();

        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }

        // Children go first because a folder that still has entries cannot be deleted, and the
        // exists check lets a missing path pass without error.
        if (file.exists() && !file.delete()) {
            throw new IOException("Could not delete " + file);
        }
    }
}
