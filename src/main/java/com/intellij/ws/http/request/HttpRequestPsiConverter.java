/*
 * Converts between the text form of an HTTP request file and RestClientRequest objects, in both
 * directions. toPsiHttpRequest writes a request as text in this order: tags from its config, the
 * method and URL with the query, an Authorization header from username/password credentials, the
 * headers, at most one kind of body, an optional response-file line, and a closing separator.
 * toRestClientRequest walks a parsed request element the other way. It substitutes variables
 * through the substitutor, passes headers to a preprocessor chosen by name, resolves input files,
 * and reads the config flags back from the doc comment. Problems with URLs, query keys, file paths
 * and file I/O are raised as HttpRequestValidationException.
 */
package com.intellij.ws.http.request;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceUtil;
import com.intellij.util.LineSeparator;
import com.intellij.util.PathUtil;
import com.intellij.ws.http.request.documentation.comments.HttpDocComment;
import com.intellij.ws.http.request.documentation.comments.psi.HttpDocNoCookieJarTag;
import com.intellij.ws.http.request.documentation.comments.psi.HttpDocNoLogResponseTag;
import com.intellij.ws.http.request.documentation.comments.psi.HttpDocNoRedirectTag;
import com.intellij.ws.http.request.documentation.comments.psi.HttpDocUseOsCredentialsTag;
import com.intellij.ws.http.request.psi.HttpFilePath;
import com.intellij.ws.http.request.psi.HttpHeaderField;
import com.intellij.ws.http.request.psi.HttpHeaderFieldValue;
import com.intellij.ws.http.request.psi.HttpInputFile;
import com.intellij.ws.http.request.psi.HttpMessageBody;
import com.intellij.ws.http.request.psi.HttpMultipartField;
import com.intellij.ws.http.request.psi.HttpMultipartMessage;
import com.intellij.ws.http.request.psi.HttpQuery;
import com.intellij.ws.http.request.psi.HttpQueryParameter;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBody;
import com.intellij.ws.http.request.psi.HttpRequestMessage;
import com.intellij.ws.http.request.psi.HttpRequestMessagesGroup;
import com.intellij.ws.http.request.psi.HttpRequestTarget;
import com.intellij.ws.http.request.run.HttpRequestValidationException;
import com.intellij.ws.rest.client.HttpRequestConfig;
import com.intellij.ws.rest.client.RestClientBundle;
import com.intellij.ws.rest.client.RestClientFormBodyPart;
import com.intellij.ws.rest.client.RestClientRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import one.util.streamex.StreamEx;

import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class converts
 * {@link HttpRequest} to {@link RestClientRequest} and reversely
 */
public class HttpRequestPsiConverter {
  /**
   * Prefix for temp files that hold multipart text fields or content copied out of a jar.
   */
  private static final String DEFAULT_TMP_INPUT_FILE_NAME = "http_request_input_file";
  /**
   * Prefix of a body line that names a file to send; each path in filesToSend gets one.
   */
  private static final String INPUT_SIGN = "< ";
  /**
   * Marker written after every serialized request, surrounded by blank lines.
   */
  private static final String REQUEST_SEPARATOR = "###";

  /**
   * Exposes the same marker that toPsiHttpRequest appends after each request.
   */
  @NotNull
  public static String getSeparator() {
    return REQUEST_SEPARATOR;
  }

  /**
   * Creates a string Psi representation for the Http Request
   * {@link #toPsiHttpRequest(RestClientRequest, String)}
   */
  @NotNull
  public static String toPsiHttpRequest(@NotNull RestClientRequest request) {
    // Passing null means no "<>" response-file line is written.
    return toPsiHttpRequest(request, null);
  }

  /**
   * Creates a string Psi representation for the Http Request
   * {@link #toPsiHttpRequest(RestClientRequest)}
   *
   * @param responseFileName response file name as Psi representation
   */
  @NotNull
  public static String toPsiHttpRequest(@NotNull RestClientRequest request, @Nullable String responseFileName) {
    StringBuilder result = new StringBuilder();
    // Config tags go first, so they end up as comment lines above the request line.
    appendDocComment(result, request.config);
    // Written as the reverse of toRestClientRequest, which calls setEmptyCredentials when this tag
    // is present.
    if (request.isEmptyCredentials()) {
      result.append("# ").append("@use-os-credentials").append("\n");
    }
    // A null method becomes an empty string, so the request line then starts with the space before
    // the URL.
    result.append(StringUtil.notNullize(request.httpMethod));
    result.append(" ");
    result.append(request.getURL());
    // Parameters are written only when enabled and non-empty, as raw key=value pairs joined by
    // '&'; for example a=1 and b=2 give "?a=1&b=2".
    if (request.parametersEnabled && !request.parameters.isEmpty()) {
      result.append("?");
      result.append(StringUtil.join(request.parameters, (RestClientRequest.KeyValuePair pair) -> pair.getKey() + "=" + pair.getValue(), "&"));
    }

    // add authentication if exists
    if (request.authData != null) {
      // A header is produced only for a non-empty scheme with username/password credentials; any
      // other credential type is left out of the text.
      String scheme = request.authData.getScope().getScheme();
      Credentials credentials = request.authData.getAuthCredentials();
      if (StringUtil.isNotEmpty(scheme) && credentials instanceof UsernamePasswordCredentials) {
        result.append("\n");
        result.append("Authorization").append(": ");
        // The scheme is normalized to one capital letter, so "BASIC" becomes "Basic"; the username
        // and password follow, separated by a space.
        result.append(StringUtil.capitalize(StringUtil.toLowerCase(scheme))).append(" ");
        UsernamePasswordCredentials userCredentials = (UsernamePasswordCredentials)credentials;
        result.append(userCredentials.getUserName()).append(" ").append(userCredentials.getPassword());
      }
    }

    // Each header becomes its own "Name: value" line directly under the request line.
    if (!request.headers.isEmpty()) {
      result.append("\n");
      result.append(StringUtil.join(request.headers, (RestClientRequest.KeyValuePair pair) -> pair.getKey() + ": " + pair.getValue(), "\n"));
    }

    // Only one body kind is written, checked in this order: multipart parts, then input files,
    // then text.
    if (request.isFileUpload && !request.formBodyPart.isEmpty()) {
      result.append("\n\n");

      for (RestClientFormBodyPart part : request.formBodyPart) {
        // Each part is preceded by "--" plus the boundary, and the list ends with "--boundary--";
        // with boundary b and two parts this gives "--b\n<part1>\n--b\n<part2>\n--b--".
        result.append("--").append(request.multipartBoundary);
        result.append("\n").append(part.toPsiRepresentation()).append("\n");
      }
      result.append("--").append(request.multipartBoundary).append("--");
    }
    else if (request.haveFileToSend && StringUtil.isNotEmpty(request.filesToSend)) {
      // filesToSend holds paths joined by the platform path separator, so on Unix "a.json:b.json"
      // becomes "< a.json" and "< b.json" on two lines.
      String inputFiles =
        StreamEx.of(request.filesToSend.split(File.pathSeparator))
            .map((String name) -> INPUT_SIGN + name)
            .joining("\n");
      result.append("\n\n");
      result.append(inputFiles);
    }
    else if (request.haveTextToSend && StringUtil.isNotEmpty(request.textToSend)) {
      result.append("\n\n");
      // Line separators are normalized so the text body uses the same line breaks as the rest of
      // the built string.
      result.append(StringUtil.convertLineSeparators(request.textToSend));
    }

    if (StringUtil.isNotEmpty(responseFileName)) {
      result.append("\n\n");
      // "<> name" marks the file the response is written to.
      result.append("<> ").append(responseFileName);
    }

    // A blank line, the separator and another blank line keep requests apart when several are
    // concatenated.
    result.append("\n\n").append(REQUEST_SEPARATOR).append("\n\n");

    return result.toString();
  }

  /**
   * Emits one tag line for each disabled option; enabled options write nothing, which matches
   * toRequestConfig treating an absent tag as true.
   */
  public static void appendDocComment(@NotNull StringBuilder result, @NotNull HttpRequestConfig config) {
    if (!config.myFollowRedirects) {
      result.append("# ").append("@no-redirect").append("\n");
    }
    if (!config.myLogResponse) {
      result.append("# ").append("@no-log").append("\n");
    }
    if (!config.mySaveCookies) {
      result.append("# ").append("@no-cookie-jar").append("\n");
    }
  }

  /**
   * Creates {@link RestClientRequest} based on Psi element
   * @param element {@link HttpRequest} to recover content
   * @param substitutor will be used to fill variables
   * @return RestClientRequest
   */
  @NotNull
  public static RestClientRequest toRestClientRequest(@NotNull HttpRequest element, @NotNull HttpRequestVariableSubstitutor substitutor)
    throws HttpRequestValidationException {
    HttpRequestTarget target = element.getRequestTarget();
    // The URL is taken with variables already substituted; an empty result aborts before any
    // request is built.
    String url = element.getHttpUrl(substitutor);
    if (StringUtil.isEmpty(url)) {
      throw new HttpRequestValidationException(RestClientBundle.message("rest.client.request.url.is.invalid"));
    }
    RestClientRequest request = new RestClientRequest();

    // The whole substituted URL goes into urlBase with an empty urlPath, while query parameters
    // are also collected separately below.
    request.urlBase = url;
    request.httpMethod = element.getHttpMethod();
    request.urlPath = "";

    HttpQuery query = target != null ? target.getQuery() : null;
    if (query != null) {
      for (HttpQueryParameter parameter : query.getQueryParameterList()) {
        String key = parameter.getKey(substitutor);
        String value = parameter.getValue(substitutor);
        // An empty key makes the whole request invalid and the error quotes the parameter text; a
        // null value becomes "".
        if (StringUtil.isNotEmpty(key)) {
          request.parameters.add(new RestClientRequest.KeyValuePair(key, StringUtil.notNullize(value)));
        }
        else {
          throw new HttpRequestValidationException(RestClientBundle.message("rest.client.request.query.is.invalid", parameter.getText()));
        }
      }
    }

    // Parameters count as enabled exactly when at least one was collected.
    request.parametersEnabled = !request.parameters.isEmpty();

    for (HttpHeaderField field : element.getHeaderFieldList()) {
      String fieldName = field.getHeaderFieldName().getText();
      // Each header is handled by a preprocessor picked from the header's own name text.
      HttpHeaderFieldPreprocessor.create(fieldName).addHeader(request, field, substitutor);
    }

    // Both body fields start as empty strings, so they are non-null even when the request has no
    // body.
    request.textToSend = "";
    request.filesToSend = "";

    HttpRequestBody body = element.getRequestBody();
    if (body instanceof HttpRequestMessagesGroup) {
      List<HttpRequestMessage> messages = ((HttpRequestMessagesGroup)body).getRequestMessageList();
      if (!messages.isEmpty()) {
        // Only a body made of one single input file is sent as a file path, in system-independent
        // form. Any other mix, such as text plus files, is concatenated into text with the file
        // contents inlined.
        if (messages.size() == 1 && messages.get(0) instanceof HttpInputFile) {
          request.filesToSend = PathUtil.toSystemIndependentName(getFileToSend((HttpInputFile)messages.get(0), substitutor).getPath());
          request.haveFileToSend = StringUtil.isNotEmpty(request.filesToSend);
        }
        else {
          request.textToSend = getTextToSend(element.getContainingFile(), messages, substitutor);
          request.haveTextToSend = StringUtil.isNotEmpty(request.textToSend);
        }
      }
    }
    else if (body instanceof HttpMultipartMessage) {
      request.isFileUpload = true;
      // The boundary comes from the Content-Type header and is null if that header or its boundary
      // option is missing.
      request.multipartBoundary = getMultipartBoundary(element);
      request.formBodyPart = new ArrayList<>();

      List<HttpMultipartField> fields = ((HttpMultipartMessage)body).getMultipartFieldList();
      // The index is passed so a part without a name option is named after its position.
      for (int i = 0; i < fields.size(); i++) {
        HttpMultipartField field = fields.get(i);
        RestClientFormBodyPart bodyPart = newBodyPartBuilder(field, substitutor, i);
        for (HttpHeaderField header : field.getHeaderFieldList()) {
          // The field's own headers are added after the part is built, with their values
          // substituted.
          bodyPart.addHeader(header.getName(), header.getValue(substitutor));
        }
        request.formBodyPart.add(bodyPart);
      }
    }

    // set config
    HttpDocComment docComment = HttpRequestPsiUtils.findDocComment(element);
    // With no doc comment, every config flag stays at its default of true.
    request.config = toRequestConfig(docComment);

    // set options
    boolean useOsCredentials = docComment != null && docComment.getTags().stream().anyMatch(tag -> tag instanceof HttpDocUseOsCredentialsTag);
    if (useOsCredentials) {
      request.setEmptyCredentials();
    }
    return request;
  }

  @NotNull
  private static HttpRequestConfig toRequestConfig(@Nullable HttpDocComment docComment) {
    // Each flag is true unless its "no" tag is present; a comment with only @no-log gives
    // followRedirects=true, logResponse=false, saveCookies=true.
    boolean followRedirects =
      docComment == null || docComment.getTags().stream().noneMatch(tag -> tag instanceof HttpDocNoRedirectTag);
    boolean logResponse =
      docComment == null || docComment.getTags().stream().noneMatch(tag -> tag instanceof HttpDocNoLogResponseTag);
    boolean saveCookies =
      docComment == null || docComment.getTags().stream().noneMatch(tag -> tag instanceof HttpDocNoCookieJarTag);
    return new HttpRequestConfig(followRedirects, logResponse, saveCookies);
  }

  @Nullable
  private static String getMultipartBoundary(@NotNull HttpRequest request) {
    // Returns null when there is no Content-Type header, no header value, or no boundary option.
    HttpHeaderField field = request.getHeaderField("Content-Type");
    if (field != null) {
      HttpHeaderFieldValue contentType = field.getHeaderFieldValue();
      return contentType != null ? contentType.getHeaderFieldOption("boundary") : null;
    }
    return null;
  }

  @NotNull
  public static RestClientFormBodyPart newBodyPartBuilder(@NotNull HttpMultipartField field,
                                                          @NotNull HttpRequestVariableSubstitutor substitutor,
                                                          int index)
    throws HttpRequestValidationException {
    HttpHeaderFieldValue description = field.getMultipartFieldDescription();
    // Falls back to the index when the description or its name option is missing or empty, so an
    // unnamed third field is named "2".
    String name = description != null ? description.getHeaderFieldOption("name") : String.valueOf(index);
    if (StringUtil.isEmpty(name)) {
      name = String.valueOf(index);
    }

    // A non-empty filename option makes this a file part; otherwise the field's messages are
    // joined into a text part.
    String filename = description != null ? description.getHeaderFieldOption("filename") : null;
    if (StringUtil.isNotEmpty(filename)) {
      File toUpload = getFileToUpload(field, filename, substitutor);
      return RestClientFormBodyPart.create(name, filename, toUpload, field.getContentType(substitutor));
    }

    String text = getTextToSend(field.getContainingFile(), field.getRequestMessages(), substitutor);
    return RestClientFormBodyPart.create(name, text, field.getContentType(substitutor));
  }

  @NotNull
  private static File getFileToUpload(@NotNull HttpMultipartField field, @NotNull String fieldName, @Nullable HttpRequestVariableSubstitutor substitutor)
    throws HttpRequestValidationException {
    File file;
    List<HttpRequestMessage> messages = field.getRequestMessages();
    // A single input-file message is used directly, through getFileToSend, so variable filling
    // still applies.
    if (messages.size() == 1 && messages.get(0) instanceof HttpInputFile) {
      //extract input file directly for messages < file_name >
      return getFileToSend((HttpInputFile)messages.get(0), substitutor);
    }
    try {
      //create temp file for other types of multipart field
      file = FileUtil.createTempFile(DEFAULT_TMP_INPUT_FILE_NAME, ".txt");
      // Other content is joined with variables filled and written to a new temp .txt file; a write
      // failure is reported with the filename given for the field.
      FileUtil.writeToFile(file, getTextToSend(field.getContainingFile(), messages, substitutor));
    }
    catch (IOException e) {
      throw new HttpRequestValidationException(RestClientBundle.message("rest.client.request.cannot.create.file", fieldName));
    }
    return file;
  }

  @NotNull
  private static String getTextToSend(@Nullable PsiFile file,
                                      @NotNull List<HttpRequestMessage> messages,
                                      @Nullable HttpRequestVariableSubstitutor substitutor) throws HttpRequestValidationException {
    //the file's line separator is used only when there are several messages to join
    String lineSeparator = (file != null && messages.size() >= 2)
                           ? FileDocumentManager.getInstance().getLineSeparator(file.getVirtualFile(), file.getProject())
                           : LineSeparator.getSystemLineSeparator().getSeparatorString();
    StringBuilder result = new StringBuilder();
    // Separators go only between messages, never after the last, so three messages get two
    // separators. Messages that are neither bodies nor input files add nothing but still get a
    // separator.
    for (int i = 0; i < messages.size(); i++) {
      HttpRequestMessage message = messages.get(i);
      if (message instanceof HttpMessageBody) {
        result.append(fillVariables(message.getText(), substitutor));
      }
      else if (message instanceof HttpInputFile){
        // Input-file content is loaded from its resolved URL, then variables in it are filled the
        // same way as in inline text.
        result.append(fillVariables(loadFileContent(resolveFileUrl((HttpInputFile)message)), substitutor));
      }
      if (i != messages.size() - 1) {
        result.append(lineSeparator);
      }
    }
    return result.toString();
  }

  @NotNull
  private static String fillVariables(@NotNull String messageBody,
                                      @Nullable HttpRequestVariableSubstitutor substitutor) {
    // The text is returned unchanged when there is no substitutor or it contains no variables.
    if (substitutor != null) {
      List<TextRange> variablesRanges = HttpRequestPsiUtils.collectVariablesRangesInMessageBody(messageBody);
      if (!variablesRanges.isEmpty()) {
        StringBuilder result = new StringBuilder(messageBody.length());
        int lastVariableRangeEndOffset = 0;
        // Ranges are expected in ascending, non-overlapping order, because the text between them
        // is copied in sequence. For "a {{x}} b" with range 2..7, the result is "a " + value + "
        // b".
        for (TextRange variableRange : variablesRanges) {
          result.append(messageBody, lastVariableRangeEndOffset, variableRange.getStartOffset());
          // The substitutor receives both the variable name and the full variable text of the
          // range.
          String variableValue = substitutor.getVariableValue(HttpRequestPsiUtils.getVariableNameRange(messageBody, variableRange).substring(messageBody), variableRange.substring(messageBody));
          result.append(variableValue);
          lastVariableRangeEndOffset = variableRange.getEndOffset();
        }
        result.append(messageBody, lastVariableRangeEndOffset, messageBody.length());
        return result.toString();
      }
    }
    return messageBody;
  }

  private static boolean isTextFile(@NotNull File file) {
    // Directories never count as text; for files, the type registered for the file name decides,
    // not the content.
    FileType fileType = !file.isDirectory() ? FileTypeManager.getInstance().getFileTypeByFileName(file.getName()) : null;
    return fileType != null && !fileType.isBinary();
  }

  /**
   * @param message {@link HttpInputFile} to be used to obtain content from
   * @return a file
   * @throws HttpRequestValidationException if the file can't be resolved or read
   */
  @NotNull
  private static File getFileToSend(@NotNull HttpInputFile message, HttpRequestVariableSubstitutor substitutor)
    throws HttpRequestValidationException {
    String url = resolveFileUrl(message);

    // Files outside jars are sent from their own path unless filling variables changes a text
    // file's content.
    if (!StringUtil.equals(VirtualFileManager.extractProtocol(url), "jar")) {
      String path = VfsUtilCore.urlToPath(url);
      File file = new File(PathUtil.toSystemDependentName(path));
      if (isTextFile(file)) {
        String fileContent = loadFileContent(url);
        String extension = PathUtil.getFileExtension(file.getName());
        String fileContentWithVariables = fillVariables(fileContent, substitutor);
        // A changed text file that has an extension is written to a temp file with the same base
        // name and extension, so its type is kept. A file without an extension is sent unchanged.
        if (extension != null && !StringUtil.equals(fileContent, fileContentWithVariables)) {
          return createTempFile(fileContentWithVariables, extension, FileUtilRt.getNameWithoutExtension(file.getName()));
        }
      }
      return new File(path);
    }

    //file placed in jar,

    //create file based on jar content
    return createTempFile(loadFileContent(url), "txt", DEFAULT_TMP_INPUT_FILE_NAME);
  }

  @NotNull
  private static File createTempFile(@NotNull String content, @NotNull String extension, @NotNull String filename) throws
                                                                                                                                         HttpRequestValidationException {
    try {
      // The given name is used as the temp file prefix and the extension as its suffix; any I/O
      // failure becomes a validation error.
      File tmpFile = FileUtil.createTempFile(filename, "." + extension);
      FileUtil.writeToFile(tmpFile, content);
      return tmpFile;
    }
    catch (IOException e) {
      throw new HttpRequestValidationException(RestClientBundle.message("rest.client.request.cannot.create.file.post"));
    }
  }

  @NotNull
  private static String resolveFileUrl(@NotNull HttpInputFile message) throws HttpRequestValidationException {
    HttpFilePath filePath = message.getFilePath();
    if (filePath == null) {
      throw new HttpRequestValidationException(RestClientBundle.message("rest.client.request.file.path.is.empty"));
    }
    // A resolved file reference is preferred and yields the URL of its virtual file.
    PsiFile file = FileReferenceUtil.findFile(filePath);
    if (file != null) {
      return file.getVirtualFile().getUrl();
    }
    else {
      String path = filePath.getPresentablePath();
      // An unresolved path is still accepted if it is absolute and is converted to a file URL; an
      // unresolved relative path is rejected as invalid.
      if (FileUtil.isAbsolutePlatformIndependent(path)) {
        return VfsUtilCore.pathToUrl(path);
      }
      else {
        throw new HttpRequestValidationException(RestClientBundle.message("rest.client.request.file.path.is.invalid", path));
      }
    }
  }

  @NotNull
  private static String loadFileContent(@NotNull String url) throws HttpRequestValidationException {
    try {
      String protocol = VirtualFileManager.extractProtocol(url);
      // Local files are read straight from disk as plain java.io files, as the comment below says.
      if (StringUtil.equals(protocol, "file")) {
        //use plain java without converters
        return FileUtil.loadFile(new File(PathUtil.toSystemDependentName(VfsUtilCore.urlToPath(url))));
      }
      else {
        // Other protocols go through the virtual file system, with a disk read of the URL's path
        // as a fallback when no virtual file is found.
        VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
        if (file != null) {
          return VfsUtilCore.loadText(file);
        }
        return FileUtil.loadFile(new File(PathUtil.toSystemDependentName(VfsUtilCore.urlToPath(url))));
      }
    }
    catch (IOException e) {
      // I/O failures keep their own message but are raised as validation errors.
      throw new HttpRequestValidationException(e.getMessage());
    }
  }
}
