package unnamed;

/**
 * NoticeListener under the name the study status notices list uses (onNoticesLoaded).
 */
public abstract class NoticeListCallback extends NoticeListener {
}
