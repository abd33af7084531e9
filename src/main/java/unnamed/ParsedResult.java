/*
 * Holds the parsed fields as public values and derives the 0..100 score on demand through
 * ScoredWord. getScore and getOverall are the same calls under two names.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A speech evaluation result of the second channel, parsed from the engine's reply: the text that
 * was read, the total score (0..5 for English, 0..100 for Chinese), the error and tip codes, and
 * the scored sentences with their words.
 */
public class ParsedResult {
    public String category;
    public String language;
    public String content;
    public String refText;
    public int duration;
    public float totalScore;
    public boolean rejected;
    public String exceptInfo;
    /**
     * tipId and errorCode start as "0", so they are never null before parsing fills them in.
     */
    public String tipId = "0";
    public String errorCode = "0";
    public ArrayList<ScoredSentence> sentences = new ArrayList<>();
    /**
     * This is the same list object as sentences, not a copy. Adding to either shows in both, but
     * assigning a new list to one breaks the link.
     */
    public ArrayList<ScoredSentence> details = sentences;

    /** The total score on the 0..100 scale. */
    public int getOverall() {
        return ScoredWord.toPercent(language, totalScore);
    }

    /** The total score on the 0..100 scale plus the grade's adjustment, kept within 0..100. */
    public int getOverall(int adjustment) {
        return ScoredWord.adjust(getOverall(), adjustment);
    }

    public int getScore() {
        return getOverall();
    }

    public int getScore(int adjustment) {
        return getOverall(adjustment);
    }
}
