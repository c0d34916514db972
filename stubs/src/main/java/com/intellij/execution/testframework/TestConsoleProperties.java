// Stand-in for the IDE platform API.
package com.intellij.execution.testframework;

import com.intellij.openapi.util.*;

public class TestConsoleProperties extends UserDataHolderBase {
  public static final Key<Boolean> HIDE_PASSED_TESTS = Key.create("HIDE_PASSED_TESTS");
}
