/*
 * Contract for a context that sits in a parent/child tree and owns a Swing/AWT container view. It
 * adds, removes and shows or hides PayloadHolder components, binds buttons to ContextActions,
 * registers message listeners by message class, and also receives action and window events itself
 * as an ActionListener and WindowListener.
 */
package unnamed;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.AbstractButton;

public interface ActionContext<V extends Container> extends ActionListener, WindowListener {
    public abstract ActionContext getParent();

    public abstract List<ActionContext> getChildren();

    public abstract V getView();

    public abstract void addComponent(PayloadHolder comp);

    public abstract void removeComponent(PayloadHolder component);

    public abstract void setVisibilityOf(PayloadHolder comp, boolean visible);

    public abstract void validate();

    public abstract void bindClickAction(AbstractButton component, ContextAction action);

    public abstract void bindButton(AbstractButton component, String commandName, ContextAction command);

    public abstract void clearChildren();

    public abstract void dispose();

    public abstract void hide();

    public abstract void show();

    public abstract void registerHandler(Class messageClass, MessageListener listener);
}
