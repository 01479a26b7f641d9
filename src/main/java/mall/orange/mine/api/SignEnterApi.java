/*
 * Parameterless request for the clock-in endpoint. It is paired with a Bean that receives the
 * reply through plain getters and setters. No conversion happens here; each field holds the value
 * exactly as the reply supplied it.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

public class SignEnterApi implements IRequestApi {
    @Override
    public String getApi() {
        return "v1/clock-in/get-clock-in";
    }

    public static class Bean {

        /**
         * is_sign and is_whether are kept as ints and returned unchanged; nothing in this class
         * interprets their values.
         */
        private int is_sign;
        private int is_whether;
        private int id;
        private String sign_desc;
        private String tips;
        /**
         * integral and distance_day are Strings, so callers get them as text and must parse them
         * if they need numbers.
         */
        private String integral;
        private String distance_day;

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public int getIs_whether() {
            return is_whether;
        }

        public void setIs_whether(int is_whether) {
            this.is_whether = is_whether;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSign_desc() {
            return sign_desc;
        }

        public void setSign_desc(String sign_desc) {
            this.sign_desc = sign_desc;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getDistance_day() {
            return distance_day;
        }

        public void setDistance_day(String distance_day) {
            this.distance_day = distance_day;
        }
    }
}
