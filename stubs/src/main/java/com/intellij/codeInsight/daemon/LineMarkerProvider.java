// Stand-in for the IDE platform API.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

import java.util.*;

public interface LineMarkerProvider {
  LineMarkerInfo getLineMarkerInfo(PsiElement element);

  void collectSlowLineMarkers(List<PsiElement> elements, Collection<LineMarkerInfo> result);
}
