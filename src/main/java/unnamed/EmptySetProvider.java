/*
 * Supplies a GroupProvider with no groups: getItems always returns the immutable empty set.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

public final class EmptySetProvider implements GroupProvider {
    @Override
    @NonNull
    public Set<Group> getItems() {
        return Collections.emptySet();
    }
}
