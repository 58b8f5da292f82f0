package request;

/** The result of one network request, as a TimedTask's future yields it. */
public class RequestResult {
}
