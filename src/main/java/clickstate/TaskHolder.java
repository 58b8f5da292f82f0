package clickstate;

import org.jetbrains.annotations.NotNull;

import task.Status;
import task.TaskType;

public class TaskHolder {
    /**
     * Read by StateClickListener to decide whether a click retries.
     */
    @NotNull
    public Status status;

    @NotNull
    public TaskType type;

    public final void retry() {
        throw null;
    }

}
