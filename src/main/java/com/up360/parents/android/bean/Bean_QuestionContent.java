/*
 * The outer class holds no fields and only groups the shapes. Every shape reduces to PartBean,
 * which holds a list of ItemsBean, and each item pairs a type string with a value string, so
 * rendering walks part, then items, and switches on type. The nested classes are static, so each
 * can be built and serialized without an outer instance.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A dictation question's content, in one of four shapes: two sides around a picture (Content_1),
 * one text (Content_2), a text with its explanation (Content_3) and a text to fill (Content_4).
 * Each part is a run of items, text ("txt") or picture ("img").
 */
public class Bean_QuestionContent implements Serializable {

    public static class ItemsBean implements Serializable {
        /**
         * type decides how value is read; nothing here checks it, so any other string passes
         * through unchanged.
         */
        private String type;
        private String value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class PartBean implements Serializable {
        /**
         * Null until set, and the getter returns the stored list itself.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }
    }

    /**
     * left and right are separate parts, either of which stays null if never set.
     */
    public static class Content_1 implements Serializable {
        private PartBean left;
        private PartBean right;

        public PartBean getLeft() {
            return left;
        }

        public void setLeft(PartBean left) {
            this.left = left;
        }

        public PartBean getRight() {
            return right;
        }

        public void setRight(PartBean right) {
            this.right = right;
        }
    }

    public static class Content_2 implements Serializable {
        private PartBean content;

        public PartBean getContent() {
            return content;
        }

        public void setContent(PartBean content) {
            this.content = content;
        }
    }

    /**
     * explanation is a second part alongside content, with its own accessors; setting one never
     * touches the other.
     */
    public static class Content_3 implements Serializable {
        private PartBean content;
        private PartBean explanation;

        public PartBean getContent() {
            return content;
        }

        public void setContent(PartBean content) {
            this.content = content;
        }

        public PartBean getExplanation() {
            return explanation;
        }

        public void setExplanation(PartBean explanation) {
            this.explanation = explanation;
        }
    }

    /**
     * Content_4 has the same single-field layout as Content_2; they are separate types, so code
     * tells them apart by class, not by structure.
     */
    public static class Content_4 implements Serializable {
        private PartBean content;

        public PartBean getContent() {
            return content;
        }

        public void setContent(PartBean content) {
            this.content = content;
        }
    }
}
