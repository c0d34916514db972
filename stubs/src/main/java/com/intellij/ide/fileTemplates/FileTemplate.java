// Stand-in for the IDE platform API.
package com.intellij.ide.fileTemplates;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

import java.io.StringWriter;
import java.util.Properties;

public class FileTemplate {
  private final String myName;
  private final String myText;

  public FileTemplate(String name, String text) {
    myName = name;
    myText = text;
  }

  public String getText(Properties attributes) {
    VelocityContext context = new VelocityContext();
    attributes.forEach((key, value) -> context.put((String)key, value));
    StringWriter writer = new StringWriter();
    VelocityEngine engine = new VelocityEngine();
    engine.init();
    engine.evaluate(context, writer, myName, myText);
    return writer.toString();
  }
}
