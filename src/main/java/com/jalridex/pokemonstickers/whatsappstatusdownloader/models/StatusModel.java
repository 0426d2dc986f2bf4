/*
 * Serializable record of one status file with the same fields as SavedModel; the detail fragment
 * treats fileType 1 as an image and any other value as video, and selected starts false.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.models;

import java.io.Serializable;

public class StatusModel implements Serializable {
    public int fileType;
    public String filePath;
    public String fileName;
    public boolean selected = false;

    public StatusModel(int fileType, String filePath, String fileName) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "ModelStatus{" +
                "fileType=" + fileType +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
