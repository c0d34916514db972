// Stand-in for the IDE platform API.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

import javax.swing.Icon;
import java.util.Collection;
import java.util.List;

public abstract class RelatedItemLineMarkerProvider implements LineMarkerProvider {
  @Override
  public LineMarkerInfo getLineMarkerInfo(PsiElement element) {
    return null;
  }

  @Override
  public void collectSlowLineMarkers(List<PsiElement> elements, Collection<LineMarkerInfo> result) {
    collectNavigationMarkers(elements, result, false);
  }

  public void collectNavigationMarkers(List<? extends PsiElement> elements, Collection<? super RelatedItemLineMarkerInfo<?>> result, boolean forNavigation) {
    for (PsiElement element : elements) collectNavigationMarkers(element, result);
  }

  protected abstract void collectNavigationMarkers(PsiElement element, Collection<? super RelatedItemLineMarkerInfo<?>> result);

  public abstract Icon getIcon();

  public abstract String getId();

  public abstract String getName();
}
