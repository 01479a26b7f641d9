/*
 * Holds a byte array inside a Binder, exposed as its data property.
 */
package mall.orange.ui.other

import android.os.Binder

class BigBinder(val data: ByteArray) : Binder()
