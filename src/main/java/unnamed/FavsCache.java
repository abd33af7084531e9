/*
 * Row type for the favs_cache table: five public fields, each annotated with its column name, plus
 * plain getters and setters, with the rest of its entity behaviour inherited from DbBaseEntity.
 * The fields are public, so callers can also read and write them without the accessors.
 */
package unnamed;

@Table(name = "favs_cache")
public class FavsCache extends DbBaseEntity {
    public FavsCache() {
        super();
    }

    /**
     * Boxed Long, so an unset content id reads as null rather than 0.
     */
    @Column(column = "contentId")
    public Long contentId;

    @Column(column = "contentPart")
    public String contentPart;

    @Column(column = "imgUrl")
    public String imgUrl;

    @Column(column = "tag")
    public String tag;

    @Column(column = "title")
    public String title;

    public Long getContentId() {
        return contentId;
    }

    public String getContentPart() {
        return contentPart;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public void setContentPart(String contentPart) {
        this.contentPart = contentPart;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
