// Stand-in for the IDE platform API.
package com.intellij.json;

import com.intellij.json.psi.*;

public final class JsonUtil {
  private JsonUtil() {
  }

  public static JsonObject getTopLevelObject(JsonFile file) {
    return file == null || !(file.getTopLevelValue() instanceof JsonObject o) ? null : o;
  }

  public static <T extends JsonValue> T getPropertyValueOfType(JsonObject object, String name, Class<T> clazz) {
    JsonProperty property = object == null ? null : object.findProperty(name);
    return property == null || !clazz.isInstance(property.getValue()) ? null : clazz.cast(property.getValue());
  }
}
