/*
 * Declares only the callbacks, while the bridge decides when each one fires. An implementer must
 * supply every method, since none has a default.
 */
package unnamed;

/**
 * What a native homework page (olympic maths, homework pages) asks of its host screen through the
 * JS bridge, when the bridge is built with a listener instead of a JsCallback.
 */
public interface NativePageListener {
    void onSubmit(String homeType);

    void loadMathOlympicVideo(String id, String type);

    void onComplete(String error);

    void closeHomework(String state);

    void showNavigationButtons(boolean visible);

    void closePage(boolean closeAll);

    void hideSoftInput();
}
