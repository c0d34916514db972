// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.ide.scratch;

public class ScratchFileService {
  public enum Option {existing_only}
}
