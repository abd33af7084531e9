/*
 * Static helpers that pass the English reading screens' storage, naming, text and score-upload
 * work on to FontUtil, AppHelper and AudioPlayer. None of them keeps state, and each result comes
 * from a single call.
 */
package com.up360.parents.android.activity.ui.english;

import android.content.Context;

import unnamed.AppHelper;
import unnamed.AudioPlayer;
import unnamed.FontUtil;
import unnamed.ParsedResult;

/**
 * The English reading screens' file and upload helpers: where recordings are kept, the server
 * name of a recording and the item id it carries, the text sent for scoring, and the score JSON.
 */
public class EnglishEntity {

    /** Where the kept (mp3) recordings are. */
    public static String getDataFileDir(Context context) {
        return FontUtil.getRecordDir();
    }

    /** Where the engine writes a take's temporary wav. */
    public static String getRecordDir() {
        return AppHelper.getRecordDir();
    }

    /** The server name of a recording: type, user, item and the time it was recorded. */
    public static String getUploadAudioFile(String appType, String userId, long id, long timeStamp) {
        return FontUtil.buildRecordKey(appType, userId, id, timeStamp);
    }

    /** The item id inside a name made by getUploadAudioFile; "" for any other name. */
    public static String getId(String uploadName) {
        // The base name is split on underscores, and only a four-part name counts: "x_7_42_9"
        // gives "42", while "x_42_9", or a name whose parts themselves hold underscores, gives "".
        String[] parts = FontUtil.getBaseName(uploadName).split("_");
        return parts.length == 4 ? parts[2] : "";
    }

    /** The text with its punctuation taken out, as the scoring engine takes it. */
    public static String wipeOffSign(String text) {
        // Null gives "". Any character other than ASCII letters, digits, apostrophe and space
        // becomes a space, runs of spaces shrink to one, and the ends are trimmed: "It's red,
        // isn't it?" becomes "It's red isn't it".
        return text == null ? "" : text.replaceAll("[^A-Za-z0-9' ]", " ").replaceAll(" +", " ").trim();
    }

    public static int getDuration(Context context, String path) {
        return AudioPlayer.getDurationFromUrl(context, path);
    }

    public static String getUploadScoreList(ParsedResult result, int scoreAdjustment) {
        // scoreAdjustment goes into the JSON together with the parsed result.
        return FontUtil.buildEnglishUploadJson(result, scoreAdjustment);
    }
}
