package task;

/** Kind of a task held by a TaskHolder. */
public enum TaskType {
}
