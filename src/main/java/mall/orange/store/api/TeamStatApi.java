/*
 * Describes a request to the v1/member-store/team-list-stat path returned by getApi, with its
 * filter fields set through chained setters. The nested Bean carries the two integer counts of the
 * reply.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 团队-团队数量统计
 */
public class TeamStatApi implements IRequestApi {
    @Override
    public String getApi() {
        return "v1/member-store/team-list-stat";
    }

    private String keywords;
    private int user_type;
    private int ordered_type;
    private String query_type;

    /**
     * Each setter returns this so the filters can be chained in one expression; ints left unset
     * stay 0 and strings left unset stay null.
     */
    public TeamStatApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public TeamStatApi setUser_type(int user_type) {
        this.user_type = user_type;
        return this;
    }

    public TeamStatApi setOrdered_type(int ordered_type) {
        this.ordered_type = ordered_type;
        return this;
    }

    public TeamStatApi setQuery_type(String query_type) {
        this.query_type = query_type;
        return this;
    }

    /**
     * Reply data with two int counts, each 0 until its setter runs.
     */
    public static class Bean {

        private int general_stat;
        private int store_stat;

        public void setGeneral_stat(int general_stat) {
            this.general_stat = general_stat;
        }

        public int getGeneral_stat() {
            return general_stat;
        }

        public void setStore_stat(int store_stat) {
            this.store_stat = store_stat;
        }

        public int getStore_stat() {
            return store_stat;
        }
    }
}
