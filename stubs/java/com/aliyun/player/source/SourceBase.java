// Stand-in for the Aliyun player SDK's play source: title and cover of what is played.
package com.aliyun.player.source;

public class SourceBase {
    private String title;
    private String coverPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
