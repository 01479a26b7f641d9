/*
 * Base for responses whose data holds a list under items. ListBean treats a null or empty list as
 * the last page, and getItems never returns null.
 */
package mall.orange.ui.http.model;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 解析带有集合的 Bean 对象父类
 */
public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {
    public static class ListBean<T> {
        private List<T> items;

        public boolean isLastPage() {
            return items == null || items.isEmpty();
        }

        public List<T> getItems() {
            return items == null ? new ArrayList<>() : items;
        }
    }
}
