/*
 * Holds one sentence's parsed values in public fields and converts its score with ScoredWord's
 * shared helpers.
 */
package unnamed;

import java.util.ArrayList;

/** One sentence of a ParsedResult: its text, its score and its words. */
public class ScoredSentence {
    public String content;
    public float total_score;
    public ArrayList<ScoredWord> words = new ArrayList<>();

    /** The sentence's score on the 0..100 scale plus the grade's adjustment, kept within 0..100. */
    public int getScore(String language, int adjustment) {
        // The language comes from the caller: "cn" rounds 83.6 to 84, and any other language
        // scales 4.18 to 84.
        return ScoredWord.adjust(ScoredWord.toPercent(language, total_score), adjustment);
    }
}
