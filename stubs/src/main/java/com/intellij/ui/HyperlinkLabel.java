// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.ui;

import javax.swing.JComponent;

public class HyperlinkLabel extends JComponent {
}
