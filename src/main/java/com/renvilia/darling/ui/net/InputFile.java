package com.renvilia.darling.ui.net;

import java.io.File;

/**
 * One file part of a multipart upload: the form field name and the file.
 */
public class InputFile {

    /**
     * key is the multipart field name, and the file's own name is sent as the filename.
     */
    private String key;
    private File file;

    public InputFile(String key, File file) {
        this.key = key;
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }
}
