// Stand-in for the IDE platform API.
package com.intellij.util.io;

public class VoidDataExternalizer implements DataExternalizer<Void> {
  public static final VoidDataExternalizer INSTANCE = new VoidDataExternalizer();
}
