// Stand-in for the IDE platform API.
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.project.Project;

import java.util.*;

public class HighlightManager {
  private final List<RangeHighlighter> myHighlighters = new ArrayList<>();

  public static HighlightManager getInstance(Project project) {
    return project.getService(HighlightManager.class);
  }

  public void addOccurrenceHighlight(Editor editor, int start, int end, TextAttributesKey key, int flags,
                                     Collection<RangeHighlighter> highlighters) {
    // Ignores the editor, range, key and flags, whereas the platform paints the range in the
    // editor.
    RangeHighlighter highlighter = new RangeHighlighter();
    myHighlighters.add(highlighter);
    highlighters.add(highlighter);
  }

  public boolean removeSegmentHighlighter(Editor editor, RangeHighlighter highlighter) {
    return myHighlighters.remove(highlighter);
  }
}
