/*
 * The link rows only report a click and leave the dialog open. Agree and disagree dismiss it first
 * and then report, so the listener runs with the dialog already gone. With no listener set, the
 * buttons still dismiss. Both cancel hooks return false.
 */
package privacy

import android.content.Context
import android.view.View
import com.valvivia.dev.screen.recorder.R
import dialog.BaseDialog

/** Asks for consent to the privacy policy and the user agreement, each of which its link opens. */
class PrivacyDialog(context: Context) : BaseDialog(context, 0) {
    var listener: PrivacyListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_privacy

    override fun shouldBeCancelable(): Boolean = false

    override fun shouldCancelOnTouchOutside(): Boolean = false

    override fun bindListeners() {
        findViewById<View>(R.id.tv_privacy_policy).setOnClickListener { listener?.onPrivacyPolicyClick() }
        findViewById<View>(R.id.tv_agreement).setOnClickListener { listener?.onAgreementClick() }
        findViewById<View>(R.id.btn_agree).setOnClickListener {
            dismiss()
            listener?.onAgree()
        }
        findViewById<View>(R.id.btn_disagree).setOnClickListener {
            dismiss()
            listener?.onDisagree()
        }
    }
}
