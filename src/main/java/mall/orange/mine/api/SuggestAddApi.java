/*
 * Feedback-add request built from a type id, text content and an imgs value, each set by a chained
 * setter returning this. The images travel as one String, not a list, so callers join any paths
 * themselves.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

public class SuggestAddApi implements IRequestApi {
    private Integer type_id;
    private String content;
    private String imgs;

    public SuggestAddApi setContent(String content) {
        this.content = content;
        return this;
    }

    public SuggestAddApi setImgs(String imgs) {
        this.imgs = imgs;
        return this;
    }


    public SuggestAddApi setType_id(Integer type_id) {
        this.type_id = type_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/setting/feedback-add";
    }
}
