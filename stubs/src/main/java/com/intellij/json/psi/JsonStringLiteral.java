// Stand-in for the IDE platform API.
package com.intellij.json.psi;

public interface JsonStringLiteral extends JsonValue {
  String getValue();
}
