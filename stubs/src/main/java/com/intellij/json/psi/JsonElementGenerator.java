// Stand-in for the IDE platform API.
package com.intellij.json.psi;

import com.intellij.json.JsonLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;

public class JsonElementGenerator {
  private final Project myProject;

  public JsonElementGenerator(Project project) {
    myProject = project;
  }

  private JsonValue createValue(String text) {
    return ((JsonFile)PsiFileFactory.getInstance(myProject).createFileFromText("dummy.json", JsonLanguage.INSTANCE, text)).getTopLevelValue();
  }

  public JsonStringLiteral createStringLiteral(String unescapedContent) {
    // The content goes in without escaping, unlike the platform generator, so a quote or backslash
    // in it changes the parsed literal.
    return (JsonStringLiteral)createValue("\"" + unescapedContent + "\"");
  }

  public JsonProperty createProperty(String name, String value) {
    return ((JsonObject)createValue("{\"" + name + "\": " + value + "}")).getPropertyList().get(0);
  }

  public PsiElement createComma() {
    return createValue("[1,2]").getFirstChild().getNextSibling().getNextSibling();
  }
}
