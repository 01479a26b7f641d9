/*
 * Points every request at AppConfig.getHostUrl and sends request bodies as JSON.
 */
package mall.orange.shop.http.model;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

import mall.orange.shop.other.AppConfig;

/**
 *    desc   : 请求服务器配置
 */
public class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return AppConfig.getHostUrl();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
