/*
 * Main-thread tick source for the recording clock. While state is STATE_RUNNING, each MSG_TICK
 * computes the time elapsed since startTime minus pauseOffset, passes it to
 * FloatWindowController.updateTimeText and schedules the next tick. stop() removes pending ticks
 * and returns the timer to STATE_IDLE. The handler and stop() both lock this instance, so a tick
 * and a stop never interleave.
 */
package app.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.jetbrains.annotations.NotNull;

public class RecordTimer {

    public static final int MSG_TICK = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;

    public long pauseOffset;

    public volatile int state;

    public long baseTime;
    public long lastTick;

    public long startTime = -1L;

    public long intervalMs;

    @NotNull
    public final Handler handler;

    public RecordTimer(long intervalMs) {
        this.intervalMs = intervalMs;
        this.state = RecordTimer.STATE_IDLE;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NotNull Message msg) {
                synchronized (RecordTimer.this) {
                    if (RecordTimer.this.state != RecordTimer.STATE_RUNNING) return;

                    RecordTimer.this.lastTick = SystemClock.elapsedRealtime();

                    // For example, startTime 1000, pauseOffset 2000 and lastTick 10000 give 7000
                    // ms elapsed.
                    long elapsed = RecordTimer.this.lastTick - RecordTimer.this.startTime - RecordTimer.this.pauseOffset;

                    FloatWindowController.INSTANCE.updateTimeText(elapsed);
                    // updateTimeText runs with the lock held. A stop() issued inside it must
                    // not be followed by a new tick.
                    if (RecordTimer.this.state != RecordTimer.STATE_RUNNING) return;
                    // schedule the next tick on the interval grid, skipping missed ones
                    long delay;
                    // With an interval of 1000, lastTick 5000 and the clock now at 7300, delay
                    // starts at -1300, becomes -300 and then 700, so the next tick lands at 8000,
                    // still on the grid.
                    for (delay = RecordTimer.this.lastTick + RecordTimer.this.intervalMs - SystemClock.elapsedRealtime(); delay < 0L; delay += RecordTimer.this.intervalMs) {}
                    sendMessageDelayed(obtainMessage(RecordTimer.MSG_TICK), delay);
                }
            }
        };
    }

    public final synchronized void stop() {
        if (RecordTimer.this.state == STATE_IDLE) return;

        int curState = RecordTimer.this.state;
        RecordTimer.this.handler.removeMessages(MSG_TICK);
        RecordTimer.this.state = STATE_IDLE;
        if (curState == STATE_RUNNING) {
            SystemClock.elapsedRealtime();
        }
    }
}
