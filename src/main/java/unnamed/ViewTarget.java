/*
 * Adapts a ViewCallback to DrawableCallback: handle passes the target's view on only when it is
 * non-null, ignores the resource and returns false either way.
 */
package unnamed;

import android.view.View;

public class ViewTarget<R> implements DrawableCallback<R> {

    public final ViewCallback callback;

    public ViewTarget(ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean handle(R resource, DrawableCallback.TargetView targetView) {
        //the view can be null
        if (targetView.getView() != null) {
            callback.onViewReady(targetView.getView());
        }
        return false;
    }

    public interface ViewCallback {

        void onViewReady(View view);

    }
}
