package com.intellij.ws.rest.library;

import com.intellij.framework.library.DownloadableLibraryType;

/**
 * The JAX-RS library that RESTful web services support adds to a module.
 */
public class RestLibraryType extends DownloadableLibraryType {
}
