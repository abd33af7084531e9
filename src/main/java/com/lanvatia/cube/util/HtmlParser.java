/*
 * Rebalances HTML text by inserting missing closing tags. pairHtmlTags scans every tag into a
 * TagNode in source order and matches closers against a stack of openers by tag name. When a
 * closer does not match the innermost opener, it attaches a TagPatch holding that opener's closing
 * tag to the closer. The output is then rebuilt from the tag list, and each patch is spliced in
 * just before its closer.
 */
package com.lanvatia.cube.util;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlParser {
	public final static String TAG = "HtmlParser";

	/**
	 * Null input returns null, and text with no tags gives an empty string. All TagNode offsets
	 * refer to srcHtml after the trim below, so every later substring must use that same string.
	 */
	public static String pairHtmlTags(String srcHtml) {
		if (srcHtml == null) {
			return srcHtml;
		}

		// When "<html>" occurs later in the text, everything before it is dropped. The match is
		// case-sensitive, and text without "<html>" is kept whole.
		if (!srcHtml.startsWith("<html>") && srcHtml.indexOf("<html>") >= 0)
			srcHtml = srcHtml.substring(srcHtml.indexOf("<html>"));

		// Any "<...>" run counts as a tag, and only a "</" prefix marks a closer, so comments,
		// doctypes and "<br/>" are all pushed as openers.
		Pattern pattern = Pattern.compile("<[/]?[^>]+>");
		Matcher matcher = pattern.matcher(srcHtml);

		List<TagNode> tagList = new ArrayList<TagNode>();
		List<TagNode> tagStack = new ArrayList<TagNode>();

		while (matcher.find()) {
			TagNode item = new TagNode(matcher.start(), matcher.end(),
					matcher.group(), !matcher.group().startsWith("</"));
			tagList.add(item);
			item.toString();
		}

		String log = "配对前：" + tagList.size();

		TagNode pair = null;
		int index = 0;
		String label, headLabel, footLabel;
		for (TagNode item : tagList) {
			if (TagNode.isOpeningOf(item)) {
				log = "头标签：" + item.getText();
				tagStack.add(item);
			} else {
				log = "尾标签：" + item.getText();
				// A closer with nothing open stays unpaired and is later copied unchanged.
				if (tagStack.isEmpty())
					continue;

				pair = tagStack.get(tagStack.size() - 1);
				log = "headHtmlLabel:" + pair.getText() + " footHtmlLabel:"
						+ item.getText();

				// The opener's name is cut at the first whitespace, and every '<', '/' and '>' is
				// removed. So "<a href=x>" gives "a", which matches "</a>".
				headLabel = pair.getText().split("\\s+")[0].replaceAll(
						"[</>]+", "");
				footLabel = item.getText().replaceAll("[</>]+", "");

				log = "headLabel:" + headLabel + " footLabel:" + footLabel;
				if (headLabel.equals(footLabel)) {
					pair.setPair(item);
					tagStack.remove(pair);
				} else {
					// Mismatched closing tag: patch in the missing closing tag
					index = TagNode.startOf(pair);
					String text = srcHtml.substring(index,
							TagNode.startOf(item));
					log = "头尾配对失败 " + text;
					// With "<div><p>x</div>", "</div>" meets "<p>" and gets the patch "</p>";
					// "<p>" is popped, and "<div>" then pairs with "</div>". Only one opener is
					// skipped per closer: in "<a><b><c></a>" the patch is "</c>", and "<b>" and
					// "<a>" stay open.
					TagPatch pa = new TagPatch(TagNode.startOf(item) - 1, "</"
							+ headLabel + ">");
					item.setPatch(pa);
					tagStack.remove(pair);
					if (tagStack.isEmpty())
						continue;
					pair = tagStack.get(tagStack.size() - 1);
					label = pair.getText().split("\\s+")[0].replaceAll(
							"[</>]+", "");
					if (label.equals(footLabel)) {
						pair.setPair(item);
						tagStack.remove(pair);
					}
				}

				log = "移除头标签：" + pair.getText() + " 下一个头标签是："
						+ (tagStack.isEmpty() ? "无" : tagStack.get(tagStack
								.size() - 1).getText());
			}
		}

		log = "配对后：" + tagList.size() + " 头标签剩余项：" + tagStack.size();

		int count1 = 0, count2 = 0;
		for (TagNode it : tagList) {
			if (TagNode.isOpeningOf(it)) {
				if (TagNode.pairOf(it) == null) {
					log = "未配对头元素：" + it;
					count1++;
				}
			} else {
				if (TagNode.patchOf(it) != null) {
					log = "带补丁尾元素：" + it;
					count2++;
				}
			}
		}

		log = "count1:" + count1 + " count2:" + count2;

		StringBuilder fin = new StringBuilder();

		// Each tag contributes the source from its start up to the next tag, then the next tag's
		// patch, and the last tag contributes only itself. Text before the first tag or after the
		// last is not copied, and openers left on the stack get no closer. "<div><p>x</div>"
		// becomes "<div>" + "<p>x" + "</p>" + "</div>".
		for (int i = 0; i < tagList.size(); i++) {
			TagNode item = tagList.get(i);

			TagNode next = null;
			if (i != tagList.size() - 1) {
				next = tagList.get(i + 1);
			}

			if (next != null) {
				String raw = srcHtml.substring(item.getStart(), next.getStart());
				fin.append(raw);
				log = "原文：" + raw;

				if (next.getPatch() != null) {
					String patch = next.getPatch().getText();
					fin.append(patch);
					log = "补丁：" + patch;
				}
			} else {
				fin.append(srcHtml.substring(item.getStart(), item.getEnd()));
				log = "结尾：" + srcHtml.substring(item.getStart(), item.getEnd());
			}
		}
		String finString = fin.toString();

		try {
			// The result is also written to a local file. Any failure there is printed, and the
			// string is still returned.
			OutputStream stream = new FileOutputStream("mnt/sdcard/html2.txt");
			stream.write(finString.getBytes());
			stream.flush();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return finString;
	}

	/**
	 * Holds one matched tag: its [start, end) offsets, its raw text, and whether it opens. pair is
	 * set only on openers, to their closer, and patch is set only on closers.
	 */
	public static class TagNode {
		public int start;
		public int end;
		public String text;
		public boolean opening;
		public boolean paired;
		public TagNode pair;
		public TagPatch patch;

		public TagNode(int s, int e, String str, boolean opening) {
			setStart(s);
			setEnd(e);
			setText(str);
			setOpening(opening);
		}
		
		public TagNode() {
		}
		
		public static boolean isOpeningOf(TagNode node){
			return node.opening;
		}
		
		public static int startOf(TagNode node){
			return node.start;
		}
		 
		public static TagNode pairOf(TagNode node){
			return node.pair;
		}
		
		public static TagPatch patchOf(TagNode node){
			return node.patch;
		}

		public void setPair(TagNode pair) {
			setPaired(pair!=null);
			this.pair = pair;
		}

		public void setPatch(TagPatch patch) {
			this.patch = patch;
		}

		public void setOpening(boolean opening) {
			this.opening = opening;
		}

		public void setStart(int start) {
			this.start = start;
		}

		public void setPaired(boolean paired) {
			this.paired = paired;
		}

		public void setEnd(int end) {
			this.end = end;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public int getStart() {
			return start;
		}

		public int getEnd() {
			return end;
		}

		public boolean isOpening() {
			return opening;
		}

		public boolean isPaired() {
			return paired;
		}

		public TagNode getPair() {
			return pair;
		}

		public TagPatch getPatch() {
			return patch;
		}

		@Override
		public String toString() {
			return text + "[" + start + ", " + end + "] " + opening + " "
					+ paired;
		}
	}

	/**
	 * Holds closing-tag text to insert before a mismatched closer. The parser sets index to that
	 * closer's start minus one.
	 */
	public static class TagPatch {
		public int index;
		public String text;

		public TagPatch(int index, String text) {
			setIndex(index);
			setText(text);
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		@Override
		public String toString() {
			return text + "[" + index + "]";
		} 
	}
}
