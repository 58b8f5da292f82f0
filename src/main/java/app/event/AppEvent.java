package app.event;

/** An event the app posts on its event bus. */
public interface AppEvent {
}
