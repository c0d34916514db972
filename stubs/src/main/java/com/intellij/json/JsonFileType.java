// Stand-in for the IDE platform API.
package com.intellij.json;

import com.intellij.json.psi.impl.JsonParserDefinition;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class JsonFileType extends LanguageFileType {
  public static final JsonFileType INSTANCE = new JsonFileType();

  private JsonFileType() {
    super(JsonLanguage.INSTANCE);
    // Registers the parser itself, while the platform does this through an extension point, not
    // here.
    LanguageParserDefinitions.INSTANCE.register(JsonLanguage.INSTANCE, new JsonParserDefinition());
  }

  @Override
  public String getName() {
    return "JSON";
  }

  @Override
  public String getDescription() {
    return "JSON";
  }

  @Override
  public String getDefaultExtension() {
    return "json";
  }

  @Override
  public Icon getIcon() {
    return IconManager.getInstance().getIcon("/com/intellij/json/json.svg", JsonFileType.class);
  }
}
