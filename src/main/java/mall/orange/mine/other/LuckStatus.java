/*
 * Limits an int prize or order state to four constants, checked only by lint; SOURCE retention
 * drops the annotation after compiling.
 */
package mall.orange.mine.other;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({LuckStatus.WAIT_GET
        , LuckStatus.ALREADY_SEND
        , LuckStatus.ORDER_CANCEL
        , LuckStatus.TIME_CANCEL})
@Retention(RetentionPolicy.SOURCE)
public @interface LuckStatus {
    int WAIT_GET = 0;
    int ALREADY_SEND = 1;
    int ORDER_CANCEL = 2;
    int TIME_CANCEL = 3;
}
