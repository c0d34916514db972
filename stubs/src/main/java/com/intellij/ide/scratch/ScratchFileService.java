// Stand-in for the IDE platform API.
package com.intellij.ide.scratch;

public class ScratchFileService {
  public enum Option {existing_only}
}
