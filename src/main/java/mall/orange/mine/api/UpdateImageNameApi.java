/*
 * Request to the edit-user endpoint carrying a username and avatar URL. HeaderInfoDialog fills
 * both from its name field and its current avatar URL.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

public final class UpdateImageNameApi implements IRequestApi {
    private  String username;
    private String avatar_url;

    public UpdateImageNameApi setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
        return this;
    }

    public UpdateImageNameApi setUsername(String username) {
        this.username = username;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/setting/edit-user";
    }
}
