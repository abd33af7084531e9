package unnamed;

/**
 * NoticeListener under the name the homework notices list uses (onNoticesLoaded).
 */
public abstract class NoticeCallback extends NoticeListener {
}
