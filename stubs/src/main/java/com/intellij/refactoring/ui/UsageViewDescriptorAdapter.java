// Stand-in for the IDE platform API.
package com.intellij.refactoring.ui;

import com.intellij.usageView.UsageViewDescriptor;

public abstract class UsageViewDescriptorAdapter implements UsageViewDescriptor {
}
