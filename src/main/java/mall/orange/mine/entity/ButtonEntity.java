/*
 * Plain data holder for a button's icon resource, image URL, text and key. resId reads 0 and the
 * strings read null until they are set.
 */
package mall.orange.mine.entity;

public class ButtonEntity {

    private int resId;
    private String imageUrl;
    private String text;
    private String key;

    /**
     * Each setter returns this instead of void, so a button can be built in one chained
     * expression.
     */
    public ButtonEntity setKey(String key) {
        this.key = key;
        return this;
    }

    public String getText() {
        return text;
    }

    public ButtonEntity setText(String text) {
        this.text = text;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ButtonEntity setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public int getResId() {
        return resId;
    }

    public ButtonEntity setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public String getKey() {
        return key;
    }
}
