package mall.orange.ui.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 首页公告（GET）；type 为 2 的公告可以关闭
 */
public final class NoticeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/index/bulletin";
    }

    public static final class Bean {

        private BulletinBean bulletin;

        public BulletinBean getBulletin() {
            return bulletin;
        }

        public static final class BulletinBean {
            private int type;
            private String title;
            private String content;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
