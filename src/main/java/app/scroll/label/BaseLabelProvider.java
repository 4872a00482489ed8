package app.scroll.label;

/**
 * Base {@link LabelProvider} implementation
 * which does not have any label.
 *
 */
public abstract class BaseLabelProvider implements LabelProvider {

  @Override
  public String getLabel() {
    // Null means no label. Subclasses override this to supply one.
    return null;
  }
}
