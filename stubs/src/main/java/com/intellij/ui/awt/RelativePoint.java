// Stand-in for the IDE platform API.
package com.intellij.ui.awt;

import java.awt.*;
import java.awt.event.MouseEvent;

public class RelativePoint {
  private final Component myComponent;
  private final Point myPoint;

  public RelativePoint(MouseEvent event) {
    this(event.getComponent(), event.getPoint());
  }

  public RelativePoint(Component component, Point point) {
    myComponent = component;
    myPoint = point;
  }

  public Component getOriginalComponent() {
    return myComponent;
  }

  public Point getOriginalPoint() {
    return myPoint;
  }
}
