/*
 * Registers the wadl extension with the platform's standard XML file type, so WADL files are
 * handled as XML; the assertion expects that type to exist.
 */
package com.intellij.ws.rest;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;

import org.jetbrains.annotations.NotNull;

public class RSFileTypeFactory extends FileTypeFactory {

  @Override
  public void createFileTypes(@NotNull final FileTypeConsumer consumer) {
    final FileType xmlFileType = consumer.getStandardFileTypeByName("XML");
    assert xmlFileType != null;
    consumer.consume(xmlFileType, "wadl");
  }
}
