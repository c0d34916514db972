// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.json.psi;

public interface JsonStringLiteral extends JsonValue {
  String getValue();
}
