/*
 * Stores, per row of the rm_daily_task table through the EntityBase base, a student user id, an
 * audio file MD5 string and a date kept as text. The date is a plain String, so matching rows by
 * day works only if every caller writes it in one consistent format.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "rm_daily_task")
public class ReadingMachineDailyTaskBean extends EntityBase implements Serializable{

    public long studentUserId;
    public String audioFileMd5;
    public String date;

    public String getAudioFileMd5() {
        return audioFileMd5;
    }

    public String getDate() {
        return date;
    }

    public long getStudentUserId() {
        return studentUserId;
    }

    public void setAudioFileMd5(String audioFileMd5) {
        this.audioFileMd5 = audioFileMd5;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }
}
