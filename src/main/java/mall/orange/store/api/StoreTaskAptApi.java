/*
 * Claims a task reward. setRid supplies rid, the request goes to the receive-prize path, and
 * AcceptBean carries the reply's id, count, prize type and money.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 任务领取奖励
 */
public class StoreTaskAptApi implements IRequestApi {

    /**
     * Boxed Integer, null until setRid is called.
     */
    private Integer rid = null;

    public StoreTaskAptApi setRid(Integer rid) {
        this.rid = rid;
        return this;
    }


    @Override
    public String getApi() {
        return "v1/shop-task/receive-prize";
    }

    public static class AcceptBean {
        /**
         * id and money are Strings, while num and prize_type are ints that read 0 when absent.
         */
        private String id;
        private int num;
        private int prize_type;
        private String money;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPrize_type() {
            return prize_type;
        }

        public void setPrize_type(int prize_type) {
            this.prize_type = prize_type;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
