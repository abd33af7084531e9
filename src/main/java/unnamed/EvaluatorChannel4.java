/*
 * Differs from EvaluatorChannel2 only in the channel it reports, "4", through the overridden
 * channel().
 */
package unnamed;

import android.content.Context;

/**
 * The recorder of English channel "4" (the lanvatia engine, whose SDK is left out of the build):
 * records and scores each take as channel "2" does, through the iFlytek evaluator.
 */
public class EvaluatorChannel4 extends EvaluatorChannel2 {

    public EvaluatorChannel4(Context context) {
        super(context);
    }

    @Override
    public String channel() {
        return "4";
    }
}
