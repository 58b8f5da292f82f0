/*
 * Pairs a pending request future with the elapsed-realtime clock value taken when the wrapper is
 * built.
 */
package analytics;

import android.os.SystemClock;

import request.RequestResult;

import java.util.concurrent.Future;

public class TimedTask {

    public final long startTimeMillis;
    public final Future<RequestResult> future;

    public TimedTask(Future<RequestResult> future) {
        this.future = future;
        startTimeMillis = SystemClock.elapsedRealtime();
    }

}
