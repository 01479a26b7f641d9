/*
 * Asks the server whether a newer app version exists, sending api_version. It describes the reply:
 * version numbers, a force flag, a direct download link, a store link and the update notes.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * 检查版本更新；version_number 是整数形式的版本号，与 versionCode 比较
 */
public final class UpdateApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/index/check-version";
    }

    /**
     * The single request field; null until setApi_version is called, which returns this for
     * chaining.
     */
    private String api_version;

    public UpdateApi setApi_version(String api_version) {
        this.api_version = api_version;
        return this;
    }

    public static final class Bean {
        /**
         * A string field, so it needs parsing to an int before any numeric comparison.
         */
        private String version_number;
        private String now_version;
        /** 1 为强制更新 */
        private int force;
        private String download_url;
        private String market_url;
        private String content;

        public String getVersion_number() {
            return version_number;
        }

        public String getNow_version() {
            return now_version;
        }

        public int getForce() {
            return force;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getMarket_url() {
            return market_url;
        }

        public String getContent() {
            return content;
        }
    }
}
