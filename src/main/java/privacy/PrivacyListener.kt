/*
 * The agree and disagree calls come after PrivacyDialog has dismissed itself.
 */
package privacy

/** What the privacy dialog's links and buttons ask for. */
interface PrivacyListener {
    fun onPrivacyPolicyClick()
    fun onAgreementClick()
    fun onAgree()
    fun onDisagree()
}
