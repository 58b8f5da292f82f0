/*
 * Only two states exist, so every value of this type is either failed or completed.
 */
package task;

/** State of a task; a click retries it only once it has failed or completed. */
public enum Status {
    Fail,
    Complete
}
