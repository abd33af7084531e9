/*
 * Wraps the sentence-result options sent with a request: a continuous-speech flag and a details
 * object made of four flags (raw, sym, phone, word) held in a SentResultDetails. The constructor
 * creates that delegate, and the detail-flag accessors forward to it. toJsonObject writes each
 * boolean as 1 or 0.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SentResult
{
	public static final String TAG = "SentResult";
	/**
	 * This field is public, so code outside the class can replace it. If it is set to null, the
	 * detail-flag accessors throw, while toJsonObject just leaves out details.
	 */
	public SentResultDetails _sentResultDetails;
	public boolean useContiSpeech;

	public SentResult()
	{
		this.setUseContiSpeech(false);
		setResultDetailParam(new SentResultDetails());
	}

	private SentResultDetails getResultDetailParam()
	{
		return _sentResultDetails;
	}

	private void setResultDetailParam(SentResultDetails srdp)
	{
		_sentResultDetails = srdp;
	}

	public boolean isResultDetailWord()
	{
		return getResultDetailParam().isWord();
	}

	public boolean isResultDetailsPhone()
	{
		return getResultDetailParam().isPhone();
	}

	public boolean isResultDetailsRaw()
	{
		return getResultDetailParam().isRaw();
	}

	public boolean isResultDetailsSym()
	{
		return getResultDetailParam().isSym();
	}

	public boolean isUseContiSpeech()
	{
		return useContiSpeech;
	}

	public void setResultDetailsPhone(boolean isPhone)
	{
		getResultDetailParam().setPhone(isPhone);
	}

	public void setResultDetailsRaw(boolean isRaw)
	{
		getResultDetailParam().setRaw(isRaw);
	}

	public void setResultDetailsSym(boolean isSym)
	{
		getResultDetailParam().setSym(isSym);
	}

	public void setResultDetailsWord(boolean isWord)
	{
		getResultDetailParam().setWord(isWord);
	}

	public void setUseContiSpeech(boolean useContiSpeech)
	{
		this.useContiSpeech = useContiSpeech;
	}

	/**
	 * With the defaults this yields use_contispeech 0 and a details object in which raw, sym,
	 * phone and word are all 0.
	 */
	public JSONObject toJsonObject() throws JSONException
	{
		JSONObject rv = new JSONObject();
		rv.put("use_contispeech", isUseContiSpeech() ? 1 : 0);
		if(_sentResultDetails != null)
			rv.put("details", getResultDetailParam().toJsonObject());
		return rv;
	}
}
