/*
 * Int codes 1 and 2 for withdrawal targets; the source-only IntDef lets lint limit annotated ints
 * to these two values.
 */
package mall.orange.ui.other;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({WithdrawCapitalType.BALANCE, WithdrawCapitalType.READ_PACKET})
@Retention(RetentionPolicy.SOURCE)
public @interface WithdrawCapitalType {
    /**
     * 提现到余额包
     */
    int BALANCE = 1;
    /**
     * 提现到红包包
     */
    int READ_PACKET = 2;
}
