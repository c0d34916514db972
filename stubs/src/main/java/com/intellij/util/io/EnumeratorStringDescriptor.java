// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.util.io;

public class EnumeratorStringDescriptor implements KeyDescriptor<String> {
  public static final EnumeratorStringDescriptor INSTANCE = new EnumeratorStringDescriptor();
}
