// Stand-in for the IDE platform API.
package com.intellij.openapi.components;

public @interface Storage {
  String file() default "";
}
