/*
 * Wraps one asset file and opens a new stream on it at each call; the caller closes that stream.
 */
package com.jalmetix.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**a file in the engine's asset folder*/
public class AssetFile {
    private final File file;

    public AssetFile(File file) {
        this.file = file;
    }

    public InputStream getInputStream() {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // Rethrown unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
