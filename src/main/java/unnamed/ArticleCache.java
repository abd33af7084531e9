/*
 * Maps one row of the acticle_cache table onto public fields, each tagged with its column name
 * through DbColumn. The getters and setters only read and write those same fields, so direct field
 * access and the accessors see identical state.
 */
package unnamed;

@SuppressWarnings("serial")
@DbTable(name = "acticle_cache")
public class ArticleCache extends DbEntity {
    @DbColumn(column = "contentId")
    public Long contentId;
    @DbColumn(column = "contentPart")
    public String contentPart;
    @DbColumn(column = "title")
    public String title;
    @DbColumn(column = "isRead")
    public int isRead;
    @DbColumn(column = "userId")
    public Long userId;

    public Long getContentId() {
        return contentId;
    }

    public String getContentPart() {
        return this.contentPart;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getTitle() {
        return title;
    }
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getUserId() {
        return userId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public void setContentPart(String contentPart) {
        this.contentPart = contentPart;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
