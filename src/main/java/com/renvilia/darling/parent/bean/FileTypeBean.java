package com.renvilia.darling.parent.bean;

import java.io.File;
import java.io.Serializable;

/**
 * A file picked for upload: its path, the file sent, the form key and its type.
 */
public class FileTypeBean implements Serializable {

    /**
     * The file sent and the path are stored separately and never checked against each other here,
     * so set them together.
     */
    private File file;
    private String key;
    private String path;
    private int type;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
