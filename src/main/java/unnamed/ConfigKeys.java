/*
 * Gathers the string keys under which configuration and request values are stored and looked up.
 * Interface fields are implicitly public static final, so code uses them as ConfigKeys.name or by
 * implementing the interface. Each constant's value is the literal key text, which has to match
 * the other side exactly, including case and dots.
 */
package unnamed;

public interface ConfigKeys {


	String cloudKey = "cloud";
	String resKey = "res";
	String shareTypeKey = "shareType";

	String authenServerKey = "authenServer";
	String maxBeginSilKey = "maxBeginSil";
	String rightMarginKey = "rightMargin";
	String vadKey = "vad";
	String vadEnableKey = "vadEnable";
	String connectTimeoutKey="connectTimeout";
	String serverTimeoutKey="serverTimeout";
	String enableAsyncKey = "enableAsync";
	String enableContonativeKey = "enableContonative";



	/**
	 * Each dotted key joins a cn or en prefix, an item type and the word score.
	 */
	String cnWordScoreKey = "cn.word.score";
	String cnSentScoreKey = "cn.sent.score";
	String cnPchaScoreKey = "cn.pcha.score";
	String enSentScoreKey = "en.sent.score";
	String enWordScoreKey = "en.word.score";
	String enPredScoreKey = "en.pred.score";
	String enPchaScoreKey = "en.pcha.score";
	String enAlphaScoreKey = "en.alpha.score";
	String enChocScoreKey = "en.choc.score";


	String enableKey = "enable";
	String outputKey = "output";

	/**
	 * These constants are only key names; the values stored under them come from elsewhere.
	 */
	String appKeyName = "appKey";
	String warrantIdKey="warrantId";
	String signatureKey = "signature";
	String secretKeyName = "secretKey";


	String logEnableKey = "logEnable";
	String logLevelKey = "logLevel";

	String profKey = "prof";

	String guestKey ="guest";
	String userIdKey="userId";

	String deviceIdKey = "deviceId";

	String attachAudioUrlKey = "attachAudioUrl";
	String audioTypeKey = "audioType";
	String feedbackKey = "feedback";
	String requestKey = "request";
	String sampleRateKey = "sampleRate";
	String sampleBytesKey = "sampleBytes";
	String channelKey = "channel";

	String coreProvideTypeKey = "coreProvideType";
	String soundIntensityEnableKey = "soundIntensityEnable";
	String enableRetryKey = "enableRetry";


	String appTypeKey = "app";
	String audioKey = "audio";
	String nativeKey = "native";
	String serverKey = "server";

}
