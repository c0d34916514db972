// Stand-in for the IDE platform API.
package com.intellij.ui.components;

import javax.swing.*;

public class JBList<E> extends JList<E> {
  public JBList(ListModel<E> model) {
    super(model);
  }
}
