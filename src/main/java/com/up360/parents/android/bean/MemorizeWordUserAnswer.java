/*
 * Collects a learner's answers per word in one shared instance. Callers add Words entries with
 * addAnswer and read them with getWords. clearAnsWer empties the list, so it must be called
 * between rounds or earlier answers stay in it.
 */
package com.up360.parents.android.bean;

import java.util.ArrayList;
import java.util.List;

public class MemorizeWordUserAnswer {
    /**
     * The static field is public and non-final and the constructor is public, so other instances
     * can exist and the shared one can be replaced. getInstance returns whatever this field holds
     * at the time of the call.
     */
    public static MemorizeWordUserAnswer instance = new MemorizeWordUserAnswer();


    public static MemorizeWordUserAnswer getInstance() {
        return instance;
    }

    public MemorizeWordUserAnswer() {

    }

    /**
     * ArrayList is not synchronized, so adding answers from several threads at once needs outside
     * locking.
     */
    public List<Words> words = new ArrayList<>();

    public void addAnswer(Words word) {
        words.add(word);
    }

    public void clearAnsWer() {
        words.clear();
    }

    public List<Words> getWords() {
        // Returns the live list, not a copy, so a later clearAnsWer also empties any reference a
        // caller kept.
        return words;
    }

    public static class Words {
        public int wordId;
        public List<Answers> answers = new ArrayList<>();

        public void setAnswers(List<Answers> answers) {
            this.answers = answers;
        }

        public void setWordId(int wordId) {
            this.wordId = wordId;
        }


        public List<Answers> getAnswers() {
            return answers;
        }

        public int getWordId() {
            return wordId;
        }
    }

    public static class Answers {
        public String answer;
        public int questionType;

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public String getAnswer() {
            return answer;
        }

        public int getQuestionType() {
            return questionType;
        }
    }
}
