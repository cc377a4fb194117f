/*
 * A favourited link stored as a SugarORM record, one table row per instance, with every value the
 * server sends kept as a string.
 */
package mivedex.myshare.android;

import com.orm.SugarRecord;

//收藏的链接
public class Favourite extends SugarRecord {
    public String url;
    public String title;
    public String media;
    public String media_content;
    public String _id;
    public String createdAt;
    /**
     * Sugar names columns in upper snake case, so queries refer to this field as IS_SHARE_FLAG.
     */
    public String isShareFlag;
    public String hotFlag;
    public String owner;

    /**
     * Sugar builds the records it reads back through this no-argument constructor.
     */
    public Favourite() {
    }

    /**
     * hotFlag is not a parameter, so it stays null here.
     */
    public Favourite(String url, String title, String media, String media_content, String _id, String createdAt,
                     String isShareFlag, String owner) {
        this.url = url;
        this.title = title;
        this.media = media;
        this.media_content = media_content;
        this._id = _id;
        this.createdAt = createdAt;
        this.isShareFlag = isShareFlag;
        this.owner = owner;
    }
}
