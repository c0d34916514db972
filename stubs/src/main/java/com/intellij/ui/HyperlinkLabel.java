// Stand-in for the IDE platform API.
package com.intellij.ui;

import javax.swing.JLabel;
import javax.swing.event.*;

public class HyperlinkLabel extends JLabel {
  public HyperlinkLabel(String text) {
    super(text);
  }

  public void addHyperlinkListener(HyperlinkListener listener) {
    listenerList.add(HyperlinkListener.class, listener);
  }

  public void doClick() {
    for (HyperlinkListener listener : getListeners(HyperlinkListener.class)) {
      listener.hyperlinkUpdate(new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null));
    }
  }
}
