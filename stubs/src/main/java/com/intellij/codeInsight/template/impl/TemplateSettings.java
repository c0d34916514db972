// Stand-in for the IDE platform API.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Template;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateSettings {
  private static final TemplateSettings INSTANCE = new TemplateSettings();
  private final Map<String, Template> myTemplates = new ConcurrentHashMap<>();

  public static TemplateSettings getInstance() {
    return INSTANCE;
  }

  public void addTemplate(Template template) {
    myTemplates.put(template.getId(), template);
  }

  public Template getTemplateById(String id) {
    return myTemplates.get(id);
  }
}
