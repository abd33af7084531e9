/*
 * Walks the XML once with Android's pull parser and tracks its position with three pieces of
 * state: whether it is inside rec_paper, whether the first child there has been taken as the whole
 * text, and which sentence is open for words. Start tags fill the ParsedResult as they arrive, and
 * end tags only close the open sentence or the rec_paper scope. Numbers pass through toFloat, so a
 * missing or malformed attribute becomes 0 instead of stopping the parse.
 */
package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads a speech evaluation reply (the engine's result XML) into a ParsedResult: the language
 * ("lan"), the kind of text read (the element under rec_paper, such as read_sentence), the whole
 * text's content, total score, rejection and exception flags, and each sentence with its words.
 * A reply that is not well-formed gives what was read up to the fault.
 */
public class ResultParser {

    public ParsedResult parse(String xml) {
        ParsedResult result = new ParsedResult();
        if (xml == null) {
            return result;
        }
        ScoredSentence sentence = null;
        boolean inPaper = false;
        boolean paperRead = false;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Runs from the current event to END_DOCUMENT; next() throws on malformed input, and
            // the catch below then ends the loop.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG) {
                    if ("sentence".equals(parser.getName())) {
                        sentence = null;
                    } else if ("rec_paper".equals(parser.getName())) {
                        inPaper = false;
                    }
                    continue;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // The language is the lan attribute of the first element that has one, wherever
                // that element sits; later lan values are ignored.
                String lan = parser.getAttributeValue(null, "lan");
                if (lan != null && result.language == null) {
                    result.language = lan;
                }
                if ("rec_paper".equals(name)) {
                    inPaper = true;
                } else if (inPaper && !paperRead) {
                    // The first element under rec_paper is the whole text that was read.
                    paperRead = true;
                    result.category = name;
                    result.content = parser.getAttributeValue(null, "content");
                    result.totalScore = toFloat(parser.getAttributeValue(null, "total_score"));
                    result.rejected = "true".equals(parser.getAttributeValue(null, "is_rejected"));
                    result.exceptInfo = parser.getAttributeValue(null, "except_info");
                    // time_len is truncated, not rounded: "1520.7" gives 1520.
                    result.duration = (int) toFloat(parser.getAttributeValue(null, "time_len"));
                    // tipId is set only for a real exception code; a missing except_info or "0"
                    // leaves tipId as it was.
                    if (result.exceptInfo != null && !"0".equals(result.exceptInfo)) {
                        result.tipId = result.exceptInfo;
                    }
                } else if ("sentence".equals(name) && paperRead) {
                    // Sentences are taken once the whole-text element has been read, even after
                    // rec_paper closes. The branch above is tested first, so a sentence that is
                    // the first child of rec_paper becomes the whole text, not a sentence.
                    sentence = new ScoredSentence();
                    sentence.content = parser.getAttributeValue(null, "content");
                    sentence.total_score = toFloat(parser.getAttributeValue(null, "total_score"));
                    result.sentences.add(sentence);
                } else if ("word".equals(name) && sentence != null) {
                    ScoredWord word = new ScoredWord();
                    // Each word copies the language known when the word is read, so a lan
                    // attribute found only later is not applied to it.
                    word.language = result.language;
                    word.text = parser.getAttributeValue(null, "content");
                    word.totalScore = toFloat(parser.getAttributeValue(null, "total_score"));
                    // dp_message goes through toFloat, so "2" gives 2 and a missing value gives 0.
                    word.stateCode = (int) toFloat(parser.getAttributeValue(null, "dp_message"));
                    sentence.words.add(word);
                }
            }
        } catch (Exception e) {
            // Keeps what was read before the fault.
        }
        return result;
    }

    private static float toFloat(String value) {
        if (value == null || value.length() == 0) {
            return 0;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
