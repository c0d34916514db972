// Stand-in for the IDE platform API.
package com.intellij.ui;

import javax.swing.JComponent;

public class HyperlinkLabel extends JComponent {
}
