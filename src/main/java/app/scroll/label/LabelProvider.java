/*
 * Contract for objects that supply a label string through getLabel.
 */
package app.scroll.label;

/**
 * Label provider.
 *
 */
public interface LabelProvider {
  String getLabel();
}
