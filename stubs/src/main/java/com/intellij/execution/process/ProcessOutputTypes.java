// Stand-in for the IDE platform API.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessOutputTypes {
  Key<?> STDOUT = Key.create("stdout");
}
