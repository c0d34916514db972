/*
 * Offers code completion inside HTTP request files and decides how much existing text an accepted
 * suggestion overwrites. The constructor maps PSI patterns to providers: header names and values,
 * hosts, methods and schemes, variables, message bodies, resource paths and doc-comment tags.
 * beforeCompletion runs before any provider and moves the replacement offset past the rest of the
 * token under the caret. The nested providers share two static helpers: isRequestStart, which
 * tests whether the caret token opens a request, and updatePrefixMatcherByElement, which widens
 * the typed prefix to a whole PSI element. Three providers share the host pattern, and each
 * applies its own further test before adding anything.
 */
package com.intellij.ws.http.request.completion;

import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.documentation.comments.HttpDocComment;
import com.intellij.ws.http.request.documentation.comments.HttpDocCommentTagDescriptor;
import com.intellij.ws.http.request.documentation.comments.HttpDocCommentTags;
import com.intellij.ws.http.request.documentation.comments.psi.HttpDocCommentTag;
import com.intellij.ws.http.request.psi.HttpDynamicVariable;
import com.intellij.ws.http.request.psi.HttpHeaderField;
import com.intellij.ws.http.request.psi.HttpHeaderFieldName;
import com.intellij.ws.http.request.psi.HttpHeaderFieldValue;
import com.intellij.ws.http.request.psi.HttpHost;
import com.intellij.ws.http.request.psi.HttpMethod;
import com.intellij.ws.http.request.psi.HttpPathAbsolute;
import com.intellij.ws.http.request.psi.HttpPort;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.http.request.psi.HttpRequestTarget;
import com.intellij.ws.http.request.psi.HttpScheme;
import com.intellij.ws.http.request.psi.HttpVariable;
import com.intellij.ws.rest.client.RestClientDataProvider;
import com.intellij.ws.rest.client.header.HttpHeaderDocumentation;
import com.intellij.ws.rest.client.header.HttpHeadersDictionary;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.patterns.PlatformPatterns.psiElement;
import static com.intellij.patterns.StandardPatterns.or;
import static com.intellij.util.containers.ContainerUtil.newArrayList;
import static com.intellij.ws.http.request.HttpRequestPsiUtils.getNextSiblingIgnoreWhitespace;
import static com.intellij.ws.http.request.HttpRequestPsiUtils.getPrevSiblingIgnoreWhitespace;
import static com.intellij.ws.http.request.HttpRequestPsiUtils.isOfType;
import static com.intellij.ws.http.request.HttpRequestPsiUtils.isOfTypes;
import static com.intellij.ws.http.request.completion.HttpSuffixInsertHandler.HEADER_OPTION;
import static com.intellij.ws.http.request.completion.HttpSuffixInsertHandler.SCHEME;
import static com.intellij.ws.http.request.documentation.comments.HttpDocCommentElementTypes.COMMENT_TEXT;
import static com.intellij.ws.http.request.documentation.comments.HttpDocCommentElementTypes.UNKNOWN;
import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.DYNAMIC_SIGN;
import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.FIELD_VALUE;
import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.HOST;
import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.HOST_VALUE;
import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.IDENTIFIER;
import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.LBRACES;
import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.MESSAGE_TEXT;
import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.REQUEST_SEPARATOR;
import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.SCHEME_SEPARATOR;
import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.SEGMENT;

public class HttpRequestCompletionContributor extends CompletionContributor {
  public HttpRequestCompletionContributor() {
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().withParent(HttpHeaderFieldName.class), new HttpHeaderFieldNamesProvider());
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().withParent(HttpHeaderFieldValue.class), new HttpHeaderFieldValuesProvider());
    // The host, method and scheme providers all fire on a host value token. Only the host provider
    // adds items unconditionally. The method and scheme providers first check where the token sits
    // in the request.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(HOST_VALUE).withParent(HttpHost.class), new HttpHostProvider());
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(HOST_VALUE).withParent(HttpHost.class), new HttpMethodsProvider());
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(HOST_VALUE).withParent(HttpHost.class), new HttpSchemeProvider());
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(IDENTIFIER).withParent(HttpDynamicVariable.class),
           HttpVariableCompletionProvider.getProvider(HttpVariableCompletionProvider.ProviderType.DYNAMIC_VARIABLE)
    );
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(IDENTIFIER).withParent(HttpVariable.class),
           HttpVariableCompletionProvider.getProvider(HttpVariableCompletionProvider.ProviderType.ENVIRONMENT_VARIABLE)
    );
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(MESSAGE_TEXT), new HttpVariableInMessageBodyCompletionProvider());
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(SEGMENT).withParent(HttpPathAbsolute.class),
           new HttpResourcePathProvider()
    );

    // A doc comment can be completed in two places: an unrecognised token inside a tag, or plain
    // comment text. Both cases go to the same provider through the or() pattern below.
    PsiElementPattern.Capture<PsiElement> inTag =
      psiElement(UNKNOWN).withParent(HttpDocCommentTag.class);
    PsiElementPattern.Capture<PsiElement> inComment =
      psiElement(COMMENT_TEXT).withParent(HttpDocComment.class);

    extend(CompletionType.BASIC, or(inComment, inTag), new HttpDocCommentsCompletionProvider());
  }

  @Override
  public void beforeCompletion(@NotNull CompletionInitializationContext context) {
    super.beforeCompletion(context);
    // This is the token at the caret's start offset. Its parent picks which replacement rule below
    // applies.
    PsiElement psiElement = context.getFile().findElementAt(context.getStartOffset());
    // A header value may list items separated by commas. Replacement stops at the first comma
    // after the caret, or at the end of the value if there is none. For example, for the value
    // "gzip, deflate" at offset 100 with the caret at 102, indexOf(",", 2) is 4, so the offset
    // becomes 104 and ", deflate" is kept. The return stops the later rules from overriding this.
    if (psiElement != null && isOfType(psiElement, FIELD_VALUE)) {
      int startOffset = psiElement.getTextRange().getStartOffset();
      int separator = psiElement.getText().indexOf(",", context.getStartOffset() - startOffset);
      context.setReplacementOffset(
        separator < 0 ? psiElement.getTextRange().getEndOffset() : startOffset + separator
      );
      return;
    }

    // The checks below are not exclusive, and each setReplacementOffset call overwrites the
    // previous one. A scheme token can therefore still have its offset replaced by the else branch
    // at the end.
    PsiElement parent = psiElement != null ? psiElement.getParent() : null;
    if (parent instanceof HttpScheme) {
      context.setReplacementOffset(getSchemeReplacementOffset(parent));
    }
    if (parent instanceof HttpHeaderFieldName || parent instanceof HttpHost) {
      context.setReplacementOffset(parent.getTextRange().getEndOffset());
    }
    // Inside a request target nothing after the caret is replaced. The exception is a caret
    // directly after a scheme, where the scheme's full extent is used.
    if (parent instanceof HttpRequestTarget) {
      context.setReplacementOffset(context.getStartOffset());
      if (context.getStartOffset() > 0) {
        PsiElement previousElement = context.getFile().findElementAt(context.getStartOffset() - 1);
        PsiElement previousElementParent = previousElement != null ? previousElement.getParent() : null;
        if (previousElementParent instanceof HttpScheme) {
          context.setReplacementOffset(getSchemeReplacementOffset(previousElementParent));
        }
      }
    }
    else {
      PsiElement toReplace = getReplacedIdentifier(context, psiElement, parent);
      if (toReplace != null) {
        context.setReplacementOffset(toReplace.getTextRange().getEndOffset());
      }
    }
  }

  private static int getSchemeReplacementOffset(@NotNull PsiElement scheme) {
    PsiElement possibleSeparator = scheme.getNextSibling();
    if (possibleSeparator != null && isOfType(possibleSeparator, SCHEME_SEPARATOR)) {
      PsiElement possibleHost = possibleSeparator.getNextSibling();
      if (possibleHost != null && isOfType(possibleHost, HOST)) {
        return possibleHost.getTextRange().getEndOffset();
      }
      return possibleSeparator.getTextRange().getEndOffset();
    }
    return scheme.getTextRange().getEndOffset();
  }

  /**
   * Picks the element whose end becomes the replacement offset. The rules are tried in order: a
   * variable's name identifier, a dynamic variable's name identifier, the caret token itself if it
   * is an identifier or dynamic sign, and finally the token just before the caret. Null means the
   * default offset is kept.
   */
  @Nullable
  private static PsiElement getReplacedIdentifier(@NotNull CompletionInitializationContext context,
                                                  @Nullable PsiElement element, @Nullable PsiElement parent) {
    if (parent instanceof HttpVariable) {
      PsiElement toReplace = ((HttpVariable)parent).getNameIdentifier();
      // A variable with no name identifier falls back to its first child.
      return toReplace != null ? toReplace : parent.getFirstChild();
    }
    if (parent instanceof HttpDynamicVariable) {
      PsiElement toReplace = ((HttpDynamicVariable)parent).getNameIdentifier();
      // A dynamic variable with no name identifier falls back to the child after its first one.
      return toReplace != null ? toReplace : parent.getFirstChild().getNextSibling();
    }
    if (element != null && isOfTypes(element, TokenSet.create(IDENTIFIER, DYNAMIC_SIGN))) {
      return element;
    }
    // When the caret sits right after an identifier, findElementAt(start) returns the next token.
    // Looking one character back recovers the identifier, an opening brace, a dynamic sign or an
    // unknown token.
    if (context.getStartOffset() > 0) {
      PsiElement prevElement = context.getFile().findElementAt(context.getStartOffset() - 1);
      if (prevElement != null && isOfTypes(prevElement, IDENTIFIER_PREDECESSOR)) {
        return prevElement;
      }
    }
    return null;
  }

  /**
   * Tokens that, when found just before the caret, mark the element whose end becomes the
   * replacement offset.
   */
  private static final TokenSet IDENTIFIER_PREDECESSOR = TokenSet.create(IDENTIFIER, LBRACES, DYNAMIC_SIGN, UNKNOWN);

  /**
   * True only when the completion position starts at the same offset as its enclosing request,
   * that is, when it is the first token of the request. Methods are offered only there, and
   * schemes are offered there too.
   */
  private static boolean isRequestStart(@NotNull CompletionParameters parameters) {
    HttpRequest request = PsiTreeUtil.getParentOfType(parameters.getPosition(), HttpRequest.class);
    return request != null && request.getTextRange().getStartOffset() == parameters.getPosition().getTextRange().getStartOffset();
  }

  @NotNull
  private static CompletionResultSet updatePrefixMatcherByElement(@NotNull CompletionParameters parameters,
                                                                  @NotNull CompletionResultSet result,
                                                                  @NotNull PsiElement element) {
    // The prefix runs from the element's start to the caret and is read from the original file's
    // text. Completion works on a copy of the file, but offsets up to the caret are the same in
    // both. If the element does not start before the caret, the result set is returned unchanged.
    int startOffset = element.getTextRange().getStartOffset();
    int endOffset = parameters.getOffset();
    if (startOffset < endOffset) {
      result = result.withPrefixMatcher(parameters.getOriginalFile().getText().substring(startOffset, endOffset));
    }
    return result;
  }

  private static class HttpMethodsProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      // Method names are offered only as the first word of a request. Accepting one inserts a
      // trailing space.
      if (isRequestStart(parameters)) {
        for (String method : HTTP_METHODS) {
          result.addElement(
            LookupElementBuilder.create(method).withBoldness(true).
              withInsertHandler(AddSpaceInsertHandler.INSTANCE)
          );
        }
      }
    }
  }

  private static class HttpHeaderFieldNamesProvider extends CompletionProvider<CompletionParameters> {
    protected void addCompletions(@NotNull CompletionParameters completionParameters,
                                  @NotNull ProcessingContext processingContext,
                                  @NotNull CompletionResultSet completionResultSet) {
      // Each entry's lookup object is the header documentation and its lookup string is the header
      // name. Deprecated headers are shown struck out. The FIELD_SEPARATOR handler runs on insert.
      for (HttpHeaderDocumentation header : HttpHeadersDictionary.getHeaders().values()) {
        completionResultSet.addElement(
          LookupElementBuilder.create(header, header.getName()).
            withStrikeoutness(header.isDeprecated()).
            withInsertHandler(HttpSuffixInsertHandler.FIELD_SEPARATOR)
        );
      }
    }
  }

  private static class HttpHeaderFieldValuesProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      // The header name comes from the enclosing header field. With no field or an empty name, no
      // values are offered.
      HttpHeaderField header = PsiTreeUtil.getParentOfType(parameters.getPosition(), HttpHeaderField.class);
      String headerName = header != null ? header.getName() : null;
      if (isNotEmpty(headerName)) {
        for (String value : HttpHeadersDictionary.getHeaderValues(header.getProject(), headerName)) {
          result.addElement(LookupElementBuilder.create(value));
        }
        // Option names get the HEADER_OPTION insert handler, while plain values are inserted as
        // is.
        for (String option : HttpHeadersDictionary.getHeaderOptionNames(headerName)) {
          result.addElement(LookupElementBuilder.create(option).withInsertHandler(HEADER_OPTION));
        }
      }
    }
  }

  /**
   * The two schemes offered by HttpSchemeProvider, in this order.
   */
  private static final List<String> HTTP_SCHEMES = newArrayList("http", "https");
  /**
   * Method names offered by HttpMethodsProvider, taken once when the class loads.
   */
  private static final List<String> HTTP_METHODS = HttpRequestPsiUtils.supportedMethods();

  private static class HttpSchemeProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      // A scheme is allowed at the request start. It is also allowed at the start of a request
      // target whose previous non-whitespace sibling is a method, as in "GET ht".
      boolean isSchemeAllowed = isRequestStart(parameters);
      if (!isSchemeAllowed) {
        PsiElement element = parameters.getPosition();
        HttpRequestTarget target = PsiTreeUtil.getParentOfType(element, HttpRequestTarget.class);
        if (target != null && target.getTextRange().getStartOffset() == element.getTextRange().getStartOffset()) {
          PsiElement prevSibling = getPrevSiblingIgnoreWhitespace(target);
          isSchemeAllowed = prevSibling instanceof HttpMethod;
        }
      }
      if (isSchemeAllowed) {
        for (String scheme : HTTP_SCHEMES) {
          // The inserted text is the bare scheme, and the SCHEME handler adds the rest. The
          // presentable text appends the handler's string form to the scheme.
          result.addElement(LookupElementBuilder.create(scheme)
                              .withInsertHandler(SCHEME).
                              withPresentableText(scheme + SCHEME));
        }
      }
    }
  }

  private static class HttpHostProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      // "localhost" is always offered, even if the index also returns it.
      result.addElement(LookupElementBuilder.create("localhost"));

      for (String host : getHostsFromIndex(parameters.getOriginalFile().getProject())) {
        String hostWithScheme = getHostWithScheme(parameters.getOriginalPosition());
        if (hostWithScheme == null || !hostWithScheme.equals(host)) {
          result.addElement(LookupElementBuilder.create(host));
        }
      }
    }

    @Nullable
    private static String getHostWithScheme(@Nullable PsiElement element) {
      PsiElement parent = element != null ? element.getParent() : null;
      PsiElement superParent = parent != null ? parent.getParent() : null;
      // The position's parent is the host, so its grandparent must be the request target for
      // scheme, host and port to be read.
      if (superParent instanceof HttpRequestTarget) {
        HttpRequestTarget requestTarget = (HttpRequestTarget)superParent;
        HttpScheme scheme = requestTarget.getScheme();
        HttpHost host = requestTarget.getHost();
        HttpPort port = requestTarget.getPort();
        // With neither a scheme nor a host there is nothing to compare, so null is returned and
        // every indexed host is offered.
        if (host == null && scheme == null) return null;
        return (scheme != null ? scheme.getText() + "://" : "") +
               (host != null ? host.getText() : "") + (port != null ? ":" + port.getText() : "");
      }
      return null;
    }

    @NotNull
    private static Collection<String> getHostsFromIndex(@NotNull Project project) {
      return HttpRequestHostIndex.getHostsFromIndex(project);
    }
  }

  private static class HttpResourcePathProvider
    extends CompletionProvider<CompletionParameters> {
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      // With no registered RestClientDataProvider extensions there are no paths to offer, so the
      // method returns early.
      RestClientDataProvider[] dataProviders = RestClientDataProvider.EP_NAME.getExtensions();
      if (dataProviders.length == 0) {
        return;
      }

      PsiElement position = parameters.getPosition();
      PsiElement parent = position.getParent();
      if (!(parent instanceof HttpPathAbsolute)) {
        return;
      }
      // The prefix covers the whole absolute path up to the caret, not just the current segment.
      // Typing "/api/us" therefore matches full paths beginning with it.
      result = updatePrefixMatcherByElement(parameters, result, parent);

      Project project = position.getProject();
      // Paths from all providers are added one after another, with no merging of duplicates.
      for (RestClientDataProvider provider : dataProviders) {
        String[] paths = provider.getAllPaths(project);
        for (String path : paths) {
          result.addElement(LookupElementBuilder.create(path));
        }
      }
    }
  }

  private static class HttpDocCommentsCompletionProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      PsiElement position = parameters.getPosition();
      HttpDocComment comment = getParentComment(position);
      // Tag names are offered only when the comment is attached to a request.
      if (comment != null && hasCorrespondingRequest(comment)) {
        // Inside a tag's unknown token, the prefix starts at that token. In plain comment text the
        // default prefix is kept.
        if (isOfType(position, UNKNOWN)) {
          result = updatePrefixMatcherByElement(parameters, result, position);
        }
        // Each tag descriptor is the lookup object, with its text as the lookup string.
        for (HttpDocCommentTagDescriptor tag : HttpDocCommentTags.TAGS) {
          result.addElement(LookupElementBuilder.create(tag, tag.getText()));
        }
      }
    }

    @Nullable
    private static HttpDocComment getParentComment(@NotNull PsiElement element) {
      // The position can be a direct child of the comment or a child of a tag inside it. This is
      // why the grandparent is checked when the parent is not the comment.
      PsiElement parent = element.getParent();
      if (!(parent instanceof HttpDocComment)) {
        parent = parent.getParent();
      }

      return parent instanceof HttpDocComment ? (HttpDocComment)parent : null;
    }

    /**
     * A comment belongs to a request if the next non-whitespace sibling is a request, or a request
     * block that starts with one. Otherwise it counts when nothing precedes it, or when it follows
     * a request separator, possibly as the last child of the previous block.
     */
    private static boolean hasCorrespondingRequest(@NotNull HttpDocComment comment) {
      PsiElement next = getNextSiblingIgnoreWhitespace(comment, true);
      if (next instanceof HttpRequestBlock) {
        next = next.getFirstChild();
      }
      if (next instanceof HttpRequest) {
        return true;
      }

      PsiElement prev = getPrevSiblingIgnoreWhitespace(comment);
      if (prev instanceof HttpRequestBlock) {
        prev = prev.getLastChild();
      }
      // A null previous sibling means the comment is first in its parent, so it is accepted.
      return prev == null || isOfType(prev, REQUEST_SEPARATOR);
    }
  }
}
