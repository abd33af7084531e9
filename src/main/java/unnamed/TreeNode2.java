/*
 * Declares attach, detach and copy over a self-typed ValueHolder parameter.
 */
package unnamed;

public interface TreeNode2<T extends ValueHolder<T>>
{
    void attach(T p0);

    void detach(T p0);

    T copy();
}
