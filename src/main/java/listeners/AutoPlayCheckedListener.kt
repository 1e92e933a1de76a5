package listeners

import android.widget.CompoundButton
import com.drabeza.meditation.vivo.presentation.ixdetia.view.IxdeTiaActivity
import com.drabeza.meditation.vivo.presentation.ixdetia.view.IxdeTiaTimeOptionsActivity

/**
 * Hands a switch's checked changes to the unguided meditation screen that owns the switch
 * (the bell switch of IxdeTiaActivity, the timer switch of IxdeTiaTimeOptionsActivity).
 */
class AutoPlayCheckedListener private constructor(
    private val onChanged: (CompoundButton, Boolean) -> Unit
) : CompoundButton.OnCheckedChangeListener {

    constructor(activity: IxdeTiaActivity) : this(activity::onAutoPlayChanged)

    constructor(activity: IxdeTiaTimeOptionsActivity) : this(activity::onAutoPlayChanged)

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        onChanged(button, isChecked)
    }
}
