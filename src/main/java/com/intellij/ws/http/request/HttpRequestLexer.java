/*
 * Tokenizes the whole given range at once in start, storing each token as a type plus a start
 * offset; a token ends where the next one starts, and the last one ends at the range end. The
 * Lexer methods then only walk these lists. tokenize sorts lines with a small state machine and
 * hands request lines, header lines and doc comments to helpers that split them further. parts
 * marks {{variables}} inside any of them. Body lines are gathered into one MESSAGE_TEXT run until
 * a separator, boundary or file line interrupts it.
 */
package com.intellij.ws.http.request;

import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.documentation.comments.HttpDocCommentElementTypes;
import com.intellij.ws.http.request.documentation.comments.HttpDocCommentTags;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.*;

/**
 * Splits an HTTP request file into tokens, a line at a time. Where a line stands decides what it
 * is: comments and the request line come first, header lines follow until a blank line, and the
 * body runs to the next {@code ###} line. A multipart body is cut at the boundary that its
 * Content-Type header names.
 */
public class HttpRequestLexer extends Lexer {
  /**
   * A scheme name followed by "://" at the very start of the target.
   */
  private static final Pattern SCHEME_PATTERN = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://");
  private static final Pattern METHOD_PATTERN = Pattern.compile("^[A-Z]+[ \t]+\\S");
  /**
   * Accepts HTTP/1, HTTP/1.1 or HTTP/2; any other text after the target becomes BAD_CHARACTER.
   */
  private static final Pattern VERSION_PATTERN = Pattern.compile("^HTTP/\\d(\\.\\d)?$");

  /**
   * BETWEEN lies before a request line, HEADERS follows it, BODY follows the blank line, and
   * PART_HEADERS follows a multipart boundary.
   */
  private enum State { BETWEEN, HEADERS, BODY, PART_HEADERS }

  /**
   * Parallel lists: myTypes.get(i) starts at myStarts.get(i).
   */
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private CharSequence myBuffer;
  private int myEnd;
  private int myIndex;
  /**
   * Start of the body text run still open, or -1 when none is open; myTextEnd is the trimmed end
   * of its latest line.
   */
  private int myTextStart = -1;
  private int myTextEnd;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTypes.clear();
    myStarts.clear();
    myIndex = 0;
    tokenize(startOffset);
  }

  @Override
  public int getState() {
    // The initial state passed to start is ignored, and every position reports 0.
    return 0;
  }

  @Override
  public IElementType getTokenType() {
    return myIndex < myTypes.size() ? myTypes.get(myIndex) : null;
  }

  @Override
  public int getTokenStart() {
    // Valid only while getTokenType is non-null; past the last token the list index is out of
    // range.
    return myStarts.get(myIndex);
  }

  @Override
  public int getTokenEnd() {
    return myIndex + 1 < myStarts.size() ? myStarts.get(myIndex + 1) : myEnd;
  }

  @Override
  public void advance() {
    myIndex++;
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  private void tokenize(int pos) {
    State state = State.BETWEEN;
    String boundary = null;
    while (pos < myEnd) {
      // eol is the newline's offset, or myEnd for a last line without one.
      int eol = indexOf('\n', pos, myEnd);
      // start and end bound the line without leading spaces, tabs or CR and without trailing
      // whitespace; in "  GET /a \r\n" they enclose "GET /a".
      int start = skipSpaces(pos, eol);
      int end = trimEnd(start, eol);
      String line = myBuffer.subSequence(start, end).toString();
      boolean blank = start == end;
      boolean comment = line.startsWith("#") || line.startsWith("//");
      // A ### line ends the request in any state, even inside a body. Pending text is flushed
      // first, so it stops before this line, and the boundary is reset. The whole trimmed line,
      // including any title after ###, is one separator token.
      if (line.startsWith("###")) {
        flushText();
        add(TokenType.WHITE_SPACE, pos);
        add(REQUEST_SEPARATOR, start);
        state = State.BETWEEN;
        boundary = null;
      }
      else if (state == State.BETWEEN && !blank) {
        add(TokenType.WHITE_SPACE, pos);
        if (comment) {
          docComment(start, end);
        }
        else {
          requestLine(start, end);
          state = State.HEADERS;
        }
      }
      else if ((state == State.HEADERS || state == State.PART_HEADERS) && !blank) {
        add(TokenType.WHITE_SPACE, pos);
        if (comment && state == State.HEADERS) {
          add(LINE_COMMENT, start);
        }
        else {
          String found = header(start, end);
          if (found != null) boundary = found;
        }
      }
      else if (state == State.HEADERS || state == State.PART_HEADERS) {
        state = State.BODY;
      }
      else if (state == State.BODY && !blank) {
        // With boundary b, "--b" opens the part headers and "--b--" returns to the body; other
        // lines starting with -- are plain text.
        if (boundary != null && (line.equals("--" + boundary) || line.equals("--" + boundary + "--"))) {
          flushText();
          add(TokenType.WHITE_SPACE, pos);
          add(MESSAGE_BOUNDARY, start);
          state = line.endsWith(boundary) ? State.PART_HEADERS : State.BODY;
        }
        else if (line.startsWith("<>") || line.startsWith("< ") || line.equals("<")) {
          flushText();
          add(TokenType.WHITE_SPACE, pos);
          boolean difference = line.startsWith("<>");
          add(difference ? DIFFERENCE_FILE_SIGN : INPUT_FILE_SIGN, start);
          int path = skipSpaces(start + (difference ? 2 : 1), end);
          add(TokenType.WHITE_SPACE, start + (difference ? 2 : 1));
          add(FILE_PATH_PART, path);
        }
        else {
          // The run starts at its first line's start, indentation included, and grows to each
          // later line's trimmed end. Nothing is added while it is open, so blank lines between
          // text lines stay inside it.
          if (myTextStart < 0) myTextStart = pos;
          myTextEnd = end;
        }
      }
      // With no run open, the rest of the line and its newline become whitespace; during a run
      // this is skipped so the run covers them.
      if (myTextStart < 0) {
        add(TokenType.WHITE_SPACE, end);
      }
      pos = eol < myEnd ? eol + 1 : myEnd;
    }
    // The final whitespace, starting at myEnd, is empty and only ends the previous token at the
    // range end.
    flushText();
    add(TokenType.WHITE_SPACE, myEnd);
    // Empty tokens and the sentinel added last are dropped, and neighbouring whitespace is merged.
    List<IElementType> types = new ArrayList<>(myTypes);
    List<Integer> starts = new ArrayList<>(myStarts);
    myTypes.clear();
    myStarts.clear();
    for (int i = 0; i < types.size(); i++) {
      int tokenEnd = i + 1 < starts.size() ? starts.get(i + 1) : myEnd;
      // A token whose next token starts at the same offset is empty, such as a helper's closing
      // whitespace just before the next token.
      if (tokenEnd <= starts.get(i)) continue;
      // A whitespace token right after a kept whitespace token is skipped, so the earlier one
      // stretches over both.
      if (!myTypes.isEmpty() && types.get(i) == TokenType.WHITE_SPACE && myTypes.get(myTypes.size() - 1) == TokenType.WHITE_SPACE) continue;
      myTypes.add(types.get(i));
      myStarts.add(starts.get(i));
    }
  }

  /**
   * Marks the start of a token; it ends where the next one starts.
   */
  private void add(@NotNull IElementType type, int start) {
    myTypes.add(type);
    myStarts.add(start);
  }

  private void flushText() {
    // Closes the open run: text from its start, then whitespace from its trimmed end to the next
    // token.
    if (myTextStart >= 0) {
      add(MESSAGE_TEXT, myTextStart);
      add(TokenType.WHITE_SPACE, myTextEnd);
      myTextStart = -1;
    }
  }

  private void docComment(int start, int end) {
    // The whole comment line is COMMENT_TEXT, broken only around @tags.
    add(HttpDocCommentElementTypes.COMMENT_TEXT, start);
    int i = start;
    while (i < end) {
      char c = myBuffer.charAt(i);
      // An @ starts a tag after whitespace or as the line's second character, as in #@a; in //@a
      // it is the third character and stays text.
      if (c == '@' && (i == start || Character.isWhitespace(myBuffer.charAt(i - 1)) || i == start + 1)) {
        int tagEnd = i + 1;
        while (tagEnd < end && (Character.isLetterOrDigit(myBuffer.charAt(tagEnd)) || myBuffer.charAt(tagEnd) == '-' || myBuffer.charAt(tagEnd) == '_')) tagEnd++;
        // The looked-up name includes the @ and runs over letters, digits, - and _: "# @my_tag x"
        // looks up "@my_tag".
        boolean known = HttpDocCommentTags.findTag(myBuffer.subSequence(i, tagEnd).toString()) != null;
        add(known ? HttpDocCommentElementTypes.TAG_NAME : HttpDocCommentElementTypes.UNKNOWN, i);
        // Comment text resumes right after the tag name.
        add(HttpDocCommentElementTypes.COMMENT_TEXT, tagEnd);
        i = tagEnd;
      }
      else {
        i++;
      }
    }
  }

  private void requestLine(int start, int end) {
    int pos = start;
    if (METHOD_PATTERN.matcher(myBuffer.subSequence(start, end)).find()) {
      // The pattern guarantees upper-case letters and then a space, so this scan stops inside the
      // line.
      int methodEnd = start;
      while (Character.isUpperCase(myBuffer.charAt(methodEnd))) methodEnd++;
      add(REQUEST_METHOD, start);
      add(TokenType.WHITE_SPACE, methodEnd);
      pos = skipSpaces(methodEnd, end);
    }
    int targetEnd = pos;
    int depth = 0;
    // The target ends at the first whitespace outside {{ }}, so in "GET {{ base }}/u HTTP/1.1" the
    // target is "{{ base }}/u".
    while (targetEnd < end && (depth > 0 || !Character.isWhitespace(myBuffer.charAt(targetEnd)))) {
      if (startsWith(targetEnd, "{{")) depth++;
      if (startsWith(targetEnd, "}}") && depth > 0) depth--;
      targetEnd++;
    }
    target(pos, targetEnd);
    pos = skipSpaces(targetEnd, end);
    add(TokenType.WHITE_SPACE, targetEnd);
    // Whatever follows the target is one token: the version if it is nothing else, otherwise
    // BAD_CHARACTER, as for "HTTP/1.1 x".
    if (pos < end) {
      boolean version = VERSION_PATTERN.matcher(myBuffer.subSequence(pos, end)).matches();
      add(version ? HTTP_VERSION : TokenType.BAD_CHARACTER, pos);
    }
  }

  private void target(int start, int end) {
    int pos = start;
    Matcher scheme = SCHEME_PATTERN.matcher(myBuffer.subSequence(start, end));
    if (scheme.find()) {
      add(SCHEME_NAME, start);
      add(SCHEME_SEPARATOR, start + scheme.end() - 3);
      pos = start + scheme.end();
    }
    // The host runs up to the first :, /, ? or # outside variables. It is empty for a target that
    // starts with "/", and its empty tokens are dropped later.
    int hostEnd = find(pos, end, ":/?#");
    parts(pos, hostEnd, HOST_VALUE);
    pos = hostEnd;
    if (pos < end && myBuffer.charAt(pos) == ':') {
      add(COLON, pos);
      int portEnd = find(pos + 1, end, "/?#");
      parts(pos + 1, portEnd, PORT_SEGMENT);
      pos = portEnd;
    }
    // Each / starts a segment up to the next /, ? or #; "//" gives an empty segment.
    while (pos < end && myBuffer.charAt(pos) == '/') {
      add(SLASH, pos);
      int segmentEnd = find(pos + 1, end, "/?#");
      parts(pos + 1, segmentEnd, SEGMENT);
      pos = segmentEnd;
    }
    if (pos < end && myBuffer.charAt(pos) == '?') {
      add(QUESTION, pos);
      pos++;
      while (pos < end && myBuffer.charAt(pos) != '#') {
        // Parameters are split at & and their first =; "?a=1&b" gives key a, =, value 1, &, then
        // key b with no value.
        int parameterEnd = find(pos, end, "&#");
        int equals = find(pos, parameterEnd, "=");
        parts(pos, equals, QUERY_PARAMETER_KEY);
        if (equals < parameterEnd) {
          add(EQUALS, equals);
          parts(equals + 1, parameterEnd, QUERY_PARAMETER_VALUE);
        }
        pos = parameterEnd;
        if (pos < end && myBuffer.charAt(pos) == '&') add(AMPERSAND, pos++);
      }
    }
    // Everything from # on is one FRAGMENT token.
    if (pos < end) add(FRAGMENT, pos);
  }

  /**
   * Returns the status of a header line: the boundary its value names, when it is a multipart
   * Content-Type, else null.
   */
  private String header(int start, int end) {
    // Without a colon the whole line is the field name and no boundary is looked for.
    int colon = indexOf(':', start, end);
    add(FIELD_NAME, start);
    if (colon == end) return null;
    add(TokenType.WHITE_SPACE, trimEnd(start, colon));
    add(COLON, colon);
    int valueStart = skipSpaces(colon + 1, end);
    add(TokenType.WHITE_SPACE, colon + 1);
    parts(valueStart, end, FIELD_VALUE);
    String name = myBuffer.subSequence(start, trimEnd(start, colon)).toString();
    String value = myBuffer.subSequence(valueStart, end).toString();
    // "boundary=" is searched for case-sensitively, while the content type is compared ignoring
    // case.
    int boundary = value.indexOf("boundary=");
    if (name.equalsIgnoreCase("Content-Type") && value.toLowerCase().startsWith("multipart/") && boundary >= 0) {
      // The value ends at the next ; and outer quotes are removed: multipart/form-data;
      // boundary="abc"; x=y gives abc.
      String result = value.substring(boundary + "boundary=".length()).split(";")[0].trim();
      return result.length() > 1 && result.startsWith("\"") && result.endsWith("\"") ? result.substring(1, result.length() - 1) : result;
    }
    return null;
  }

  /**
   * Text of the given type with {{variables}} in it.
   */
  private void parts(int start, int end, @NotNull IElementType type) {
    int pos = start;
    while (pos < end) {
      // Both indexOf helpers return end when nothing is found, so open == end means no more
      // variables.
      int open = indexOf("{{", pos, end);
      if (open > pos) add(type, pos);
      if (open == end) break;
      add(LBRACES, open);
      // An unclosed "{{" runs to end, gets no RBRACES, and stops the loop.
      int close = indexOf("}}", open + 2, end);
      int i = open + 2;
      while (i < close) {
        char c = myBuffer.charAt(i);
        if (Character.isWhitespace(c)) {
          add(TokenType.WHITE_SPACE, i);
          i = skipWhitespace(i, close);
        }
        else if (c == '$' && i == skipWhitespace(open + 2, close)) {
          add(DYNAMIC_SIGN, i++);
        }
        else {
          // An identifier runs to the next whitespace or the closing braces.
          add(IDENTIFIER, i);
          while (i < close && !Character.isWhitespace(myBuffer.charAt(i))) i++;
        }
      }
      if (close < end) add(RBRACES, close);
      pos = Math.min(close + 2, end);
    }
    // Ends the last part exactly at end; if the next token starts there, this whitespace is empty
    // and is dropped.
    add(TokenType.WHITE_SPACE, end);
  }

  /**
   * Returns the first stop character outside {{ }}, else end: on "{{a/b}}/c" with "/", it returns
   * the second slash.
   */
  private int find(int start, int end, @NotNull String stops) {
    int depth = 0;
    for (int i = start; i < end; i++) {
      if (startsWith(i, "{{")) depth++;
      else if (startsWith(i, "}}") && depth > 0) depth--;
      else if (depth == 0 && stops.indexOf(myBuffer.charAt(i)) >= 0) return i;
    }
    return end;
  }

  private boolean startsWith(int offset, @NotNull String prefix) {
    return offset + prefix.length() <= myBuffer.length() && myBuffer.subSequence(offset, offset + prefix.length()).toString().equals(prefix);
  }

  private int indexOf(char c, int start, int end) {
    for (int i = start; i < end; i++) {
      if (myBuffer.charAt(i) == c) return i;
    }
    return end;
  }

  private int indexOf(@NotNull String s, int start, int end) {
    for (int i = start; i + s.length() <= end; i++) {
      if (startsWith(i, s)) return i;
    }
    return end;
  }

  /**
   * Skips only spaces, tabs and CR, never a newline, so it stays within one line.
   */
  private int skipSpaces(int start, int end) {
    while (start < end && (myBuffer.charAt(start) == ' ' || myBuffer.charAt(start) == '\t' || myBuffer.charAt(start) == '\r')) start++;
    return start;
  }

  private int skipWhitespace(int start, int end) {
    while (start < end && Character.isWhitespace(myBuffer.charAt(start))) start++;
    return start;
  }

  private int trimEnd(int start, int end) {
    while (end > start && Character.isWhitespace(myBuffer.charAt(end - 1))) end--;
    return end;
  }
}
