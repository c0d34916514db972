// Stand-in for the IDE platform API.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.ui.MessageType;
import com.intellij.ui.awt.RelativePoint;

import javax.swing.event.HyperlinkListener;
import java.util.*;

public class JBPopupFactory {
  private static final JBPopupFactory INSTANCE = new JBPopupFactory();
  public final List<ListPopup> myPopups = new ArrayList<>();
  public final List<Balloon> myBalloons = new ArrayList<>();
  public final List<JBPopup> myChooserPopups = new ArrayList<>();

  public static JBPopupFactory getInstance() {
    return INSTANCE;
  }

  public ListPopup createListPopup(ListPopupStep<?> step) {
    ListPopup popup = new ListPopup(step);
    myPopups.add(popup);
    return popup;
  }

  public <T> PopupChooserBuilder<T> createListPopupBuilder(javax.swing.JList<T> list) {
    return new PopupChooserBuilder<>(list);
  }

  public BalloonBuilder createHtmlTextBalloonBuilder(String html, MessageType type, HyperlinkListener listener) {
    return new BalloonBuilder(html, listener);
  }

  public RelativePoint guessBestPopupLocation(DataContext context) {
    // Always the origin with no component here, while the platform derives a location from the
    // context.
    return new RelativePoint(null, new java.awt.Point());
  }

  public BalloonBuilder createBalloonBuilder(javax.swing.JComponent content) {
    // Only a JLabel is accepted here, cast to keep its text, while the platform takes any
    // component as content.
    return new BalloonBuilder(((javax.swing.JLabel)content).getText(), null);
  }

  public RelativePoint guessBestPopupLocation(com.intellij.openapi.editor.Editor editor) {
    return new RelativePoint(editor.getContentComponent(), editor.offsetToXY(editor.getCaretModel().getOffset()));
  }
}
