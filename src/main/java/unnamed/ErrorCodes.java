/*
 * Integer codes in two ranges. The 60000 block holds CODE_TIMEOUT, CODE_CANCEL and CODE_RETRY. The
 * 70000 block holds the rest, numbered 70000 to 70006 and then 70010 to 70017, so 70007 to 70009
 * are unassigned here.
 */
package unnamed;

public class ErrorCodes {
    public static final int CODE_TIMEOUT = 60000;
    public static final int CODE_CANCEL = 60001;
    public static final int CODE_RETRY = 60002;
    public static final int CODE_INIT = 70000;
    public static final int CODE_LOAD = 70001;
    public static final int CODE_PLAY = 70002;
    public static final int CODE_PAUSE = 70003;
    public static final int CODE_RESUME = 70004;
    public static final int CODE_STOP = 70005;
    public static final int CODE_SEEK = 70006;

    public static final int CODE_BUFFER = 70010;
    public static final int CODE_SYNC = 70011;
    public static final int CODE_SAVE = 70012;
    public static final int CODE_LOAD_DONE = 70013;
    public static final int CODE_EXPORT = 70014;
    public static final int CODE_IMPORT = 70015;
    public static final int CODE_UPLOAD = 70016;
    public static final int CODE_DOWNLOAD = 70017;
}
