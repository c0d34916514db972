// Stand-in for the IDE platform API.
package com.intellij.psi.impl.source.xml;

import com.intellij.extapi.psi.*;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.lang.*;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.lexer.*;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.tree.*;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.*;

import java.util.*;

public class XmlParserDefinition implements ParserDefinition {
  private static final IFileElementType FILE = new IFileElementType(XMLLanguage.INSTANCE);
  private static final IElementType MARKUP = new IElementType("XML_MARKUP", XMLLanguage.INSTANCE);
  private static final IElementType COMMENT = new IElementType("XML_COMMENT", XMLLanguage.INSTANCE);
  private static final IElementType TEXT = new IElementType("XML_TEXT", XMLLanguage.INSTANCE);
  private static final IElementType NAME = new IElementType("XML_NAME", XMLLanguage.INSTANCE);
  private static final IElementType VALUE = new IElementType("XML_ATTRIBUTE_VALUE_TOKEN", XMLLanguage.INSTANCE);
  private static final IElementType TAG = new IElementType("XML_TAG", XMLLanguage.INSTANCE);
  private static final IElementType ATTRIBUTE = new IElementType("XML_ATTRIBUTE", XMLLanguage.INSTANCE);
  private static final IElementType ATTRIBUTE_VALUE = new IElementType("XML_ATTRIBUTE_VALUE", XMLLanguage.INSTANCE);

  /**
   * Processing instructions, doctype and other declarations all lex as one comment token here,
   * whereas the platform lexer gives them their own token types.
   */
  @Override
  public Lexer createLexer(Project project) {
    return new TokenListLexer() {
      private int until(String s, int from, int end) {
        int i = s.isEmpty() ? -1 : myBuffer.toString().indexOf(s, from);
        return i < 0 || i > end ? end : i + s.length();
      }

      @Override
      protected void tokenize(String text, int startOffset, int end) {
        int i = startOffset;
        boolean inTag = false;
        while (i < end) {
          char c = text.charAt(i);
          int start = i;
          if (Character.isWhitespace(c)) {
            while (i < end && Character.isWhitespace(text.charAt(i))) i++;
            add(TokenType.WHITE_SPACE, start, i);
          }
          else if (inTag) {
            if (c == '"' || c == '\'') {
              i = until(String.valueOf(c), i + 1, end);
              add(VALUE, start, i);
            }
            else if (text.startsWith("/>", i) || c == '>' || c == '=') {
              i += c == '/' ? 2 : 1;
              add(MARKUP, start, i);
              inTag = c == '=';
            }
            else {
              while (i < end && !Character.isWhitespace(text.charAt(i)) && "=>/\"'".indexOf(text.charAt(i)) < 0) i++;
              if (i == start) i++;
              add(NAME, start, i);
            }
          }
          else if (text.startsWith("<!--", i)) {
            i = until("-->", i, end);
            add(COMMENT, start, i);
          }
          else if (text.startsWith("<?", i) || text.startsWith("<!", i) && !text.startsWith("<![CDATA[", i)) {
            i = until(">", i, end);
            add(COMMENT, start, i);
          }
          else if (text.startsWith("<![CDATA[", i)) {
            i = until("]]>", i, end);
            add(TEXT, start, i);
          }
          else if (c == '<') {
            i += text.startsWith("</", i) ? 2 : 1;
            add(MARKUP, start, i);
            inTag = true;
          }
          else {
            while (i < end && text.charAt(i) != '<') i++;
            int textEnd = i;
            while (textEnd > start && Character.isWhitespace(text.charAt(textEnd - 1))) textEnd--;
            add(TEXT, start, textEnd);
            if (textEnd < i) add(TokenType.WHITE_SPACE, textEnd, i);
          }
        }
      }
    };
  }

  @Override
  public PsiParser createParser(Project project) {
    // Tags sit directly under the file node with no document element between them, and text stays
    // as bare tokens rather than the text elements of the platform's XML tree.
    return (root, builder) -> {
      PsiBuilder.Marker file = builder.mark();
      while (!builder.eof()) {
        if ("<".equals(builder.getTokenText())) tag(builder);
        else builder.advanceLexer();
      }
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  /**
   * Markup that does not parse is skipped without error elements, and a closing tag is accepted
   * whatever its name, whereas the platform's parser marks both as errors.
   */
  private static void tag(PsiBuilder builder) {
    PsiBuilder.Marker tag = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() == NAME) builder.advanceLexer();
    while (builder.getTokenType() == NAME) {
      PsiBuilder.Marker attribute = builder.mark();
      builder.advanceLexer();
      if ("=".equals(builder.getTokenText())) {
        builder.advanceLexer();
        if (builder.getTokenType() == VALUE) {
          PsiBuilder.Marker value = builder.mark();
          builder.advanceLexer();
          value.done(ATTRIBUTE_VALUE);
        }
      }
      attribute.done(ATTRIBUTE);
    }
    if (">".equals(builder.getTokenText())) {
      builder.advanceLexer();
      while (!builder.eof() && !"</".equals(builder.getTokenText())) {
        if ("<".equals(builder.getTokenText())) tag(builder);
        else builder.advanceLexer();
      }
      while (!builder.eof() && !">".equals(builder.getTokenText())) builder.advanceLexer();
    }
    if (!builder.eof()) builder.advanceLexer();
    tag.done(TAG);
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.create(COMMENT);
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == TAG) return new Tag(node);
    if (type == ATTRIBUTE) return new Attribute(node);
    return new AttributeValue(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new File(viewProvider);
  }

  private static String localName(String name) {
    return name.substring(name.indexOf(':') + 1);
  }

  public static class File extends PsiFileBase implements XmlFile {
    public File(FileViewProvider viewProvider) {
      super(viewProvider, XMLLanguage.INSTANCE);
    }

    @Override
    public FileType getFileType() {
      return XmlFileType.INSTANCE;
    }

    @Override
    public XmlTag getRootTag() {
      return PsiTreeUtil.getChildOfType(this, XmlTag.class);
    }
  }

  public static class Tag extends ASTWrapperPsiElement implements XmlTag {
    public Tag(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      ASTNode name = getNode().findChildByType(NAME);
      return name == null ? "" : name.getText();
    }

    @Override
    public String getLocalName() {
      return localName(getName());
    }

    @Override
    public XmlAttribute getAttribute(String name) {
      for (XmlAttribute attribute : getAttributes()) {
        if (attribute.getName().equals(name)) return attribute;
      }
      return null;
    }

    @Override
    public String getAttributeValue(String name) {
      XmlAttribute attribute = getAttribute(name);
      return attribute == null ? null : attribute.getValue();
    }

    @Override
    public XmlAttribute[] getAttributes() {
      return PsiTreeUtil.getChildrenOfTypeAsList(this, XmlAttribute.class).toArray(new XmlAttribute[0]);
    }

    @Override
    public XmlTag[] getSubTags() {
      return PsiTreeUtil.getChildrenOfTypeAsList(this, XmlTag.class).toArray(XmlTag.EMPTY);
    }

    @Override
    public XmlTag[] findSubTags(String localName) {
      List<XmlTag> result = new ArrayList<>();
      for (XmlTag tag : getSubTags()) if (tag.getLocalName().equals(localName(localName))) result.add(tag);
      return result.toArray(XmlTag.EMPTY);
    }

    @Override
    public XmlTag findFirstSubTag(String localName) {
      XmlTag[] tags = findSubTags(localName);
      return tags.length == 0 ? null : tags[0];
    }

    @Override
    public XmlTag getParentTag() {
      return getParent() instanceof XmlTag t ? t : null;
    }

    @Override
    public String getTrimmedText() {
      StringBuilder sb = new StringBuilder();
      for (ASTNode child : getNode().getChildList()) if (child.getElementType() == TEXT) sb.append(child.getText());
      String text = sb.toString().trim();
      return text.startsWith("<![CDATA[") ? text.substring(9, text.length() - 3) : text;
    }
  }

  public static class Attribute extends ASTWrapperPsiElement implements XmlAttribute {
    public Attribute(ASTNode node) {
      super(node);
    }

    @Override
    public String getName() {
      return getNode().findChildByType(NAME).getText();
    }

    @Override
    public String getLocalName() {
      return localName(getName());
    }

    @Override
    public String getValue() {
      XmlAttributeValue value = getValueElement();
      return value == null ? null : value.getValue();
    }

    @Override
    public XmlAttributeValue getValueElement() {
      return PsiTreeUtil.getChildOfType(this, XmlAttributeValue.class);
    }
  }

  public static class AttributeValue extends ASTWrapperPsiElement implements XmlAttributeValue {
    public AttributeValue(ASTNode node) {
      super(node);
    }

    @Override
    public String getValue() {
      String text = getText();
      return text.length() >= 2 ? text.substring(1, text.length() - 1) : "";
    }

    @Override
    public com.intellij.psi.PsiReference[] getReferences() {
      return com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(this);
    }
  }
}
