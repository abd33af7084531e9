package unnamed;

import android.content.Context;

/**
 * The recorder of English channel "4" (the lanvatia engine): records like channel "2", and as its
 * engine is not part of this build either, each take ends with the "engine unavailable" error.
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
