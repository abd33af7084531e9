/*
 * Every request is a default method with an empty body, so a host overrides only the ones it
 * handles and any other call returns without doing anything. Most requests carry one String that
 * the interface passes along unread. The rest take typed values: a ShareBean, lists of strings,
 * ids, a progress value or view flags. The interface keeps no state and asks for no order of
 * calls.
 */
package unnamed;

import com.up360.parents.android.bean.ShareBean;

import java.util.ArrayList;

/**
 * What a web page asks of the screen that hosts it, through the JS bridge (JsBridge / JsInterface).
 * A host overrides the requests it handles; the others do nothing. The second group are the
 * requests of the older X5 page hosts (BaseXWalkViewActivity).
 */
public interface JsCallback {
    default void uploadFile(String data) { }
    default void downloadFile(String data) { }
    default void openSysWebView(String data) { }
    default void openFile(String data) { }
    default void readScoreStart(String data) { }
    default void readScoreStop(String data) { }
    default void readScoreCancel(String data) { }
    default void readScoreConfig(String data) { }
    default void recorderStart(String data) { }
    default void recorderPause(String data) { }
    default void recorderResume(String data) { }
    default void recorderStop(String data) { }
    default void setBackButtonVisible(boolean visible) { }
    default void hideStatusBar() { }
    default void setBackEnabled(boolean enabled) { }
    default void setLoadProgress(int progress) { }
    /**
     * shareImages and share take a list of platform types, while shareImagesToPlatform and
     * shareToPlatform name a single one.
     */
    default void shareImages(ArrayList<String> images, ArrayList<String> platformTypes) { }
    default void share(ShareBean shareBean, ArrayList<String> platformTypes) { }
    default void shareImagesToPlatform(ArrayList<String> images, String platformType) { }
    default void shareToPlatform(ShareBean shareBean, String platformType) { }
    default void goHomeworkDetails(long homeworkId, long studentId, String homeworkType, String homeworkSubType) { }
    default void showNavigationButtons(boolean visible) { }
    default void onInit() { }
    /**
     * backH5Page and toH5Page share the orientation and the three visibility flags; toH5Page also
     * carries the url and title of the page it asks for.
     */
    default void backH5Page(String h5Data, int orientation, boolean appHeadVisible, boolean statusBarVisible, boolean closeButtonVisible) { }
    default void toH5Page(String url, String h5Data, String title, int orientation, boolean appHeadVisible, boolean statusBarVisible, boolean closeButtonVisible) { }
    default void onScreenshot(String data) { }

    /**
     * Unlike share in the first group, onShare pairs the ShareBean with image URLs, not platform
     * types.
     */
    default void onShare(ShareBean shareBean, ArrayList<String> shareImageUrls) { }
    default void onClose() { }
    default void onBackButtonVisible(boolean visibility) { }
    default void setBackBtnEnable(boolean enable) { }
    default void onPhonicsScoreConfig(String studentId) { }
    default void onShareImages(ArrayList<String> requestNums, ArrayList<String> shareImageUrls) { }
    default void onProgressChanged(int percent) { }
    default void shareTo(ShareBean bean, String path) { }
    default void setFullScreen() { }
    default void onPhonicsCancelRecord(String result) { }
    default void onStartRecord(String token) { }
    default void onPhonicsStartRecord(String token) { }
    default void onStopRecord(String token) { }
    default void onPauseRecord(String token) { }
    default void onResumeRecord(String token) { }
    default void setDealDoneMethod(boolean isDo) { }
    default void onUploadRecordFiles(ArrayList<String> files, String json) { }
    default void onUploadImage(String path) { }
    default void onUploadSuccess(String fileReference) { }
    default void onShowUploadDialog(String path) { }
    default void onHideUploadDialog(String token) { }
    default void onAskAnswerDone(long questionId, long timestamp, String token, String type) { }
    default void onAskReset(String questionId) { }
    default void onPhonicsPauseRecord(String type) { }
    default void onPlayAudio(String token) { }
    /**
     * The learner's audio and time arrive as strings, but the target time arrives as an int.
     */
    default void onAudioCompare(String mineAudio, String mineTime, String targetAudio, int targetTime, boolean isAudioFixed,
                                boolean isSubmited, boolean isPageMode) { }
    default void onHideHeelArea(String area) { }
    default void onShowHeelArea(String area) { }
    default void onLoadResource(String resource) { }
    /**
     * onBack repeats onAudioCompare's three flags, isAudioFixed, isSubmited and isPageMode, beside
     * a reference string and an int start.
     */
    default void onBack(String reference, int start, boolean isAudioFixed, boolean isSubmited, boolean isPageMode) { }
}
