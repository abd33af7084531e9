package unnamed;

/**
 * The payload of HomeworkRequestsCallback.onCallbackData; no request sends one.
 */
public class CallbackData {
}
