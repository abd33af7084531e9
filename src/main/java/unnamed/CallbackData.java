package unnamed;

/**
 * The payload of ChildrenListCallback.onCallbackData; no request sends one.
 */
public class CallbackData {
}
