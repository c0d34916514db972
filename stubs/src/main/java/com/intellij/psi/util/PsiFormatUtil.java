// Stand-in for the IDE platform API.
package com.intellij.psi.util;

import com.intellij.psi.*;

import java.util.Arrays;
import java.util.stream.Collectors;

public class PsiFormatUtil {
  /**
   * Only these four flags are read; the platform's other formatting options are ignored.
   */
  private static final int SHOW_NAME = 0x1, SHOW_TYPE = 0x2, TYPE_AFTER = 0x4, SHOW_PARAMETERS = 0x100;

  public static String formatMethod(PsiMethod method, PsiSubstitutor substitutor, int options, int parameterOptions) {
    String name = (options & SHOW_NAME) != 0 ? method.getName() : "";
    if ((options & SHOW_PARAMETERS) != 0) {
      name += Arrays.stream(method.getParameters()).map(parameter -> format(parameter.getName(), parameter.getType(), parameterOptions))
        .collect(Collectors.joining(", ", "(", ")"));
    }
    return format(name, method.getReturnType(), options | SHOW_NAME);
  }

  private static String format(String name, PsiType type, int options) {
    String nameText = (options & SHOW_NAME) != 0 ? name : "";
    String typeText = (options & SHOW_TYPE) != 0 && type != null ? type.getPresentableText() : "";
    if (nameText.isEmpty() || typeText.isEmpty()) return nameText + typeText;
    return (options & TYPE_AFTER) != 0 ? nameText + ":" + typeText : typeText + " " + nameText;
  }
}
