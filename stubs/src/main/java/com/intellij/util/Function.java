// Stand-in for the IDE platform API.
package com.intellij.util;

public interface Function<Param, Result> {
  Result fun(Param param);
}
