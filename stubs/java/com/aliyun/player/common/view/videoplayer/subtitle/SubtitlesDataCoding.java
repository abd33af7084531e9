// Stand-in for the player UI kit's subtitle reader: parses an SRT file and finds the entry for a play position.
package com.aliyun.player.common.view.videoplayer.subtitle;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubtitlesDataCoding {
    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /** Entries of an SRT file, in file order; lines with Chinese characters go to contentCn, others to contentEn. Null if the file can't be read. */
    public static ArrayList<SubtitlesModel> readFile(String path) {
        ArrayList<SubtitlesModel> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            SubtitlesModel model = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.replace("\uFEFF", "").trim();
                Matcher m = TIMES.matcher(line);
                if (m.find()) {
                    model = new SubtitlesModel();
                    model.start = millis(m, 1);
                    model.end = millis(m, 5);
                    list.add(model);
                } else if (line.isEmpty()) {
                    model = null;
                } else if (model != null) {
                    if (CHINESE.matcher(line).find()) {
                        model.contentCn = join(model.contentCn, line);
                    } else {
                        model.contentEn = join(model.contentEn, line);
                    }
                }
            }
        } catch (IOException e) {
            return null;
        }
        return list;
    }

    /** The entry shown at the position (milliseconds), or null. */
    public static SubtitlesModel searchSub(ArrayList<SubtitlesModel> list, int position) {
        if (list == null) {
            return null;
        }
        for (SubtitlesModel model : list) {
            if (position >= model.start && position <= model.end) {
                return model;
            }
        }
        return null;
    }

    private static int millis(Matcher m, int group) {
        return ((Integer.parseInt(m.group(group)) * 60 + Integer.parseInt(m.group(group + 1))) * 60
                + Integer.parseInt(m.group(group + 2))) * 1000 + Integer.parseInt(m.group(group + 3));
    }

    private static String join(String text, String line) {
        return text.isEmpty() ? line : text + "\n" + line;
    }
}
