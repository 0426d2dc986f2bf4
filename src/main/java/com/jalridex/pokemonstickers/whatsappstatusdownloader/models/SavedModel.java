/*
 * Serializable record of one media file, so it can travel in a fragment's argument Bundle:
 * fileType (1 image, 2 video, as loadStatuses assigns), absolute path, display name, and a
 * selected flag that starts false.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.models;

import java.io.Serializable;

public class SavedModel implements Serializable {
    public int fileType;
    public String filePath;
    public String fileName;
    public boolean selected = false;

    public SavedModel(int fileType, String filePath, String fileName) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "ModelSaved{" +
                "fileType=" + fileType +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
