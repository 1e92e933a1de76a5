// The view accessors that the Kotlin Android Extensions plugin generated for layout dialog_pincode_faq_skin
// (used by blockbuilder pincode/reports PincodeFaqDialog): each property looks its view up by id.
package kotlinx.android.synthetic.main.dialog_pincode_faq_skin

import android.view.View
import androidx.fragment.app.Fragment
import com.drabeza.meditation.vivo.R

val Fragment.pincode_faq_help_button: View? get() = view?.findViewById<View>(R.id.pincode_faq_help_button)
val Fragment.pincode_faq_report_problem_button: View? get() = view?.findViewById<View>(R.id.pincode_faq_report_problem_button)
