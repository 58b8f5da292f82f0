/*
 * Turns each accelerometer event into one sample flagged moving or not, appended to a time-ordered
 * linked window whose expired entries are evicted and recycled through a free list. The counters
 * size and movingCount are updated on every insert and removal, and the shake test reads only them
 * and the two end timestamps. A detected shake empties the window before the listener is called.
 */
package app.overlay;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake when enough recent accelerometer samples, spanning at least 250 ms, exceed the
 * movement threshold.
 */
public class ShakeDetector implements SensorEventListener {
    public Sensor accelerometer;
    public SensorManager sensorManager;
    public final ShakeListener listener;
    public final SampleWindow history = new SampleWindow();
    // once the window holds at least four samples, older ones than this are dropped
    private static final long DECISION_NS = 500000000L;
    // shortest span the window must cover before a shake is reported
    private static final long MIN_SPAN_NS = 250000000L;

    public interface ShakeListener
    {
        void onShake();
    }

    /**
     * A node of the window list; next links to the next newer sample, or to the next free node
     * while pooled.
     */
    public static class SensorSample {
        public boolean moving;
        public long timestamp;

        public SensorSample next;
    }

    // recycles samples so that no new ones are allocated per event
    public static class SampleBuffer {
        /**
         * Top of a stack of free samples linked through next; null when empty.
         */
        public SensorSample pool;
    }

    /**
     * A queue from head (oldest) to tail (newest); size and movingCount must match the nodes
     * between them, since the shake test trusts the counters.
     */
    public static class SampleWindow {
        public final SampleBuffer buffer = new SampleBuffer();

        public int size;
        public int movingCount;

        public void clear() {
            // Pushes each node onto the pool, oldest first; the loop re-reads head, which the body
            // advances.
            for (SensorSample sample = head; sample != null; sample = head) {
                head = sample.next;
                sample.next = buffer.pool;
                buffer.pool = sample;
            }

            tail = null;
            size = 0;
            movingCount = 0;
        }

        public SensorSample head;
        public SensorSample tail;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Expects at least three values per event, one per axis.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // acceleration magnitude above 13 m/s²
        boolean moving = (double) (z * z + (y * y + x * x)) > 169;

        // Sensor timestamps are in nanoseconds, matching the two limits above.
        long ts = event.timestamp;
        SampleWindow samples = history;
        // Example: at ts 2,000,000,000 the cutoff is 1,500,000,000, so a sample stamped
        // 1,400,000,000 is evicted while one at exactly 1,500,000,000 stays.
        long cutoff = ts - DECISION_NS;

        int count;
        // Samples are appended in time order, so eviction stops at the first one still inside the
        // window. It never goes below three old samples, so after the append the window holds at
        // least four.
        while (true) {
            count = samples.size;
            if (count < 4) break;

            SensorSample oldest = samples.head;
            if (oldest == null || cutoff - oldest.timestamp <= 0L) break;

            // The counter drops with the node, so movingCount keeps equal to the moving samples
            // still listed.
            if (oldest.moving) samples.movingCount--;

            count--;
            samples.size = count;

            if ((samples.head = oldest.next) == null) samples.tail = null;

            SampleBuffer pool = samples.buffer;
            // The evicted node goes onto the pool for a later event instead of being discarded.
            oldest.next = pool.pool;
            pool.pool = oldest;
        }

        SampleBuffer pool = samples.buffer;
        // Reuses a pooled sample when one exists. A new one is allocated only while the pool is
        // empty.
        SensorSample sample = pool.pool;

        if (sample == null) sample = new SensorSample();
        else pool.pool = sample.next;

        sample.timestamp = ts;
        sample.moving = moving;
        // A reused node may still point into the pool, so next is reset before it becomes the
        // tail.
        sample.next = null;

        SensorSample last = samples.tail;
        if (last != null) last.next = sample;
        samples.tail = sample;

        // Only the first sample into an empty window sets head; later ones are reached through the
        // previous tail's next.
        if (samples.head == null) samples.head = sample;

        // count holds the size after eviction, so this is the new size.
        samples.size = count + 1;
        if (moving) samples.movingCount++;

        boolean shaking;
        SampleWindow current = history;

        SensorSample newest = current.tail;
        if (newest == null) {
            shaking = false;
        } else {
            SensorSample first = current.head;
            if (first != null) {
                // Example: four samples 20 ms apart span only 60 ms, so no shake is reported
                // however many of them are moving.
                if (newest.timestamp - first.timestamp >= MIN_SPAN_NS) {
                    // Each shift rounds down, so size 8 needs 6 moving samples but size 7 needs
                    // only 4.
                    int movingCount = current.movingCount;
                    int size = current.size;
                    // at least three quarters of the samples are moving
                    shaking = movingCount >= (size >> 1) + (size >> 2);
                } else {
                    shaking = false;
                }
            } else {
                shaking = false;
            }
        }

        // Clearing after a report means the next shake needs a fresh 250 ms of samples, so one
        // motion is not reported repeatedly.
        if (shaking) {
            current.clear();
            listener.onShake();
        }
    }

    public ShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * sensorManager is expected to be set whenever accelerometer is. Clearing history keeps old samples
     * out of the next session.
     */
    public void stopListening() {
        if (accelerometer != null) {
            history.clear();
            sensorManager.unregisterListener(this, accelerometer);
            sensorManager = null;
            accelerometer = null;
        }
    }
}
