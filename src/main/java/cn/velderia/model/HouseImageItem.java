/*
 * Holds a picture queued for upload: its local path, the file name to send, and whether it is the
 * cover. All fields start as null or false until set.
 */
package cn.velderia.model;

/**
 * 待上传的房屋图片
 */
public class HouseImageItem {
    private String filePath;
    private String fileName;
    private boolean isCover;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isCover() {
        return isCover;
    }

    public void setIsCover(boolean isCover) {
        this.isCover = isCover;
    }
}
