/*
 * Mutable record describing one content item: title, summary, uri, a visibility flag, tag, author
 * and an integer priority. It also holds an ordered list of ContentEntry children. All fields are
 * public and are also reachable through plain getters and setters, none of which validate input.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ContentInfo extends ModelContainer
{
    public String title;
    public String summary;
    public String uri;
    public boolean visible;
    public String tag;
    public String author;
    public int priority;
    public List<ContentEntry> entries;
    
    /**
     * entries starts as an empty ArrayList so that addEntry and clearEntries work at once.
     * getEntries returns this live list, not a copy. setEntries swaps in the caller's own list,
     * which then receives later adds and clears; passing null makes those calls throw
     * NullPointerException.
     */
    public ContentInfo() {
        this.entries = new ArrayList<ContentEntry>();
    }
    
    public void setTitle(final String title) {
        this.title = title;
    }
    
    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
    
    public void addEntry(final ContentEntry entry) {
        this.entries.add(entry);
    }
    
    public void clearEntries() {
        this.entries.clear();
    }
    
    public List<ContentEntry> getEntries() {
        return this.entries;
    }
    
    public String getSummary() {
        return this.summary;
    }
    
    public int getPriority() {
        return this.priority;
    }
    
    public String getAuthor() {
        return this.author;
    }
    
    public String getTag() {
        return this.tag;
    }
    
    public String getUri() {
        return this.uri;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public boolean isVisible() {
        return this.visible;
    }
    
    public void setEntries(final List<ContentEntry> entries) {
        this.entries = entries;
    }
    
    public void setSummary(final String summary) {
        this.summary = summary;
    }
    
    public void setPriority(final int priority) {
        this.priority = priority;
    }
    
    public void setAuthor(final String author) {
        this.author = author;
    }
    
    public void setTag(final String tag) {
        this.tag = tag;
    }
    
    public void setUri(final String uri) {
        this.uri = uri;
    }
}
