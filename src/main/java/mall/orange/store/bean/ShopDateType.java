/*
 * A date label holding its text and a status, where 1 means selected; neither can change after the
 * constructor.
 */
package mall.orange.store.bean;

/**
 * desc   : 日期标签：显示文字 desc，状态 status（1 选中）
 */
public class ShopDateType {

    private String desc;
    private int status;

    public ShopDateType(String desc, int status) {
        this.desc = desc;
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }
}
