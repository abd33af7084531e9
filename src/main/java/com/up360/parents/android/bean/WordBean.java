/*
 * Stores one word or sentence entry with its evaluation result: audio paths and local file names,
 * ids from several sources, sub-scores, status strings, and UI flags such as expansion and list
 * position. Entries nest: wordList holds child WordBean entries and scoreList holds one WordBean
 * with detailed results, so one object can describe a sentence and its words. Nearly every member
 * is a plain field with a get/set pair. The only logic is in the String overload of setScore,
 * which maps unusable text to -1, and in getId(String), which picks one of three id fields by a
 * numeric type code. All fields are public, so code that writes score directly skips that mapping.
 */
package com.up360.parents.android.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单词相关bean
 */
public class WordBean implements Serializable {
	public String audioPath; //单词录音path
	public String audio;  //录音
	public long contentListId; //跟读试题ID
	public String explanation; //跟读试题内容
	public long homeworkEnglishId;
	public long strengthenId;
	public String role;
	public String roleURL;
	/**
	 * The String setter stores -1 here when the text is empty or unparsable. The int setters store
	 * any value unchanged, including -1.
	 */
	public int score; 
	public String scoreStr;
	public String scoreText;
	public String sysAudio;
	public String sysAudioApp;
	public String text;
	public int timeLength;
	public long userId;
	/**
	 * audioMd5Local and its Name and Full variants are plain strings set by callers; nothing here
	 * hashes or checks files.
	 */
	public String audioMd5Local;
	public String audioMd5LocalName;
	public String sysAudioMd5Local;
	public String sysAudioMd5LocalName;
	public boolean isLeftSide;
	public String content;
	/**
	 * Not split from content inside this class. Whoever calls setContentWordArray supplies the
	 * list, so it is not updated when content changes.
	 */
	public ArrayList<String> contentWordArray; // 把content分词后的list
	public int accuracy; // 准确度
	public int fluency;// 流畅度
	public String hintMsg; //测评失败时的提示语
	public int integrity; //完整度
	public long objectId; // 作答内容的唯一ID
	public long id; // 资源ID
	/**
	 * A separate id from contentListId; getId(String) never reads it.
	 */
	public long contestListId;

	public String type; // 类型
	public String tipId; // 测评提示语音id
	/**
	 * Child entries of the same type. toString prints them recursively, so its output grows with
	 * the nesting depth.
	 */
	public ArrayList<WordBean> wordList; // 句子测评wordList里的数据
	public boolean isExpand;// 标记句子测评时的展开状态
	public String tempAudioFileName;
	public long timeStamp;
	public String sysAudioMd5LocalFull;
	public String length;
	/**
	 * Holds one WordBean, not a collection; toString prints it recursively alongside wordList.
	 */
	public WordBean scoreList; //句子测评中的具体数据  
	public String userAudio;//我的录音
	public String state; //测评成功或失败的状态
	public String isVip;
	public String rewardFlag;
	public String serviceCode; //权益标识
	public String userAudioMd5Local;
	public String userAudioMd5LocalFull;
	public String correct;//是否答对
	public String date;
	public long lessonId;// 单元Id
	public RewardBean reward;
	public String module;  // 模块标识
	public int audioSize;
	public int flag;// 用作标志判断
	/**
	 * Starts at -1, which no list index can equal, so a caller can tell an unset position from
	 * index 0. Nothing in this class changes it except setListPosition.
	 */
	public int listPosition = -1;
	public ScoreArrBean scoreArr;
	public boolean submitScoreFailed; //标记提交分数接口调用失败
	


	public long getObjectId() {
		return objectId;
	}
	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}
	
	/**
	 * Returns the id field. This differs from getId(String), which selects among contentListId,
	 * homeworkEnglishId and strengthenId.
	 */
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getAudioPath() {
		return audioPath;
	}
	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}
	public String getAudio() {
		return audio;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public long getContentListId() {
		return contentListId;
	}
	public void setContentListId(long contentListId) {
		this.contentListId = contentListId;
	}
	public String getExplanation() {
		return explanation;
	}
	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}
	public long getHomeworkEnglishId() {
		return homeworkEnglishId;
	}
	public void setHomeworkEnglishId(long homeworkEnglishId) {
		this.homeworkEnglishId = homeworkEnglishId;
	}
	public long getStrengthenId() {
		return strengthenId;
	}
	public void setStrengthenId(long strengthenId) {
		this.strengthenId = strengthenId;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public String getRoleURL() {
		return roleURL;
	}
	public void setRoleURL(String roleURL) {
		this.roleURL = roleURL;
	}
	public int getScore() {
		return score;
	}
	
	/**
	 * Same effect as setScore(int): both write score with no range check.
	 */
	public void setIntScore(int score) {
		this.score = score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	// 空或无法解析时记为-1
	public void setScore(String score) {
		// TextUtils.isEmpty is true for both null and "". setScore(null) resolves to this overload
		// because an int cannot be null, so it also yields -1.
		if(TextUtils.isEmpty(score)){
			this.score = -1;
		}else{
			try {
				// Integer.valueOf accepts only an optional sign and decimal digits. "85" gives 85
				// and "-3" gives -3, while "85.5", " 85" or "99999999999" (beyond int range) throw
				// and end as -1.
				this.score = Integer.valueOf(score);
			} catch (NumberFormatException e) {
				// Only NumberFormatException is caught. Null is already handled above, so this
				// covers every string reaching this branch that is non-numeric or out of range.
				this.score = -1;
			}
		}
	}
	public String getScoreStr() {
		return scoreStr;
	}
	public void setScoreStr(String scoreStr) {
		this.scoreStr = scoreStr;
	}
	public String getScoreText() {
		return scoreText;
	}
	public void setScoreText(String scoreText) {
		this.scoreText = scoreText;
	}
	public String getSysAudio() {
		return sysAudio;
	}
	public void setSysAudio(String sysAudio) {
		this.sysAudio = sysAudio;
	}
	public String getSysAudioApp() {
		return sysAudioApp;
	}
	public void setSysAudioApp(String sysAudioApp) {
		this.sysAudioApp = sysAudioApp;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getTimeLength() {
		return timeLength;
	}
	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	
	public String getAudioMd5Local() {
		return audioMd5Local;
	}
	public void setAudioMd5Local(String audioMd5Local) {
		this.audioMd5Local = audioMd5Local;
	}
	public String getAudioMd5LocalName() {
		return audioMd5LocalName;
	}
	public void setAudioMd5LocalName(String audioMd5LocalName) {
		this.audioMd5LocalName = audioMd5LocalName;
	}
	public String getSysAudioMd5Local() {
		return sysAudioMd5Local;
	}
	public void setSysAudioMd5Local(String sysAudioMd5Local) {
		this.sysAudioMd5Local = sysAudioMd5Local;
	}
	
	public String getSysAudioMd5LocalName() {
		return sysAudioMd5LocalName;
	}
	public void setSysAudioMd5LocalName(String sysAudioMd5LocalName) {
		this.sysAudioMd5LocalName = sysAudioMd5LocalName;
	}
	public boolean isLeftSide() {
		return isLeftSide;
	}
	public void setLeftSide(boolean isLeftSide) {
		this.isLeftSide = isLeftSide;
	}
	

	public int getAccuracy() {
		return accuracy;
	}
	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}
	public int getFluency() {
		return fluency;
	}
	public void setFluency(int fluency) {
		this.fluency = fluency;
	}
	public String getHintMsg() {
		return hintMsg;
	}
	public void setHintMsg(String hintMsg) {
		this.hintMsg = hintMsg;
	}
	public int getIntegrity() {
		return integrity;
	}
	public void setIntegrity(int integrity) {
		this.integrity = integrity;
	}
	public long getContestListId() {
		return contestListId;
	}
	public void setContestListId(long contestListId) {
		this.contestListId = contestListId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Returns the stored list itself, so additions through the result change this entry's
	 * children.
	 */
	public ArrayList<WordBean> getWordList() {
		return wordList;
	}
	public void setWordList(ArrayList<WordBean> wordList) {
		this.wordList = wordList;
	}
	public boolean isExpand() {
		return isExpand;
	}
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
	public String getTempAudioFileName() {
		return tempAudioFileName;
	}
	public void setTempAudioFileName(String tempAudioFileName) {
		this.tempAudioFileName = tempAudioFileName;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	public String getSysAudioMd5LocalFull() {
		return sysAudioMd5LocalFull;
	}
	public void setSysAudioMd5LocalFull(String sysAudioMd5LocalFull) {
		this.sysAudioMd5LocalFull = sysAudioMd5LocalFull;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public WordBean getScoreList() {
		return scoreList;
	}
	public void setScoreList(WordBean scoreList) {
		this.scoreList = scoreList;
	}
	public String getUserAudio() {
		return userAudio;
	}
	public void setUserAudio(String userAudio) {
		this.userAudio = userAudio;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}

	public String getIsVip() {
		return isVip;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public String getRewardFlag() {
		return rewardFlag;
	}

	public void setRewardFlag(String rewardFlag) {
		this.rewardFlag = rewardFlag;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getUserAudioMd5Local() {
		return userAudioMd5Local;
	}

	public void setUserAudioMd5Local(String userAudioMd5Local) {
		this.userAudioMd5Local = userAudioMd5Local;
	}

	public String getUserAudioMd5LocalFull() {
		return userAudioMd5LocalFull;
	}

	public void setUserAudioMd5LocalFull(String userAudioMd5LocalFull) {
		this.userAudioMd5LocalFull = userAudioMd5LocalFull;
	}

	public String getCorrect() {
		return correct;
	}

	public void setCorrect(String correct) {
		this.correct = correct;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getLessonId() {
		return lessonId;
	}

	public void setLessonId(long lessonId) {
		this.lessonId = lessonId;
	}

	public RewardBean getReward() {
		return reward;
	}

	public void setReward(RewardBean reward) {
		this.reward = reward;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public int getAudioSize() {
		return audioSize;
	}

	public void setAudioSize(int audioSize) {
		this.audioSize = audioSize;
	}

	public ScoreArrBean getScoreArr() {
		return scoreArr;
	}

	public void setScoreArr(ScoreArrBean scoreArr) {
		this.scoreArr = scoreArr;
	}

	public boolean isSubmitScoreFailed() {
		return submitScoreFailed;
	}

	public void setSubmitScoreFailed(boolean submitScoreFailed) {
		this.submitScoreFailed = submitScoreFailed;
	}

	/**
	 * Parses type as an int and returns the matching id field: "1" gives contentListId, "2"
	 * homeworkEnglishId and "3" strengthenId. Any other number, such as "0" or "4", falls out of
	 * the switch, which has no default, and returns 0. A null, empty or non-numeric type makes
	 * Integer.valueOf throw NumberFormatException to the caller, since nothing here catches it.
	 */
	public long getId(String type) {
		int msgType = Integer.valueOf(type);
		switch (msgType) {
			case 1:
				return contentListId;
			case 2:
				return homeworkEnglishId;
			case 3:
				return strengthenId;
		}
		// 0 also serves as the no-match result, so a caller cannot tell an unknown type from a
		// matched id field that holds 0.
		return 0;
	}

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public ArrayList<String> getContentWordArray() {
		return contentWordArray;
	}

	public void setContentWordArray(ArrayList<String> contentWordArray) {
		this.contentWordArray = contentWordArray;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Concatenates every field except listPosition. Nested WordBean children, reward and scoreArr
	 * appear through their own toString, and null references print as "null".
	 */
	@Override
	public String toString() {
		return "WordBean{" +
				"audioPath='" + audioPath + '\'' +
				", audio='" + audio + '\'' +
				", contentListId=" + contentListId +
				", explanation='" + explanation + '\'' +
				", homeworkEnglishId=" + homeworkEnglishId +
				", strengthenId=" + strengthenId +
				", role='" + role + '\'' +
				", roleURL='" + roleURL + '\'' +
				", score=" + score +
				", scoreStr='" + scoreStr + '\'' +
				", scoreText='" + scoreText + '\'' +
				", sysAudio='" + sysAudio + '\'' +
				", sysAudioApp='" + sysAudioApp + '\'' +
				", text='" + text + '\'' +
				", timeLength=" + timeLength +
				", userId=" + userId +
				", audioMd5Local='" + audioMd5Local + '\'' +
				", audioMd5LocalName='" + audioMd5LocalName + '\'' +
				", sysAudioMd5Local='" + sysAudioMd5Local + '\'' +
				", sysAudioMd5LocalName='" + sysAudioMd5LocalName + '\'' +
				", isLeftSide=" + isLeftSide +
				", content='" + content + '\'' +
				", contentWordArray=" + contentWordArray +
				", accuracy=" + accuracy +
				", fluency=" + fluency +
				", hintMsg='" + hintMsg + '\'' +
				", integrity=" + integrity +
				", objectId=" + objectId +
				", id=" + id +
				", contestListId=" + contestListId +
				", type='" + type + '\'' +
				", tipId='" + tipId + '\'' +
				", wordList=" + wordList +
				", isExpand=" + isExpand +
				", tempAudioFileName='" + tempAudioFileName + '\'' +
				", timeStamp=" + timeStamp +
				", sysAudioMd5LocalFull='" + sysAudioMd5LocalFull + '\'' +
				", length='" + length + '\'' +
				", scoreList=" + scoreList +
				", userAudio='" + userAudio + '\'' +
				", state='" + state + '\'' +
				", isVip='" + isVip + '\'' +
				", rewardFlag='" + rewardFlag + '\'' +
				", serviceCode='" + serviceCode + '\'' +
				", userAudioMd5Local='" + userAudioMd5Local + '\'' +
				", userAudioMd5LocalFull='" + userAudioMd5LocalFull + '\'' +
				", correct='" + correct + '\'' +
				", date='" + date + '\'' +
				", lessonId=" + lessonId +
				", reward=" + reward +
				", module='" + module + '\'' +
				", audioSize=" + audioSize +
				", flag=" + flag +
				", scoreArr=" + scoreArr +
				", submitScoreFailed=" + submitScoreFailed +
				'}';
	}
}
