// Stand-in for the IDE platform API.
package com.intellij.codeInsight.daemon;

import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.*;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

import javax.swing.Icon;
import java.util.Collection;

public class RelatedItemLineMarkerInfo<T extends PsiElement> extends LineMarkerInfo<T> {
  private final NotNullFactory<? extends Collection<? extends GotoRelatedItem>> myTargets;

  public RelatedItemLineMarkerInfo(T element, TextRange range, Icon icon, Function<? super T, String> tooltipProvider,
                                   GutterIconNavigationHandler<T> navigationHandler, GutterIconRenderer.Alignment alignment,
                                   NotNullFactory<? extends Collection<? extends GotoRelatedItem>> targets) {
    super(element, range, icon, 0, tooltipProvider, navigationHandler, alignment);
    myTargets = targets;
  }

  public Collection<? extends GotoRelatedItem> createGotoRelatedItems() {
    return myTargets.create();
  }
}
