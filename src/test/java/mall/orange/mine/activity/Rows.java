package mall.orange.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * desc   : What the wallet screens' tests read off a list: a row laid out at its adapter position
 *          (headers count), and the text of a view in it.
 */
final class Rows {

    private Rows() {
    }

    static View row(RecyclerView list, int position) {
        // A fixed 480 by 2400 measure and layout puts the rows in place, so findViewByPosition can
        // find them. Position 0 is the header when the adapter has one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
