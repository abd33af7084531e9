/*
 * Holds one word's parsed values in public fields; its scoring helpers are package-level statics
 * that ScoredSentence reuses, so words and sentences are scored the same way.
 */
package unnamed;

/** One word of a ParsedResult: its text, its state code and its score. */
public class ScoredWord {
    public String language;
    public String text;
    public int stateCode;
    public float totalScore;

    /** The word's score on the 0..100 scale plus the grade's adjustment, kept within 0..100. */
    public int getScore(int adjustment) {
        return adjust(toPercent(language, totalScore), adjustment);
    }

    /** English scores come on a 0..5 scale, Chinese ones on 0..100. */
    static int toPercent(String language, float score) {
        // Any language other than "cn", null included, is multiplied by 20, so 4.2 becomes 84.
        return Math.round("cn".equals(language) ? score : score * 20);
    }

    static int adjust(int score, int adjustment) {
        // A zero or negative score passes through unchanged, so an unscored 0 stays 0 even with
        // +10. Otherwise 95 + 10 is clamped to 100 and 5 - 10 to 0.
        if (score <= 0) return score;
        return Math.max(0, Math.min(100, score + adjustment));
    }
}
