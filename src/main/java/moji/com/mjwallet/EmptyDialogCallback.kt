/*
 * Supplies one shared dialog button callback whose onClick does nothing, so a button can be wired
 * without creating a new empty listener each time.
 */
package moji.com.mjwallet

import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.control.MJDialogDefaultControl
import com.dradenix.dialog.type.ETypeAction

internal class EmptyDialogCallback private constructor() : MJDialogDefaultControl.SingleButtonCallback {
    override fun onClick(dialog: MJDialog<MJDialogDefaultControl.Builder>, action: ETypeAction) {
    }

    companion object {
        val instance: EmptyDialogCallback = EmptyDialogCallback()
    }
}
