/*
 * A period option: it adds the begin and end of a period to a filter option's text, id and
 * selected status. The begin and end are kept both as text and as timestamps in seconds.
 */
package mall.orange.store.bean;

/**
 * desc   : 时间段筛选项：名称、开始/结束时间的文字，以及开始/结束时间戳（秒）
 */
public class YearChooseBean extends ChooseTagBean {

    private String begin_time;
    private String end_time;
    /**
     * long seconds; multiply by 1000 before building a Date or Calendar from them.
     */
    private long begin_at;
    private long end_at;

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public long getBegin_at() {
        return begin_at;
    }

    public void setBegin_at(long begin_at) {
        this.begin_at = begin_at;
    }

    public long getEnd_at() {
        return end_at;
    }

    public void setEnd_at(long end_at) {
        this.end_at = end_at;
    }
}
