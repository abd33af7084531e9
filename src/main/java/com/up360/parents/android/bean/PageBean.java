/*
 * Holds two kinds of data in one bean: paging counters (total pages, index, size) and one reading
 * page's content, meaning its text lines, audio, score, upload path and unit, lesson and page
 * identifiers. Most members only store and return values. getFilterTextList builds a cleaned copy
 * of textList, and getFilterTextListString joins that copy. Both read textList again on every
 * call, so they need no set-up order.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分页
 */

public class PageBean implements Serializable {

	/**
	 * Page values are plain ints with no range check. pageIndex could start at 0 or 1; this class
	 * does not fix either.
	 */
	private int totalOfPage;

	private int pageIndex;
	private int pageSize;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalOfPage() {
		return totalOfPage;
	}

	public void setTotalOfPage(int totalOfPage) {
		this.totalOfPage = totalOfPage;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

    private String image;
    /**
     * Stored as given, not copied, so changes made through the caller's list also show up in the
     * filtered results.
     */
    private ArrayList<String> textList;
    private String scoreList;
    private long timeStamp;
    private String uploadPath;
    private String userAudio;
    /**
     * Both ints default to 0 when never set, so 0 cannot be told apart from missing.
     */
    private int userAudioLength;
    private int userScore;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<String> getTextList() {
        return textList;
    }

    public void setTextList(ArrayList<String> textList) {
        this.textList = textList;
    }

    public String getScoreList() {
        return scoreList;
    }

    public void setScoreList(String scoreList) {
        this.scoreList = scoreList;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getUserAudio() {
        return userAudio;
    }

    public void setUserAudio(String userAudio) {
        this.userAudio = userAudio;
    }

    public int getUserAudioLength() {
        return userAudioLength;
    }

    public void setUserAudioLength(int userAudioLength) {
        this.userAudioLength = userAudioLength;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    /**
     * The page's text lines as the scoring engines read them: line breaks dropped and blank lines
     * left out.
     */
    public ArrayList<String> getFilterTextList() {
        // A fresh list is built on each call, so callers may change it without touching textList.
        // A null textList yields an empty list.
        ArrayList<String> list = new ArrayList<>();
        if (textList != null) {
            for (String text : textList) {
                // A null entry is treated as empty and dropped. Every CR and LF inside a line is
                // removed with no space put in, so "Good\r\nday" becomes "Goodday". Trim then
                // turns "  \n" into "", which the length check skips.
                String line = text == null ? "" : text.replaceAll("[\\r\\n]", "").trim();
                if (line.length() > 0) {
                    list.add(line);
                }
            }
        }
        return list;
    }

    /** The filtered lines joined by newlines: the reference text handed to an engine. */
    public String getFilterTextListString() {
        StringBuilder builder = new StringBuilder();
        for (String line : getFilterTextList()) {
            // A newline goes only before the second and later lines, so there is no leading or
            // trailing newline: ["a","b"] gives "a\nb", and no lines give "".
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(line);
        }
        return builder.toString();
    }

    private long unitId;
    private String unitName;
    private long lessonId;
    private String lessonName;
    /**
     * These flags are Strings, not booleans, so checks must be string comparisons.
     */
    private String isFree;
    private String isVip;
    private long pageId;
    /**
     * Null until set.
     */
    private PageContentBean pageContent;
    /**
     * Stored as given, not copied, and null until set.
     */
    private ArrayList<String> audio;

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public PageContentBean getPageContent() {
        return pageContent;
    }

    public void setPageContent(PageContentBean pageContent) {
        this.pageContent = pageContent;
    }

    public ArrayList<String> getAudio() {
        return audio;
    }

    public void setAudio(ArrayList<String> audio) {
        this.audio = audio;
    }
}
