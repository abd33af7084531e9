/*
 * Adds Swing components to a container that uses GridBagLayout, using four constraint templates
 * built once in the constructor. A label cell (width 1, no horizontal weight) followed by a
 * full-row cell (REMAINDER, weightx 1) makes a two-column form row, and addLabeledRow and
 * addLabelAndText add the two in that order. Every add method casts the pane's layout to
 * GridBagLayout, so a pane with any other layout fails with ClassCastException.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JSeparator;

/** Helper to use w/ GridBagLayout to lay out labeled fields. */
public class FormLayoutHelper {
  public GridBagConstraints fullWidthConstraints = null;
  public GridBagConstraints relativeConstraints = null;
  public GridBagConstraints labelConstraints = null;
  public GridBagConstraints separatorConstraints = null;

  /**
   * Padding goes on all four sides of labels and rows, while separators get no insets.
   */
  public FormLayoutHelper(int padding) {
    fullWidthConstraints = new GridBagConstraints();
    fullWidthConstraints.fill = GridBagConstraints.HORIZONTAL;
    fullWidthConstraints.anchor = GridBagConstraints.NORTHWEST;
    fullWidthConstraints.weightx = 1;
    fullWidthConstraints.gridwidth = GridBagConstraints.REMAINDER;
    fullWidthConstraints.insets = new Insets(padding, padding, padding, padding);

    // Cloning keeps fill, anchor, weight and insets; RELATIVE makes the component next-to-last in
    // its row, leaving the last cell for a following REMAINDER component.
    relativeConstraints = (GridBagConstraints) fullWidthConstraints.clone();
    relativeConstraints.gridwidth = GridBagConstraints.RELATIVE;

    labelConstraints = (GridBagConstraints) fullWidthConstraints.clone();
    labelConstraints.weightx = 0;
    labelConstraints.gridwidth = 1;

    // Built fresh rather than cloned, so it has no insets, zero weight and the default CENTER
    // anchor.
    separatorConstraints = new GridBagConstraints();
    separatorConstraints.fill = GridBagConstraints.HORIZONTAL;
    separatorConstraints.gridwidth = GridBagConstraints.REMAINDER;
  }

  public JLabel addLabel(String label, Container pane) {
    JLabel result = new JLabel(label);
    addWithLabelConstraints(result, pane);
    return result;
  }

  public void addWithLabelConstraints(Component component, Container pane) {
    ((GridBagLayout) pane.getLayout()).setConstraints(component, labelConstraints);
    pane.add(component);
  }

  public void addLabeledRow(String label, Container component, Container pane) {
    addLabel(label, pane);
    addFullRow(component, pane);
  }

  public void addLabelAndText(String label, String text, Container pane) {
    addLabel(label, pane);
    addFullRow(new JLabel(text), pane);
  }

  public void addFullRow(Component component, Container pane) {
    ((GridBagLayout) pane.getLayout()).setConstraints(component, fullWidthConstraints);
    pane.add(component);
  }

  public void addRelativeRow(Component component, Container pane) {
    ((GridBagLayout) pane.getLayout()).setConstraints(component, relativeConstraints);
    pane.add(component);
  }

  public void addSeparator(Container pane) {
    JSeparator separator = new JSeparator();
    ((GridBagLayout) pane.getLayout()).setConstraints(separator, separatorConstraints);
    pane.add(separator);
  }
}
