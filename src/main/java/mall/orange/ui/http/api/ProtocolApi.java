/*
 * Describes a request to the v1/protocol/get-protocol endpoint and the shape of its reply. A
 * caller fills position and uid through chained setters, and the reply is read as Bean, a list of
 * ProtocolBean entries.
 */
package mall.orange.ui.http.api;

import androidx.annotation.StringDef;

import com.hjq.http.config.IRequestApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ProtocolApi implements IRequestApi {
    @Override
    public String getApi() {
        return "v1/protocol/get-protocol";
    }

    private String position;
    private String uid;

    /**
     * Each setter returns this, so a request can be configured in one chain.
     */
    public ProtocolApi setPosition(String position) {
        this.position = position;
        return this;
    }

    public ProtocolApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Position.PROTOCOL_LOGIN_PAGE, Position.RECHARGE_PAGE, Position.WITHDRAW_TO_ACOUNT, Position.LOGOUT_PAGE, Position.BACK_CARE})
    public @interface Position {
        String PROTOCOL_LOGIN_PAGE = "login_page";
        String RECHARGE_PAGE = "recharge_page";
        String WITHDRAW_TO_ACOUNT = "withdraw_page";
        String LOGOUT_PAGE = "logout_page";
        String BACK_CARE = "back_care";
    }

    public final static class Bean {

        private List<ProtocolBean> items;

        public List<ProtocolBean> getItems() {
            // A null items gives a new empty list, so callers can iterate without a null check;
            // anything added to that list is not stored in the bean.
            return items == null ? new ArrayList<>() : items;
        }

        public void setItems(List<ProtocolBean> items) {
            this.items = items;
        }

        /**
         * One protocol entry whose fields have only Java defaults, so a value never set reads as 0
         * for numbers and null for strings.
         */
        public final static class ProtocolBean {
            private int id;
            private String protocol_name;
            private String protocol_content;
            private int is_pop_up;
            private String pop_up_content;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getProtocol_name() {
                return protocol_name;
            }

            public void setProtocol_name(String protocol_name) {
                this.protocol_name = protocol_name;
            }

            public String getProtocol_content() {
                return protocol_content;
            }

            public void setProtocol_content(String protocol_content) {
                this.protocol_content = protocol_content;
            }

            public int getIs_pop_up() {
                return is_pop_up;
            }

            public void setIs_pop_up(int is_pop_up) {
                this.is_pop_up = is_pop_up;
            }

            public String getPop_up_content() {
                return pop_up_content;
            }

            public void setPop_up_content(String pop_up_content) {
                this.pop_up_content = pop_up_content;
            }
        }
    }
}
