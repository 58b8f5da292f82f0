package pool;

/**
 * The state a pooled object carries: whether it is back in its pool.
 */
public abstract class RecordTimer {

    public static final class DefaultRecordTimer extends RecordTimer {
        public volatile boolean released;
    }
}
