/*
 * A filter option that holds what is shown, the id the request uses, and whether it is picked. It
 * is a plain mutable holder. The no-argument constructor lets YearChooseBean and code that fills
 * fields one by one create it empty.
 */
package mall.orange.store.bean;

/**
 * desc   : 筛选项：显示文字 value，提交给接口的 id，状态 status（{@link IntStatus}：1 选中，2 未选中）
 */
public class ChooseTagBean {

    private String value;
    private String id;
    /**
     * An int, so a bean made with the empty constructor starts at 0, which is neither the selected
     * nor the unselected value.
     */
    private int status;

    /**
     * YearChooseBean declares no constructor, so it relies on this one through the implicit
     * super() call.
     */
    public ChooseTagBean() {
    }

    public ChooseTagBean(String value, String id, int status) {
        this.value = value;
        this.id = id;
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
