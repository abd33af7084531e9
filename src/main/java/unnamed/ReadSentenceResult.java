/*
 * Renders a sentence-reading evaluation result as Chinese-labelled text whose layout depends on
 * the language field.
 */
package unnamed;

public class ReadSentenceResult extends ParsedResult {

	public ReadSentenceResult() {
		// The category tag is fixed when the object is constructed.
		category = "read_sentence";
	}
		
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Only "cn" adds the duration and the Chinese detail format. Any other language, null
		// included, takes the English branch.
		if ("cn".equals(language)) {
			buf.append("[总体结果]\n");
			buf.append("评测内容：" + content + "\n");
			buf.append("朗读时长：" + duration + "\n");
			buf.append("总分：" + totalScore + "\n\n");
			buf.append("[朗读详情]");
			buf.append(ResultFormatter.formatChineseDetails(details));
		}
		else {
			// In the English branch, rejected readings are prefixed with a notice and exceptInfo.
			if (rejected) {
				buf.append("检测到乱读，");
				buf.append("except_info:" + exceptInfo + "\n\n");
			}
			buf.append("[总体结果]\n");
			buf.append("评测内容：" + content + "\n");
			buf.append("总分：" + totalScore + "\n\n");
			buf.append("[朗读详情]");
			buf.append(ResultFormatter.formatEnglishDetails(details));
		}
		return buf.toString();
	}

}
