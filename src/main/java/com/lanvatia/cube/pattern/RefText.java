/*
 * Holds the reference text for a scoring request in one of three shapes: a phoneme-annotated text
 * (TextProns), a word list with pronunciations (WordList), or a structured set of qid, role, lm
 * texts, paragraph and question. The String constructors parse their input into one of the first
 * two shapes. toJsonObject chooses its output by which fields are set, and textProns takes
 * precedence over everything else.
 */
package com.lanvatia.cube.pattern;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefText
{
	public TextProns textProns;
	public List<LmText> lmTextList;
	public String qid;
	public String role;
	public String para;
	public String question;
	public WordList wordList;

	public RefText(){}
	
	public RefText(String text){
		this(text, false);
	}
	
	/**
	 * With phoneLevel set, the text must be JSON holding a text string and a prons array of
	 * phoneme arrays; for example {"text":"hi","prons":[["h","ai"]]} gives one Pron with the
	 * phonemes h and ai. Without it, the text uses the word:pron format described below.
	 */
	public RefText(String text, boolean phoneLevel){
		if(phoneLevel){
			TextProns textProns = new TextProns();
			try {
				JSONObject jsonObject = new JSONObject(text);
				textProns.setText(jsonObject.getString("text"));
				JSONArray pronsArray = jsonObject.getJSONArray("prons");
				// getJSONArray throws rather than returning null, so the null test never takes
				// effect; an empty array leaves prons unset.
				if(pronsArray != null && pronsArray.length()>0){
					Pron[] prons = new Pron[pronsArray.length()];
					for(int i = 0; i < pronsArray.length(); i++){
						JSONArray pronsArray2 = pronsArray.getJSONArray(i);
						// An empty inner array leaves a null slot in prons at that index.
						if(pronsArray2.length()>0){
							Pron pron = new Pron();
							String[] phoneme = new String[pronsArray2.length()];
							for(int j = 0; j < pronsArray2.length(); j++){
								phoneme[j] = pronsArray2.getString(j);
							}
							pron.setPhoneme(phoneme);
							prons[i] = pron;
						}
					}
					textProns.setProns(prons);
				}
				setTextProns(textProns);
			} catch (JSONException e) {
				setTextProns(textProns);
			}
		}else{
			// In the word-list format, any malformed token stops parsing and leaves wordList
			// unset; no partial list is kept.
			if(text==null)return;
			// format: word:pron1_pron2 word:pron ..., phonemes of a pron joined by '-'
			String wordTokens[] = text.split(" ");
			if(wordTokens.length==0)return;
			WordPron wordProns[] = new WordPron[wordTokens.length];
			for(int i=0;i<wordTokens.length;i++){
				String word_prons[] = wordTokens[i].split(":");
				// A token without exactly one ':' aborts parsing; for example, a double space
				// yields an empty token, which fails here.
				if(word_prons.length!=2)return;
				String word = word_prons[0];
				// For example, read:r-iy_r-eh-d yields one WordPron holding two prons, [r, iy] and
				// [r, eh, d].
				String proncodes[] = word_prons[1].split("_");
				// Only a pron part made entirely of underscores splits to zero pieces and aborts
				// here.
				if(proncodes.length==0)return;
				Pron prons[] = new Pron[proncodes.length];
				for(int j=0;j<proncodes.length;j++){
					String proncode = proncodes[j];
					String phonemes[] = proncode.split("-");
					prons[j] = new Pron(phonemes);
				}
				wordProns[i] = new WordPron(word, prons);
			}
			setWordList(new WordList(wordProns));
		}
	}
	
	public RefText(TextProns textProns){
		setTextProns(textProns);
	}
	
	public RefText(WordList wordList){
		setWordList(wordList);
	}
	
	public RefText(String qid, String role, List<LmText> lmTextList, String para, String question, WordList wordList){
		setQid(qid);
		setRole(role);
		setLmTextList(lmTextList);
		setPara(para);
		setQuestion(question);
		setWordList(wordList);
	}
	
	public List<LmText> getLmTextList(){
		return lmTextList;
	}

	public String getPara(){
		return para;
	}

	public String getQid(){
		return qid;
	}
	
	public String getQuestion(){
		return question;
	}
	
	public String getRole(){
		return role;
	}
	
	public TextProns getTextProns() {
		return textProns;
	}
	
	public WordList getWordList() {
		return wordList;
	}

	public void setLmTextList(List<LmText> lmTextList){
		this.lmTextList = lmTextList;
	}
	
	public void setPara(String para){
		this.para = para;
	}
	
	public void setQid(String qid){
		this.qid = qid;
	}
	
	public void setQuestion(String question){
		this.question = question;
	}
	
	public void setRole(String role){
		this.role = role;
	}
	
	public void setTextProns(TextProns textProns) {
		this.textProns = textProns;
	}
	
	public void setWordList(WordList wordList) {
		this.wordList = wordList;
	}

	/**
	 * With textProns set, its JSON is returned alone. Otherwise a word list without lm texts is
	 * returned as the word list's own JSON. In every other case a combined object is built, in
	 * which the word list contributes only its wordlist field next to qid, role, lm, para and
	 * question, each added only when non-null.
	 */
	public JSONObject toJsonObject(){
		try{
			if(getTextProns() != null){
				return textProns.toJsonObject();
			}
			
			JSONObject rv = new JSONObject();
			if(getWordList() != null){
				if(getLmTextList() == null){
					return wordList.toJsonObject();
				}else{
					rv.put("wordlist", wordList.toJsonObject().get("wordlist"));
				}
			}

			if(getQid() != null)rv.put("qid", getQid());
			if(role!= null)rv.put("role", getRole());
			if(getLmTextList() != null){
				JSONArray ja = new JSONArray();
				for(LmText lmText : lmTextList){
					ja.put(lmText.toJsonObject());
				}
				
				rv.put("lm", ja);
			}
			
			if(getPara() != null)rv.put("para", getPara());
			if(getQuestion() != null)rv.put("question", getQuestion());
			return rv;
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

}
