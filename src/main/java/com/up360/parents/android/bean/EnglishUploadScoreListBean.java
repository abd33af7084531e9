package com.up360.parents.android.bean;

/**
 * The uploaded English score under the name the second scoring channel's builder uses; the same
 * JSON shape as ScoreListEnBean.
 */
public class EnglishUploadScoreListBean extends ScoreListEnBean {
}
