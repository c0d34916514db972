// Stand-in for the IDE platform API.
package com.intellij.util.xml;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Convert {
  Class<?> value();

  boolean soft() default false;
}
