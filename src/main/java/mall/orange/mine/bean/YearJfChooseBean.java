/*
 * Plain mutable holder, with getters and setters, for a filter label, its id and a status.
 */
package mall.orange.mine.bean;

/**
 * desc   : 积分记录筛选项（JfTimeDialog 的标签）：显示的文字、提交的 id、选中状态（1 选中）
 */
public class YearJfChooseBean {

    private String id;
    private String value;
    /**
     * An int that is 0 by default, so a new item starts unselected.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
