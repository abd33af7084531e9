/*
 * Groups question ids under grade names: the root holds a list of QuestionGroup, and each group
 * has a gradeName and its own list of ids. Both levels implement Serializable, so the whole tree
 * can go through Java serialization.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CorrectorAnswerQuestionData implements Serializable {

    public ArrayList<QuestionGroup> answerQuestions;

    public static class QuestionGroup implements Serializable {
        public String gradeName;
        /**
         * The ids are boxed Long values, so an element can be null, and unboxing a null element
         * into a long throws NullPointerException.
         */
        public ArrayList<Long> questionIds;

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public ArrayList<Long> getQuestionIds() {
            return questionIds;
        }

        public void setQuestionIds(ArrayList<Long> questionIds) {
            this.questionIds = questionIds;
        }
    }

    public ArrayList<QuestionGroup> getAnswerQuestions() {
        return answerQuestions;
    }

    public void setAnswerQuestions(ArrayList<QuestionGroup> answerQuestions) {
        this.answerQuestions = answerQuestions;
    }
}
