/*
 * Keeps a second public handle on the settings object that BaseApiClient holds, so subclasses can
 * reach it as helper.
 */
package unnamed;

import android.content.Context;

/**
 * Base of AnswerQuestionPresenter: a BaseApiClient whose stored settings it reads as helper.
 */
public class MessageMessageHandlerHolder extends BaseApiClient {
    public PreferenceHelper helper;

    public MessageMessageHandlerHolder(Context context) {
        super(context);
        helper = sharedPrefs;
    }
}
