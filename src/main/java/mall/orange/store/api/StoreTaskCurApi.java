/*
 * Asks for the store's current tasks; the request has no fields, only the path. The reply is read
 * into StoreCurBean, a list of ItemsBean. Each task carries its progress as finish_value against
 * target_value, a status that decides what its button does, and a type with link_type and
 * link_value that say where doing the task leads.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 当前任务
 */
public class StoreTaskCurApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/shop-task/current-list";
    }

    /**
     * The store's tasks now running.
     */
    public static class StoreCurBean {

        /**
         * Stays null if the reply has no items list, so check it before use.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One task. status: 1 to do (the button runs it), 2 prize to receive, 3 prize received.
         * type: 1-3 share the store, 4 share goods (link_type 1) or an activity (link_value its id),
         * 5 buy on the home page.
         */
        public static class ItemsBean {

            /**
             * Boxed, so it may be null; unboxing a null id for a request throws a
             * NullPointerException.
             */
            private Integer id;
            private String title;
            private String thumb;
            private String desc;
            private String unit;
            /**
             * Progress so far, counted in unit; for example finish_value 3 with target_value 5
             * shows 3/5, or 60% if computed as 3 * 100 / 5.
             */
            private int finish_value;
            /**
             * If target_value is 0, a percentage computed from it divides by zero, so check it
             * before computing progress.
             */
            private int target_value;
            private String start_time;
            private String end_time;
            private String btn_desc;
            /**
             * Boxed like id; compare with equals or a null check rather than with ==, since == on
             * boxed Integers only compares reliably for small cached values.
             */
            private Integer status;
            private int type;
            private int link_type;
            /**
             * Only meaningful together with type and link_type: with link_type 1 it points to
             * goods, otherwise to an activity id; it stays 0 when the task links nowhere.
             */
            private int link_value;

            public Integer getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getThumb() {
                return thumb;
            }

            public String getDesc() {
                return desc;
            }

            public String getUnit() {
                return unit;
            }

            public int getFinish_value() {
                return finish_value;
            }

            public int getTarget_value() {
                return target_value;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getBtn_desc() {
                return btn_desc;
            }

            public Integer getStatus() {
                return status;
            }

            public int getType() {
                return type;
            }

            public int getLink_type() {
                return link_type;
            }

            public int getLink_value() {
                return link_value;
            }
        }
    }
}
