/*
 * Wraps a list of words, each WordBean holding an explanation, audio, image, status, id and name.
 * Unlike the nested types in MemorizeWordBean, WordBean is serializable, so the whole list can be
 * serialized.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MemorizeWordWordListBean implements Serializable {


	public ArrayList<WordBean> words;

	public ArrayList<WordBean> getWords() {
		return words;
	}

	public void setWords(ArrayList<WordBean> words) {
		this.words = words;
	}

	public static class WordBean implements Serializable{


		public String explanation;
		public String audio;
		public String image;
		public int status;
		/**
		 * wordId is long here but int in MemorizeWordBean, so only this class can hold ids beyond
		 * the int range.
		 */
		public long wordId;
		public String wordName;

		public String getAudio() {
			return audio;
		}

		public String getExplanation() {
			return explanation;
		}

		public String getImage() {
			return image;
		}

		public int getStatus() {
			return status;
		}

		public long getWordId() {
			return wordId;
		}

		public String getWordName() {
			return wordName;
		}

		public void setAudio(String audio) {
			this.audio = audio;
		}

		public void setExplanation(String explanation) {
			this.explanation = explanation;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setWordId(long wordId) {
			this.wordId = wordId;
		}

		public void setWordName(String wordName) {
			this.wordName = wordName;
		}
	}
}
