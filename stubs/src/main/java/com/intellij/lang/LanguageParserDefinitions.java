// Stand-in for the IDE platform API.
package com.intellij.lang;

import com.intellij.openapi.extensions.impl.PluginXml;

import java.util.Map;

public final class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();

  private final Map<Language, ParserDefinition> myExplicit = new java.util.HashMap<>();

  public void register(Language language, ParserDefinition definition) {
    myExplicit.put(language, definition);
  }

  public ParserDefinition forLanguage(Language language) {
    if (myExplicit.containsKey(language)) return myExplicit.get(language);
    // Each call builds a new definition, while the platform reuses one instance.
    for (Map<String, String> entry : PluginXml.extensions("com.intellij.lang.parserDefinition")) {
      if (entry.get("language").equals(language.getID())) return (ParserDefinition)PluginXml.instantiate(entry);
    }
    return null;
  }
}
