/*
 * Constraint layout dependency node tied to a widget run, adding nothing to the base node.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

public final class WidgetRunAnalyzer extends DependencyNode {

  public WidgetRunAnalyzer(WidgetRun widgetRun) {
    super(widgetRun);
  }
}
