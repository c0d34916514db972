/*
 * Checks that files with the wadl extension get the shared XML file type instance.
 */
package com.intellij.ws.rest;

import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import org.junit.Test;

import static org.junit.Assert.assertSame;

public class RSFileTypeFactoryTest {
  @Test
  public void wadlFilesAreXml() {
    assertSame(XmlFileType.INSTANCE, FileTypeManager.getInstance().getFileTypeByExtension("wadl"));
  }
}
