// Stand-in for the IDE platform API.
package com.intellij.json.psi.impl;

import com.intellij.extapi.psi.*;
import com.intellij.json.*;
import com.intellij.json.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.*;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

public final class JsonPsiImpl {
  private JsonPsiImpl() {
  }

  public static class File extends PsiFileBase implements JsonFile {
    public File(FileViewProvider viewProvider) {
      super(viewProvider, JsonLanguage.INSTANCE);
    }

    @Override
    public FileType getFileType() {
      return JsonFileType.INSTANCE;
    }

    @Override
    public JsonValue getTopLevelValue() {
      return PsiTreeUtil.getChildOfType(this, JsonValue.class);
    }
  }

  public static class Value extends ASTWrapperPsiElement implements JsonValue {
    public Value(ASTNode node) {
      super(node);
    }
  }

  public static class StringLiteral extends Value implements JsonStringLiteral {
    public StringLiteral(ASTNode node) {
      super(node);
    }

    @Override
    public String getValue() {
      String text = getText();
      // Only backslash-quote and double-backslash escapes are decoded, while the platform's string
      // value also decodes the other JSON escapes, such as newline, tab and unicode sequences.
      return text.length() >= 2 ? text.substring(1, text.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\") : text;
    }
  }

  public static class Object extends Value implements JsonObject {
    public Object(ASTNode node) {
      super(node);
    }

    @Override
    public List<JsonProperty> getPropertyList() {
      return PsiTreeUtil.getChildrenOfTypeAsList(this, JsonProperty.class);
    }

    @Override
    public JsonProperty findProperty(String name) {
      for (JsonProperty property : getPropertyList()) {
        if (property.getName().equals(name)) return property;
      }
      return null;
    }
  }

  public static class Property extends ASTWrapperPsiElement implements JsonProperty {
    public Property(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      PsiElement name = getFirstChild();
      return name instanceof JsonStringLiteral s ? s.getValue() : name.getText();
    }

    @Override
    public JsonValue getValue() {
      List<JsonValue> values = PsiTreeUtil.getChildrenOfTypeAsList(this, JsonValue.class);
      return values.size() > 1 ? values.get(1) : null;
    }
  }
}
