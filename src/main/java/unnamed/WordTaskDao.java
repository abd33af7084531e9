/*
 * Keeps, in private shared preferences, one string set for each day and child. Each key joins the
 * formatted current day and the user id, so every day reads and writes a key that starts out
 * absent. Recording adds the path to a copy of today's set and writes only when the path is new.
 * clear walks every stored key and removes each one that lacks today's prefix, whichever child it
 * belongs to.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The reading machine's daily click task: the sentences (their audio file names) each child
 * clicked today, kept per day and child so that the count starts again each day.
 */
public class WordTaskDao {
    private static final String NAME = "reading_machine_word_tasks";
    private final SharedPreferences prefs;

    private WordTaskDao(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static WordTaskDao create(Context context) {
        return new WordTaskDao(context);
    }

    private static String todayKey(long userId) {
        // Example: day text D and user 7 give the key D_7; the day part's format comes from
        // DateUtil.DAY_FORMAT.
        return DateUtil.DAY_FORMAT.format(System.currentTimeMillis()) + "_" + userId;
    }

    /** How many different sentences this child clicked today. */
    public int countTodayTasks(long userId) {
        // Returns 0 when today's key holds nothing, through the empty default set.
        return prefs.getStringSet(todayKey(userId), new HashSet<String>()).size();
    }

    /** Counts the sentence with this audio file for the child today; a sentence counts once. */
    public void recordTodayTask(String path, long userId) {
        // Copies the stored set before adding to it, because the set getStringSet returns must not
        // be changed in place.
        Set<String> paths = new HashSet<>(prefs.getStringSet(todayKey(userId), new HashSet<String>()));
        // add returns false for a path already in the set, so a repeat click writes nothing and
        // the count stays the same.
        if (paths.add(path)) {
            prefs.edit().putStringSet(todayKey(userId), paths).apply();
        }
    }

    /** Drops the records of earlier days. */
    public void clear() {
        String today = DateUtil.DAY_FORMAT.format(System.currentTimeMillis()) + "_";
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // With user 7, a key from today such as D_7 stays; a key from any other day is
            // removed, for every user.
            if (!entry.getKey().startsWith(today)) {
                editor.remove(entry.getKey());
            }
        }
        // All removals go out in one apply, which writes to disk in the background.
        editor.apply();
    }
}
