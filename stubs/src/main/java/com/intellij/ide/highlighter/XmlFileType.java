// Stand-in for the IDE platform API.
package com.intellij.ide.highlighter;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.psi.impl.source.xml.XmlParserDefinition;

import javax.swing.Icon;

public final class XmlFileType extends LanguageFileType {
  public static final XmlFileType INSTANCE = new XmlFileType();

  private XmlFileType() {
    super(XMLLanguage.INSTANCE);
    LanguageParserDefinitions.INSTANCE.register(XMLLanguage.INSTANCE, new XmlParserDefinition());
  }

  @Override
  public String getName() {
    return "XML";
  }

  @Override
  public String getDescription() {
    return "XML";
  }

  @Override
  public String getDefaultExtension() {
    return "xml";
  }

  @Override
  public Icon getIcon() {
    // Gives no icon, unlike the platform's XML file type.
    return null;
  }
}
