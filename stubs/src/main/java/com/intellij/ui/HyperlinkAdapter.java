// Stand-in for the IDE platform API.
package com.intellij.ui;

import javax.swing.event.*;

public abstract class HyperlinkAdapter implements HyperlinkListener {
  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) hyperlinkActivated(e);
  }

  protected abstract void hyperlinkActivated(HyperlinkEvent e);
}
