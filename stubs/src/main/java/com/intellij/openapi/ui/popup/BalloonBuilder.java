// Stand-in for the IDE platform API.
package com.intellij.openapi.ui.popup;

import javax.swing.event.HyperlinkListener;

public class BalloonBuilder {
  private final String myText;
  private final HyperlinkListener myListener;

  BalloonBuilder(String text, HyperlinkListener listener) {
    myText = text;
    myListener = listener;
  }

  public BalloonBuilder setFadeoutTime(long time) {
    // These builder setters ignore their arguments in this stub.
    return this;
  }

  public BalloonBuilder setFillColor(java.awt.Color color) {
    return this;
  }

  public BalloonBuilder setDisposable(Object disposable) {
    return this;
  }

  public Balloon createBalloon() {
    return new Balloon(myText, myListener);
  }
}
