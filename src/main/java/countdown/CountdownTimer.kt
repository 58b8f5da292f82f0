/*
 * Adapts Android's CountDownTimer to two functions, so callers pass behaviour instead of
 * subclassing.
 */
package countdown

import android.os.CountDownTimer

/** A CountDownTimer that hands its ticks (milliseconds left) and its end to the two functions. */
class CountdownTimer(
    private val onDone: () -> Unit,
    private val onTickMs: (Long) -> Unit,
    millisInFuture: Long,
    interval: Long
) : CountDownTimer(millisInFuture, interval) {

    override fun onTick(millisUntilFinished: Long) = onTickMs(millisUntilFinished)

    /**
     * Not called if the timer is cancelled before it ends.
     */
    override fun onFinish() = onDone()
}
