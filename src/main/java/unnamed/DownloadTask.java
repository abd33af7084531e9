/*
 * Mutable holder for a download's url, file name and optional target path, with plain getters,
 * setters and a readable toString.
 */
package unnamed;

public class DownloadTask {
    public String url;
    public String fileName;
    public String downPath;

    /**
     * This constructor leaves downPath null until setDownPath is called.
     */
    public DownloadTask(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    public DownloadTask(String url, String fileName, String downPath) {
        this.url = url;
        this.fileName = fileName;
        this.downPath = downPath;
    }

    public String getDownPath() {
        return downPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints all three fields inside quotes; a null field prints as the text null between
        // them.
        return "FileDownBean{" +
                "url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", downPath='" + downPath + '\'' +
                '}';
    }
}
