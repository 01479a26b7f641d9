package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 商品的发圈文案列表，分页
 */
public class CommentListApi implements IRequestApi {

    private int id;
    private int page = 1;

    public CommentListApi setId(int id) {
        this.id = id;
        return this;
    }

    public CommentListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/goods/material-list";
    }

    public static class Bean {

        private List<MaterialListBean> material_list;

        public List<MaterialListBean> getMaterial_list() {
            return material_list;
        }

        public static class MaterialListBean {
            private String avatar;
            private String nickname;
            private String created_at;
            private String content;
            private String emoji_content;
            private List<String> img;
            private String video;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getContent() {
                return content;
            }

            public String getEmoji_content() {
                return emoji_content;
            }

            public List<String> getImg() {
                return img;
            }

            public String getVideo() {
                return video;
            }
        }
    }
}
