/*
 * Asks for the share content of one task activity, identified by id, and reads the reply into
 * ShareBean. ShareBean holds the title, the text and the image to hand to a share sheet.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 任务分享活动的分享内容
 */
public class StoreShareTaskApi implements IRequestApi {

    //活动id
    private int id;

    /**
     * Returns the same object; if this is never called, id stays 0.
     */
    public StoreShareTaskApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/shop-task/share";
    }

    public static class ShareBean {

        private int id;
        private String share_title;
        private String share_content;
        private String share_img;

        public int getId() {
            return id;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_img() {
            return share_img;
        }
    }
}
