/*
 * Holds one dubbing work's data as plain public fields with matching getters and setters, and
 * prints every field through toString. It implements Serializable, and every field is a String or
 * a primitive, so the whole object can go through Java serialization as is. Nothing here checks or
 * converts values. Each setter just stores what it is given, and code can also write the public
 * fields directly, so a getter returns only whatever was last written.
 */
package com.up360.parents.android.activity.ui.dubbing;

import java.io.Serializable;

public class FabricationBean implements Serializable {

    public String backgroundMusicUrl;
    /**
     * dubbingId and videoId are long while the other counts are int, so ids wider than 32 bits
     * keep their full value.
     */
    public long dubbingId;
    public int flowers;
    public String image;
    /**
     * Image dimensions are ints here, unlike the String sizes in IndexBean.UnitBean2, so callers
     * can do arithmetic on them without parsing.
     */
    public int imageHeight;
    public int imageWidth;
    public int score;
    public String subtitleFile;
    /**
     * time is kept as raw text; nothing in this class parses or formats it.
     */
    public String time;
    public long videoId;
    public String videoIntro;
    public int videoLength;
    public String videoName;
    public String videoOrigin;
    public int videoSize;
    public String videoUrl;

    public String getBackgroundMusicUrl() {
        return backgroundMusicUrl;
    }

    public long getDubbingId() {
        return dubbingId;
    }

    public int getFlowers() {
        return flowers;
    }

    public String getImage() {
        return image;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getScore() {
        return score;
    }

    public String getSubtitleFile() {
        return subtitleFile;
    }

    public String getTime() {
        return time;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoIntro() {
        return videoIntro;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoOrigin() {
        return videoOrigin;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setBackgroundMusicUrl(String backgroundMusicUrl) {
        this.backgroundMusicUrl = backgroundMusicUrl;
    }

    public void setDubbingId(long dubbingId) {
        this.dubbingId = dubbingId;
    }

    public void setFlowers(int flowers) {
        this.flowers = flowers;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSubtitleFile(String subtitleFile) {
        this.subtitleFile = subtitleFile;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoIntro(String videoIntro) {
        this.videoIntro = videoIntro;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoOrigin(String videoOrigin) {
        this.videoOrigin = videoOrigin;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not. A null String field
        // prints as image='null', because string concatenation turns null into that text.
        return "FabricationBean{" +
                "backgroundMusicUrl='" + backgroundMusicUrl + '\'' +
                ", dubbingId=" + dubbingId +
                ", flowers=" + flowers +
                ", image='" + image + '\'' +
                ", imageHeight=" + imageHeight +
                ", imageWidth=" + imageWidth +
                ", score=" + score +
                ", subtitleFile='" + subtitleFile + '\'' +
                ", time='" + time + '\'' +
                ", videoId=" + videoId +
                ", videoIntro='" + videoIntro + '\'' +
                ", videoLength=" + videoLength +
                ", videoName='" + videoName + '\'' +
                ", videoOrigin='" + videoOrigin + '\'' +
                ", videoSize=" + videoSize +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }
}
