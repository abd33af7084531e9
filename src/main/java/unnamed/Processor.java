/*
 * Declares a readiness check and a conversion from iq2 to ResultCallback3.
 */
package unnamed;

public interface Processor {
    ResultCallback3 convert(iq2 eventBus);

    boolean isReady();
}
