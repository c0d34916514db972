// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.util;

public interface Function<Param, Result> {
  Result fun(Param param);
}
