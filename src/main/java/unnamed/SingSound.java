/*
 * start, stop, destroy and setListener have no default, so every engine implements them. The page
 * and cancel steps default to accepting any page and doing nothing.
 */
package unnamed;

import com.up360.parents.android.bean.PageBean;

/**
 * A scoring engine for reading one page aloud (ReadActivity): takes the page, records and has it
 * scored, reporting to a SingResultListener. The engines and the screen name the same step
 * differently; each name hands on to the next one of its kind, so an engine overrides whichever
 * name it uses.
 */
public interface SingSound {

    void setListener(SingResultListener listener);

    void start();

    void stop();

    void destroy();

    /** Takes the page to read next; false while a take is running. */
    default boolean prepare(PageBean page) { return setPage(page); }
    /**
     * The default returns true whatever the state, so refusing a page during a take is left to the
     * implementing engine.
     */
    default boolean setPage(PageBean page) { return true; }

    /** Drops the take in progress without a score. */
    default void cancel() { interrupt(); }
    default void interrupt() { }
}
