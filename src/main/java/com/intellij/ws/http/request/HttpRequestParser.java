/*
 * Builds the PSI tree from HttpRequestLexer's tokens by recursive descent. The top loop looks
 * ahead over a separator and comment tokens. They join a REQUEST_BLOCK only when a token that can
 * start a request follows; otherwise the separator is skipped and the comment becomes a file-level
 * DOC_COMMENT. request reads the method, the target, the version, the headers, either a multipart
 * message or a group of text bodies and input files, and finally any comparison files.
 */
package com.intellij.ws.http.request;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ws.http.request.documentation.comments.HttpDocCommentTagDescriptor;
import com.intellij.ws.http.request.documentation.comments.HttpDocCommentTags;

import org.jetbrains.annotations.NotNull;

import static com.intellij.ws.http.request.documentation.comments.HttpDocCommentElementTypes.*;
import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.*;

/**
 * Builds the tree of an HTTP request file from the lexer's tokens. A request block holds the
 * separator and the comment in front of its request; a separator or comment with no request after
 * it stays at the file level.
 */
public class HttpRequestParser implements PsiParser {
  private static final TokenSet COMMENT_PARTS = TokenSet.create(COMMENT_TEXT, TAG_NAME, UNKNOWN);
  /**
   * Tokens that can open a request; COLON is included so a target such as ":8080/a" with no host
   * still counts.
   */
  private static final TokenSet REQUEST_START = TokenSet.create(REQUEST_METHOD, SCHEME_NAME, HOST_VALUE, LBRACES, SLASH, COLON, QUESTION);

  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      // A token from REQUEST_START always has a request following it, so only a separator or a
      // comment can fail the look-ahead.
      if (type == REQUEST_SEPARATOR || COMMENT_PARTS.contains(type) || REQUEST_START.contains(type)) {
        if (requestFollows(builder)) {
          block(builder);
        }
        else if (type == REQUEST_SEPARATOR) {
          builder.advanceLexer();
        }
        else {
          docComment(builder);
        }
      }
      else {
        // Each other token gets its own error node and is consumed, so the loop keeps moving.
        PsiBuilder.Marker error = builder.mark();
        builder.advanceLexer();
        error.error("Unexpected " + type);
      }
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  private static boolean requestFollows(@NotNull PsiBuilder builder) {
    // At most one separator is skipped, then any comment tokens: "###", a comment, then "GET /a"
    // gives true, while "###" followed by "###" gives false, so the first separator is consumed
    // alone.
    int i = builder.lookAhead(0) == REQUEST_SEPARATOR ? 1 : 0;
    while (COMMENT_PARTS.contains(builder.lookAhead(i))) i++;
    return REQUEST_START.contains(builder.lookAhead(i));
  }

  private static void block(@NotNull PsiBuilder builder) {
    PsiBuilder.Marker block = builder.mark();
    if (builder.getTokenType() == REQUEST_SEPARATOR) builder.advanceLexer();
    if (COMMENT_PARTS.contains(builder.getTokenType())) docComment(builder);
    request(builder);
    done(block, REQUEST_BLOCK);
  }

  private static void done(@NotNull PsiBuilder.Marker marker, @NotNull IElementType type) {
    // A request owns the line breaks after it, so a block copied elsewhere keeps its last line.
    marker.setCustomEdgeTokenBinders(null, WhitespacesBinders.GREEDY_RIGHT_BINDER);
    marker.done(type);
  }

  private static void docComment(@NotNull PsiBuilder builder) {
    PsiBuilder.Marker comment = builder.mark();
    // COMMENT_TEXT tokens stay plain leaves; each tag token becomes a node typed by what findTag
    // returns for its text, or DOC_COMMENT_TAG when nothing is found.
    while (COMMENT_PARTS.contains(builder.getTokenType())) {
      IElementType type = builder.getTokenType();
      if (type == COMMENT_TEXT) {
        builder.advanceLexer();
        continue;
      }
      HttpDocCommentTagDescriptor tag = HttpDocCommentTags.findTag(builder.getTokenText());
      PsiBuilder.Marker tagMarker = builder.mark();
      builder.advanceLexer();
      tagMarker.done(tag != null ? tag.getElementType() : DOC_COMMENT_TAG);
    }
    comment.done(DOC_COMMENT);
  }

  private static void request(@NotNull PsiBuilder builder) {
    PsiBuilder.Marker request = builder.mark();
    if (builder.getTokenType() == REQUEST_METHOD) {
      PsiBuilder.Marker method = builder.mark();
      builder.advanceLexer();
      method.done(METHOD);
    }
    target(builder);
    if (builder.getTokenType() == HTTP_VERSION) builder.advanceLexer();
    // Each stray token after the target gets its own error node.
    while (builder.getTokenType() == TokenType.BAD_CHARACTER) {
      PsiBuilder.Marker error = builder.mark();
      builder.advanceLexer();
      error.error("Unexpected text after the request target");
    }
    while (builder.getTokenType() == FIELD_NAME) header(builder);
    // A body that starts with a boundary is multipart; otherwise text and input-file lines are
    // grouped together.
    if (builder.getTokenType() == MESSAGE_BOUNDARY) {
      multipart(builder);
    }
    else if (builder.getTokenType() == MESSAGE_TEXT || builder.getTokenType() == INPUT_FILE_SIGN) {
      PsiBuilder.Marker group = builder.mark();
      messages(builder);
      group.done(REQUEST_MESSAGES_GROUP);
    }
    // Comparison files come after the body and are not part of the message group.
    while (builder.getTokenType() == DIFFERENCE_FILE_SIGN) {
      PsiBuilder.Marker difference = builder.mark();
      builder.advanceLexer();
      filePath(builder);
      difference.done(DIFFERENCE_FILE);
    }
    done(request, REQUEST);
  }

  private static void target(@NotNull PsiBuilder builder) {
    // The error is reported without consuming anything, so request goes on to headers and the
    // body.
    if (!REQUEST_START.contains(builder.getTokenType())) {
      builder.error("Request target expected");
      return;
    }
    PsiBuilder.Marker target = builder.mark();
    if (builder.getTokenType() == SCHEME_NAME) {
      PsiBuilder.Marker scheme = builder.mark();
      builder.advanceLexer();
      scheme.done(SCHEME);
      builder.advanceLexer();
      if (builder.getTokenType() != HOST_VALUE && builder.getTokenType() != LBRACES) builder.error("Host expected");
    }
    if (builder.getTokenType() == HOST_VALUE || builder.getTokenType() == LBRACES) {
      PsiBuilder.Marker host = builder.mark();
      parts(builder, HOST_VALUE);
      host.done(HOST);
    }
    if (builder.getTokenType() == COLON) {
      builder.advanceLexer();
      // The colon is consumed before the marker, so PORT covers only the port parts and the colon
      // stays directly in REQUEST_TARGET.
      PsiBuilder.Marker port = builder.mark();
      parts(builder, PORT_SEGMENT);
      port.done(PORT);
    }
    if (builder.getTokenType() == SLASH) {
      // PATH_ABSOLUTE spans all the slashes and segments together.
      PsiBuilder.Marker path = builder.mark();
      while (builder.getTokenType() == SLASH) {
        builder.advanceLexer();
        parts(builder, SEGMENT);
      }
      path.done(PATH_ABSOLUTE);
    }
    if (builder.getTokenType() == QUESTION) {
      PsiBuilder.Marker query = builder.mark();
      builder.advanceLexer();
      // Ampersands between parameters are skipped; "?=v" still gives a parameter, with an empty
      // key and value v.
      while (TokenSet.create(QUERY_PARAMETER_KEY, EQUALS, LBRACES, AMPERSAND).contains(builder.getTokenType())) {
        if (builder.getTokenType() == AMPERSAND) {
          builder.advanceLexer();
          continue;
        }
        PsiBuilder.Marker parameter = builder.mark();
        parts(builder, QUERY_PARAMETER_KEY);
        if (builder.getTokenType() == EQUALS) {
          builder.advanceLexer();
          parts(builder, QUERY_PARAMETER_VALUE);
        }
        parameter.done(QUERY_PARAMETER);
      }
      query.done(QUERY);
    }
    // The fragment stays a single leaf of the target, with no node of its own.
    if (builder.getTokenType() == FRAGMENT) builder.advanceLexer();
    target.done(REQUEST_TARGET);
  }

  /**
   * Tokens of the given type mixed with variables.
   */
  private static void parts(@NotNull PsiBuilder builder, @NotNull IElementType type) {
    // A variable node covers LBRACES, then an optional $, identifier and RBRACES, so an unclosed
    // "{{a" still yields a VARIABLE.
    while (builder.getTokenType() == type || builder.getTokenType() == LBRACES) {
      if (builder.getTokenType() == type) {
        builder.advanceLexer();
        continue;
      }
      PsiBuilder.Marker variable = builder.mark();
      builder.advanceLexer();
      boolean dynamic = builder.getTokenType() == DYNAMIC_SIGN;
      if (dynamic) builder.advanceLexer();
      if (builder.getTokenType() == IDENTIFIER) builder.advanceLexer();
      if (builder.getTokenType() == RBRACES) builder.advanceLexer();
      variable.done(dynamic ? DYNAMIC_VARIABLE : VARIABLE);
    }
  }

  private static void header(@NotNull PsiBuilder builder) {
    PsiBuilder.Marker field = builder.mark();
    PsiBuilder.Marker name = builder.mark();
    builder.advanceLexer();
    name.done(HEADER_FIELD_NAME);
    // A line without a colon, or "X-A:" with nothing after it, gives a HEADER_FIELD with no value
    // node.
    if (builder.getTokenType() == COLON) {
      builder.advanceLexer();
      if (builder.getTokenType() == FIELD_VALUE || builder.getTokenType() == LBRACES) {
        PsiBuilder.Marker value = builder.mark();
        parts(builder, FIELD_VALUE);
        value.done(HEADER_FIELD_VALUE);
      }
    }
    field.done(HEADER_FIELD);
  }

  private static void messages(@NotNull PsiBuilder builder) {
    // Text bodies and input files alternate until any other token: text, "< f", text gives
    // MESSAGE_BODY, INPUT_FILE, MESSAGE_BODY.
    while (true) {
      if (builder.getTokenType() == MESSAGE_TEXT) {
        PsiBuilder.Marker body = builder.mark();
        builder.advanceLexer();
        body.done(MESSAGE_BODY);
      }
      else if (builder.getTokenType() == INPUT_FILE_SIGN) {
        PsiBuilder.Marker input = builder.mark();
        builder.advanceLexer();
        filePath(builder);
        input.done(INPUT_FILE);
      }
      else {
        return;
      }
    }
  }

  private static void filePath(@NotNull PsiBuilder builder) {
    if (builder.getTokenType() == FILE_PATH_PART) {
      PsiBuilder.Marker path = builder.mark();
      builder.advanceLexer();
      path.done(FILE_PATH);
    }
    else {
      // The error is reported without consuming, for a "<" or "<>" that has no path.
      builder.error("File path expected");
    }
  }

  private static void multipart(@NotNull PsiBuilder builder) {
    PsiBuilder.Marker message = builder.mark();
    // Boundaries stay leaves of MULTIPART_MESSAGE. A part with headers, text or an input file
    // becomes a MULTIPART_FIELD. A boundary with nothing after it, like the closing one, adds no
    // field.
    while (builder.getTokenType() == MESSAGE_BOUNDARY) {
      builder.advanceLexer();
      IElementType type = builder.getTokenType();
      if (type == FIELD_NAME || type == MESSAGE_TEXT || type == INPUT_FILE_SIGN) {
        PsiBuilder.Marker field = builder.mark();
        while (builder.getTokenType() == FIELD_NAME) header(builder);
        messages(builder);
        field.done(MULTIPART_FIELD);
      }
    }
    message.done(MULTIPART_MESSAGE);
  }
}
