/*
 * A tree element exposing a Long id, its parent and its child list.
 */
package unnamed;

import java.util.List;

public interface TreeNode<T> {

    Long getId();

    T getParent();

    List<T> getChildren();
}
