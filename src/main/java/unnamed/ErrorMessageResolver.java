package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * 用于根据配置的消息源找到异常的消息Id
 */
public class ErrorMessageResolver {

    /**
     * Keys are exact exception types. Registering the same type again replaces its id.
     */
    public final Map<Class<? extends Throwable>, Integer> messageIds = new HashMap<>();

    /**
     * Registers a {@link Throwable} type to a message id.
     *
     * @param type      The type to register.
     * @param messageId The message id.
     */
    public ErrorMessageResolver register(Class<? extends Throwable> type, int messageId) {
        messageIds.put(type, messageId);
        return this;
    }

    /**
     * Finds a message id in the {@link Throwable#getCause()} tree.
     *
     * @param exception The exception to identify.
     * @return A message id if available, null otherwise.
     */
    public Integer findMessageIdInCauses(final Throwable exception) {
        // limits how deep the cause chain is followed
        int counter = 20;
        Throwable pointer = exception;
        do {
            Integer result = findMessageId(pointer);
            if (result != null) {
                return result;
            } else {
                pointer = pointer.getCause();
                counter--;
            }
        } while (counter > 0 && pointer != exception && pointer != null);
        Logger.AppLoggerFactory.getInstance().log(Level.FINE, "No specific message resource ID found for " + exception);
        return null;
    }

    /**
     * An exact type match wins. Otherwise the most specific registered supertype is used: with
     * Exception→1 and IOException→2, a FileNotFoundException yields 2. Supertypes of a class form
     * one chain, so HashMap order does not change the result.
     */
    public Integer findMessageId(Throwable exception) {
        Class<? extends Throwable> type = exception.getClass();
        Integer result = messageIds.get(type);
        if (result == null) {
            Class<? extends Throwable> selectedType = null;
            for (Map.Entry<Class<? extends Throwable>, Integer> entry : messageIds.entrySet()) {
                Class<? extends Throwable> candidateType = entry.getKey();
                if (candidateType.isAssignableFrom(type) && (selectedType == null || selectedType.isAssignableFrom(candidateType))) {
                    result = entry.getValue();
                    selectedType = candidateType;
                }
            }
        }
        return result;
    }
}
