// Stand-in for the IDE platform API.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

import javax.swing.Icon;

public class LineMarkerInfo<T extends PsiElement> {
  private final T myElement;
  private final TextRange myRange;
  private final Icon myIcon;
  private final Function<? super T, String> myTooltipProvider;
  private final GutterIconNavigationHandler<T> myNavigationHandler;

  /**
   * updatePass and alignment are dropped in this stub, whereas the platform keeps the alignment to
   * place the gutter icon.
   */
  public LineMarkerInfo(T element, TextRange range, Icon icon, int updatePass, Function<? super T, String> tooltipProvider,
                        GutterIconNavigationHandler<T> navigationHandler, GutterIconRenderer.Alignment alignment) {
    myElement = element;
    myRange = range;
    myIcon = icon;
    myTooltipProvider = tooltipProvider;
    myNavigationHandler = navigationHandler;
  }

  public LineMarkerInfo(T element, int startOffset, Icon icon, int updatePass, Function<? super T, String> tooltipProvider,
                        GutterIconNavigationHandler<T> navigationHandler, GutterIconRenderer.Alignment alignment) {
    this(element, new TextRange(startOffset, startOffset), icon, updatePass, tooltipProvider, navigationHandler, alignment);
  }

  public T getElement() {
    return myElement;
  }

  public TextRange getRange() {
    return myRange;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public String getLineMarkerTooltip() {
    return myTooltipProvider == null ? null : myTooltipProvider.fun(myElement);
  }

  public GutterIconNavigationHandler<T> getNavigationHandler() {
    return myNavigationHandler;
  }
}
