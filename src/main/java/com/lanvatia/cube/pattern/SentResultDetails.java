/*
 * Holds four result-detail flags, all false after construction, and serializes each as an integer
 * 1 or 0 under its own name; for example, with only phone set the output is raw 0, sym 0, phone 1,
 * word 0.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SentResultDetails
{
	public boolean raw;
	public boolean sym;
	public boolean phone;
	public boolean word;

	public SentResultDetails()
	{
		this.setRaw(false);
		this.setSym(false);
		this.setPhone(false);
		this.setWord(false);
	}

	public boolean isPhone()
	{
		return phone;
	}

	public boolean isRaw()
	{
		return raw;
	}

	public boolean isSym()
	{
		return sym;
	}

	public boolean isWord()
	{
		return word;
	}

	public void setPhone(boolean phone)
	{
		this.phone = phone;
	}

	public void setRaw(boolean raw)
	{
		this.raw = raw;
	}

	public void setSym(boolean sym)
	{
		this.sym = sym;
	}

	public void setWord(boolean word)
	{
		this.word = word;
	}

	/**
	 * All four keys are always written, so a false flag is sent as 0 rather than being left out.
	 */
	public JSONObject toJsonObject() throws JSONException
	{
		JSONObject rv = new JSONObject();
		rv.put("raw", isRaw() ? 1 : 0);
		rv.put("sym", isSym() ? 1 : 0);
		rv.put("phone", isPhone() ? 1 : 0);
		rv.put("word", isWord() ? 1 : 0);
		return rv;
	}

}
