/*
 * Plain holder for one list row's title, content, summary, tag and optional extra text; the fields
 * are public and also have getters and setters, so both routes read and write the same values.
 */
package unnamed;

/**
 * 列表Item数据
 */

public class ListItemData {
	public String title;
	public String content;
	public String summary;
	public String tag;
	public String extra;
	
	/**
	 * Delegates to the full constructor with extra set to null, so getExtra() returns null unless
	 * setExtra() is called later.
	 */
	public ListItemData(String title, String content, String summary, String tag) {
		this(title, content, summary, tag, null);
	}

	public ListItemData(String title, String content, String summary, String tag, String extra) {
		this.title = title;
		this.content = content;
		this.summary = summary;
		this.tag = tag;
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}

	public String getTag() {
		return tag;
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
