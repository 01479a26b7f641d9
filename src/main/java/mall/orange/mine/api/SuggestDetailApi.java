/*
 * Sends one feedback id and maps the reply to Bean. Bean holds the feedback's type name, text and
 * time, its image list, and its replies, each with a name, text and time.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 一条意见反馈的内容、图片视频和回复
 */
public class SuggestDetailApi implements IRequestApi {

    /**
     * It is 0 unless setId is called.
     */
    private int id;

    @Override
    public String getApi() {
        return "v1/setting/feedback-detail";
    }

    public SuggestDetailApi setId(int id) {
        this.id = id;
        return this;
    }

    public static class Bean {

        private String type_name;
        private String content;
        private String created_at;
        /**
         * Plain list of image strings; it is null when the reply has no imgs field.
         */
        private List<String> imgs;
        /**
         * It is null when the reply has no reply_data field.
         */
        private List<ReplyDataBean> reply_data;

        public String getType_name() {
            return type_name;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public List<ReplyDataBean> getReply_data() {
            return reply_data;
        }

        public static class ReplyDataBean {

            private String name;
            private String content;
            private String created_at;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
