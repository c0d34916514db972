/*
 * Static helpers over the HTTP request PSI tree and over raw message-body text. The tree helpers
 * find a file's top-level request blocks, measure the span a run of blocks covers up to whatever
 * follows the last one, walk siblings by element type or past whitespace, and find the doc comment
 * for a request. The text helpers work as a pipeline: collectVariablesRangesInMessageBody yields
 * whole brace ranges, which getVariableNameRange or getDynamicVariableNameRange then narrow to the
 * name inside. The only shared state is the constant method list and the empty block array.
 */
package com.intellij.ws.http.request;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.SmartList;
import com.intellij.ws.http.request.documentation.comments.HttpDocComment;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.http.request.psi.HttpRequestElementTypes;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides API methods for PSI elements of HTTP Request language.
 */
public class HttpRequestPsiUtils {
  /**
   * Built with List.of, so the list handed out by supportedMethods cannot be modified by callers.
   */
  private static final List<String> SUPPORTED_METHODS =
    List.of("GET", "HEAD", "POST", "PUT", "DELETE", "CONNECT", "PATCH", "OPTIONS", "TRACE");

  private HttpRequestPsiUtils() {
  }

  @NotNull
  public static List<String> supportedMethods() {
    return SUPPORTED_METHODS;
  }

  @NotNull
  public static HttpRequestBlock[] getRequestBlocks(@NotNull PsiFile file) {
    // getChildrenOfType returns null when the file has no such children, so it is mapped to the
    // shared empty array and callers can check length without a null test.
    HttpRequestBlock[] httpRequestBlocks = PsiTreeUtil.getChildrenOfType(file, HttpRequestBlock.class);
    return httpRequestBlocks == null ? EMPTY : httpRequestBlocks;
  }

  @Nullable
  public static HttpRequest getFirstRequest(@NotNull PsiFile file) {
    HttpRequestBlock[] requestBlocks = getRequestBlocks(file);
    return requestBlocks.length == 0 ? null : requestBlocks[0].getRequest();
  }

  @NotNull
  public static TextRange getRequestsRange(@NotNull HttpRequestBlock first, @NotNull HttpRequestBlock last) {
    // The range runs from the first block's start to the start of whatever follows the last block,
    // so text between the last block and that element is included; with nothing after it, the last
    // block's own end is used.
    int nextSeparatorStart = getNextSeparatorStartOffset(last);
    final int end = nextSeparatorStart != -1 ? nextSeparatorStart : last.getTextRange().getEndOffset();
    return new TextRange(first.getTextRange().getStartOffset(), end);
  }

  public static int getNextSeparatorStartOffset(@NotNull HttpRequestBlock block) {
    // Strict search skips the block itself, and every later sibling is searched for a separator
    // before the next request block is tried as a fallback; -1 means neither exists.
    PsiElement nextSeparator = getNextSiblingByType(block, HttpRequestElementTypes.REQUEST_SEPARATOR, true);
    if (nextSeparator == null) {
      nextSeparator = getNextSiblingByType(block, HttpRequestElementTypes.REQUEST_BLOCK, true);
    }
    return nextSeparator != null ? nextSeparator.getTextRange().getStartOffset() : -1;
  }

  @Nullable
  public static PsiElement getPrevSiblingByType(@Nullable PsiElement element,
                                                @NotNull IElementType type,
                                                boolean strict) {
    // With strict false the element itself is returned if it matches; a null element yields null
    // either way.
    PsiElement start = element != null && strict ? element.getPrevSibling() : element;
    while (start != null && !isOfType(start, type)) {
      start = start.getPrevSibling();
    }
    return start;
  }

  @Nullable
  public static PsiElement getNextSiblingByType(@Nullable PsiElement element,
                                                @NotNull IElementType type,
                                                boolean strict) {
    PsiElement start = element != null && strict ? element.getNextSibling() : element;
    while (start != null && !isOfType(start, type)) {
      start = start.getNextSibling();
    }
    return start;
  }

  /**
   * Elements with no AST node never match.
   */
  public static boolean isOfType(@NotNull PsiElement element, @NotNull IElementType type) {
    ASTNode node = element.getNode();
    return node != null && node.getElementType() == type;
  }

  public static boolean isOfTypes(@NotNull PsiElement element, @NotNull TokenSet types) {
    ASTNode node = element.getNode();
    return node != null && types.contains(node.getElementType());
  }

  @Nullable
  public static PsiElement getNextSiblingIgnoreWhitespace(@Nullable PsiElement element, boolean strict) {
    // Skips any run of whitespace siblings; with strict false a non-whitespace element is returned
    // unchanged.
    element = strict && element != null ? element.getNextSibling() : element;
    while (element instanceof PsiWhiteSpace) {
      element = element.getNextSibling();
    }
    return element;
  }

  @Nullable
  public static PsiElement getPrevSiblingIgnoreWhitespace(@Nullable PsiElement element) {
    // Always starts from the previous sibling, and steps past at most one whitespace node.
    element = element != null ? element.getPrevSibling() : null;
    if (element instanceof PsiWhiteSpace) {
      element = element.getPrevSibling();
    }
    return element;
  }

  @Nullable
  public static HttpDocComment findDocComment(@NotNull HttpRequest request) {
    PsiElement parent = request.getParent();
    if (parent instanceof HttpRequestBlock) {
      // A doc comment inside the request's own block, before the request, takes priority.
      HttpDocComment inRequestDocComment = PsiTreeUtil.getPrevSiblingOfType(request, HttpDocComment.class);
      if (inRequestDocComment != null) {
        return inRequestDocComment;
      }
      PsiElement psiFile = parent.getParent();
      // findChildOfType searches the file depth-first, so only the file's first request may also
      // claim a doc comment that precedes its block at file level.
      if (psiFile != null && request == PsiTreeUtil.findChildOfType(psiFile, HttpRequest.class)) {
        return PsiTreeUtil.getPrevSiblingOfType(parent, HttpDocComment.class);
      }
    }
    return null;
  }

  @NotNull
  public static List<TextRange> collectVariablesRangesInMessageBody(@NotNull String body) {
    List<TextRange> result = new SmartList<>();
    // Example: in "a {{ x }} b {{}}" the first pass finds open 2 and close 7 and adds [2,9); the
    // next finds open 12 and close 14, but the inside is empty so nothing is added; the loop ends
    // at 16.
    for (int startIndex = 0; startIndex < body.length(); ) {
      int openBracesIndex = body.indexOf("{{", startIndex);
      int closeBracesIndex = body.indexOf("}}", openBracesIndex);
      // A missing opening or closing pair ends the scan, so unclosed braces are never reported.
      if (openBracesIndex < 0 || closeBracesIndex < 0) {
        break;
      }

      final TextRange bracesRange = TextRange.create(openBracesIndex, closeBracesIndex + 2);
      if (!bracesRange.isEmpty() && !StringUtil.isEmptyOrSpaces(body.substring(openBracesIndex + 2, closeBracesIndex))) {
        result.add(bracesRange);
      }
      // Resumes after the closing pair, so ranges never overlap.
      startIndex = closeBracesIndex + 2;
    }
    return result;
  }

  @NotNull
  public static TextRange getVariableNameRange(@NotNull String messageBody, @NotNull TextRange variableRange) {
    // Trims whitespace inside the braces: for [2,9) over "a {{ x }}", forward from 4 gives 5 and
    // backward from 7 gives 6, so the name is [5,6).
    return TextRange.create(StringUtil.skipWhitespaceForward(messageBody, variableRange.getStartOffset() + 2),
                            StringUtil.skipWhitespaceBackward(messageBody, variableRange.getEndOffset() - 2));
  }

  @Nullable
  public static TextRange getDynamicVariableNameRange(@NotNull String messageBody, @NotNull TextRange variableRange) {
    // The sign search is not bounded by the range end; a sign found only in a later variable puts
    // the start past the end, giving EMPTY_RANGE.
    int dynSignIndex = messageBody.indexOf(HttpRequestElementTypes.DYNAMIC_SIGN.toString(), variableRange.getStartOffset());
    if (dynSignIndex < 0) return null;

    int startIndex = StringUtil.skipWhitespaceForward(messageBody, dynSignIndex + HttpRequestElementTypes.DYNAMIC_SIGN.toString().length());
    int endIndex = StringUtil.skipWhitespaceBackward(messageBody, variableRange.getEndOffset() - 2);
    return startIndex <= endIndex ? TextRange.create(startIndex, endIndex) : TextRange.EMPTY_RANGE;
  }

  /**
   * Shared empty result for getRequestBlocks.
   */
  private static final HttpRequestBlock[] EMPTY = new HttpRequestBlock[0];
}
