// Stand-in for the IDE platform API.
package com.intellij.codeInsight.hint;

import javax.swing.JComponent;
import javax.swing.JLabel;
import java.awt.Color;

public class HintUtil {
  public static JComponent createInformationLabel(String text) {
    return new JLabel(text);
  }

  public static Color getInformationColor() {
    // A fixed color; the platform's follows the theme.
    return Color.YELLOW;
  }
}
