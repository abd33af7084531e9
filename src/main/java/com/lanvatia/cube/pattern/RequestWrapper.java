/*
 * Pairs a core type with the ScoreParam request that serializes it, choosing the concrete request
 * class from the core type's numeric value. Requests can be built from a plain reference string or
 * from a RefText, or a ready-made request can be passed in. appendRequest adds extensions to that
 * request and toJsonObject delegates to it, so both need a request to have been chosen.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.param.request.CnPredRaw;
import com.lanvatia.cube.param.request.CnPredScore;
import com.lanvatia.cube.param.request.CnSentRaw;
import com.lanvatia.cube.param.request.CnSentRawNew;
import com.lanvatia.cube.param.request.CnSentRec;
import com.lanvatia.cube.param.request.CnSentScore;
import com.lanvatia.cube.param.request.CnSentSynth;
import com.lanvatia.cube.param.request.CnWordRaw;
import com.lanvatia.cube.param.request.CnWordRawNew;
import com.lanvatia.cube.param.request.CnWordScore;
import com.lanvatia.cube.param.request.EnCommCont;
import com.lanvatia.cube.param.request.EnOseyScore;
import com.lanvatia.cube.param.request.EnPictScore;
import com.lanvatia.cube.param.request.EnPqanScore;
import com.lanvatia.cube.param.request.EnPredScore;
import com.lanvatia.cube.param.request.EnPrtlScore;
import com.lanvatia.cube.param.request.EnPrtlexScore;
import com.lanvatia.cube.param.request.EnQ3a5Score;
import com.lanvatia.cube.param.request.EnScneScore;
import com.lanvatia.cube.param.request.EnScneexScore;
import com.lanvatia.cube.param.request.EnSentChild;
import com.lanvatia.cube.param.request.EnSentRec;
import com.lanvatia.cube.param.request.EnSentRecscore;
import com.lanvatia.cube.param.request.EnSentScore;
import com.lanvatia.cube.param.request.EnSentSynth;
import com.lanvatia.cube.param.request.EnStrnScore;
import com.lanvatia.cube.param.request.EnWordChild;
import com.lanvatia.cube.param.request.EnWordPron;
import com.lanvatia.cube.param.request.EnWordScore;
import com.lanvatia.cube.param.request.ScoreParam;

import org.json.JSONObject;

public class RequestWrapper {
	/**
	 * None of the constructors set this field; only setRefText assigns it, so getRefText returns
	 * null until that is called.
	 */
	public String refText;
	public CoreType coreType;
	public ScoreParam request;

        /**
         * coreType must be non-null because its value is switched on. A code with no matching case
         * leaves request null, after which appendRequest and toJsonObject throw a
         * NullPointerException.
         */
        public RequestWrapper(CoreType coreType, String refText) {
		this.coreType = coreType;
		// case labels are CoreType.getValue() codes
		switch (coreType.getValue()) {
		case 216:request = new CnSentRaw(refText);break;
                case 178:request = new CnSentRawNew(refText);break;
		case 200:request = new CnSentRec(refText);break;
		case 196:request = new CnSentScore(refText);break;
		case 215:request = new CnWordRaw(refText);break;
                case 179:request = new CnWordRawNew(refText);break;
		case 195:request = new CnWordScore(refText);break;
		case 183:request = new CnPredRaw(refText);break;
		case 184:request = new CnPredScore(refText);break;
		case 177:request = new EnSentChild(refText);break;
		case 197:request = new EnSentRec(refText);break;
		case 198:request = new EnSentRecscore(refText);break;
		case 193:request = new EnSentScore(refText);break;
                case 213:request = new EnSentSynth(refText);break;
                case 214:request = new CnSentSynth(refText);break;
		case 199:request = new EnCommCont(refText);break;
		case 194:request = new EnPredScore(refText);break;
		case 176:request = new EnWordChild(refText);break;
		case 181:request = new EnWordPron(refText);break;
		case 192:request = new EnWordScore(refText);break;
		case 182:request = new EnScneexScore(refText);break;
		case 232:request = new EnPrtlexScore(refText);break;
		default:
			break;
		}
	}

	public RequestWrapper(CoreType coreType, ScoreParam request){
		this.coreType = coreType;
		this.request = request;
	}
	
	/**
	 * Thirteen codes are accepted here. The Cn request classes, and English codes such as 181,
	 * 194, 197 and 198, can be reached only through the String constructor, while 225 to 231 can
	 * be reached only through this one.
	 */
	public RequestWrapper(CoreType coreType, RefText refText){
		this.coreType = coreType;
		// case labels are CoreType.getValue() codes
		switch (coreType.getValue()) {
		case 176:request = new EnWordChild(refText);break;
		case 177:request = new EnSentChild(refText);break;
		case 192:request = new EnWordScore(refText);break;
		case 193:request = new EnSentScore(refText);break;
		case 225:request = new EnStrnScore(refText);break;
		case 226:request = new EnScneScore(refText);break;
		case 227:request = new EnPqanScore(refText);break;
		case 228:request = new EnQ3a5Score(refText);break;
		case 229:request = new EnOseyScore(refText);break;
		case 230:request = new EnPictScore(refText);break;
		case 231:request = new EnPrtlScore(refText);break;
		case 232:request = new EnPrtlexScore(refText);break;
		case 182:request = new EnScneexScore(refText);break;
		default:
			break;
		}
	}

	/**
	 * Hands path and item to the request's addExtension, so a request must already be set.
	 */
	public void appendRequest(String path, Object item ){
		this.request.addExtension(path, item);
	}

	public CoreType getCoreType() {
		return coreType;
	}

	public String getRefText() {
		return refText;
	}

	public ScoreParam getRequest() {
		return request;
	}

	public void setCoreType(CoreType coreType) {
		this.coreType = coreType;
	}

	public void setRefText(String refText) {
		this.refText = refText;
	}

	public void setRequest(ScoreParam request) {
		this.request = request;
	}

	/**
	 * Returns exactly what the request produces, so its format depends on the ScoreParam subclass
	 * chosen at construction.
	 */
	public JSONObject toJsonObject() {
		return request.toJsonObject();
	}
}
