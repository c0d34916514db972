/*
 * Runs one HTTP request through the inherited REST client controller and sends its outcome to a
 * response console, cookie storage, request history and an optional response handler. create
 * prepares the request's cookies and wraps the finish callback so the console ends the request's
 * entry before the caller is told. execute opens that entry and starts the send with a listener.
 * addToHistory, called back by the base controller, records history and then either finishes at
 * once or runs the response handler in a background task that finishes in a finally block. Console
 * and history callbacks skip their work once the process handler reports a non-zero exit code.
 */
package com.intellij.ws.http.request.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ws.http.request.cookies.CookieStorageInvalidFileException;
import com.intellij.ws.http.request.cookies.HttpRequestCookiesStorage;
import com.intellij.ws.http.request.run.console.HttpResponseConsole;
import com.intellij.ws.http.request.run.console.HttpResponseOutputAdapter;
import com.intellij.ws.http.request.run.console.HttpResponsePresentation;
import com.intellij.ws.http.request.run.console.HttpSingleResponseConsole;
import com.intellij.ws.rest.client.RestClientBundle;
import com.intellij.ws.rest.client.RestClientControllerImpl;
import com.intellij.ws.rest.client.RestClientFileUtil;
import com.intellij.ws.rest.client.RestClientRequest;
import com.intellij.ws.rest.client.RestClientResponse;
import com.intellij.ws.rest.client.RestClientResponseListener;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpClientExecutionController extends RestClientControllerImpl {
  private static final Logger LOG = Logger.getInstance( "#com.intellij.ws.http.request.run.HttpClientExecutionController" );
  /**
   * 1024 * 1024 = 1,048,576, compared against the response string's length, so it counts
   * characters, not bytes.
   */
  private static final int MAX_INPLACE_SIZE = 1024*1024; // 1 MB

  @NotNull private final Project myProject;
  @NotNull private final String myRequestId;
  @NotNull private final RestClientRequest myRequest;
  @NotNull private final HttpResponseConsole myConsole;
  /**
   * Its exit code is the interruption signal checked by the callbacks, and it is given the
   * progress indicator of the response handler task.
   */
  @NotNull private final HttpClientRequestProcessHandler myProcessHandler;
  /**
   * Null when the request has no response handler; the console then expects one output and
   * addToHistory finishes without starting a background task.
   */
  @Nullable private final HttpClientResponseHandler myResponseHandler;
  @NotNull private final HttpRequestPostProcessor myRequestPostProcessor;
  /**
   * When built by create, this is the wrapper that ends the console entry and then runs the
   * caller's callback.
   */
  @NotNull private final Runnable myOnRequestFinished;
  /**
   * When true, responses are shown inline whatever their size.
   */
  private final boolean myForceShowResponseInplace;

  public HttpClientExecutionController( @NotNull Project project,
                                        @NotNull RestClientRequest request,
                                        @NotNull String requestId,
                                        @NotNull HttpClientRequestProcessHandler processHandler,
                                        @NotNull HttpResponseConsole console,
                                        @Nullable HttpClientResponseHandler responseHandler,
                                        @NotNull HttpRequestPostProcessor requestPostProcessor,
                                        boolean forceShowResponseInplace,
                                        @NotNull Runnable onRequestFinished ) {
    super( project );
    myProject = project;
    myRequest = request;
    myRequestId = requestId;
    myConsole = console;
    myProcessHandler = processHandler;
    myResponseHandler = responseHandler;
    myRequestPostProcessor = requestPostProcessor;
    myOnRequestFinished = onRequestFinished;
    myForceShowResponseInplace = forceShowResponseInplace;
  }

  @NotNull
  public static HttpClientExecutionController create( @NotNull Project project,
                                                     @NotNull HttpRunRequestInfo info,
                                                     @NotNull HttpClientRequestProcessHandler processHandler,
                                                     @NotNull HttpResponseConsole console,
                                                     @NotNull Runnable onRequestFinished,
                                                     boolean showResponseInplace ) {
    // Stored cookies are attached first, then Cookie headers are converted, so both sets travel as
    // cookies.
    RestClientRequest request = info.getRequest();
    loadCookiesFromJar( project, request );
    convertCookieHeadersToCookies( request );

    // The id is the request URL and keys every console call for this request, so two requests to
    // the same URL share an id.
    final String id = toRequestId( request );
    if (LOG.isTraceEnabled()) {
      LOG.trace("Executing: " + id);
    }
    HttpClientResponseHandler handler = info.getResponseHandler();
    // Ending the console entry first means the console is closed for this id before the caller's
    // callback runs.
    Runnable onFinished = ()-> {
      console.onRequestEnd( id );
      onRequestFinished.run();
    };
    return new HttpClientExecutionController( project, request, id, processHandler, console, handler, info.getPostProcessor(),
                                              showResponseInplace, onFinished );
  }

  private static void loadCookiesFromJar( @NotNull Project project, @NotNull RestClientRequest request ) {
    try {
      // Stored cookies are attached only when the request's config enables saving cookies; a
      // storage read failure is logged and the request goes on without them.
      if ( request.config.isSaveCookies() ) {
        HttpRequestCookiesStorage.getInstance( project ).saveToRequest( request );
      }
    }
    catch ( CookieStorageInvalidFileException e ) {
      LOG.warn( "Failed loading cookies, " + e.getMessage() );
    }
  }

  @NotNull
  private static String toRequestId( @NotNull RestClientRequest request ) {
    return request.getURL();
  }

  /**
   * Converts cookies defined by Cookie header to request cookies.
   */
  public static void convertCookieHeadersToCookies( @NotNull RestClientRequest request ) {
    // Without any Cookie header the request is left unchanged.
    List<String> cookieHeaders = request.getHeadersValue( "Cookie" );
    if ( cookieHeaders == null || cookieHeaders.isEmpty() ) {
      return;
    }

    // Domain and path come from urlBase; if it is empty or does not parse, the cookies get no
    // domain or path.
    URI uri = getUrlForCookieDomain(request.urlBase);
    for ( String cookieHeader : cookieHeaders ) {
      // Each header is trimmed, split on ';', and each piece trimmed on the left only. For example
      // "a=1; b" gives cookie a with value "1" and cookie b with a null value.
      for ( String cookie : StringUtil.split( cookieHeader.trim(), ";" ) ) {
        String trimmedCookie = StringUtil.trimLeading( cookie );
        // The first '=' separates name from value, so "t=x=y" gives name "t" and value "x=y".
        int separatorPos = trimmedCookie.indexOf( '=' );
        BasicClientCookie newCookie;
        if ( separatorPos == -1 ) {
          newCookie = new BasicClientCookie( trimmedCookie, null );
        }
        else {
          String cookieName = trimmedCookie.substring( 0, separatorPos);
          String cookieValue = trimmedCookie.substring( separatorPos + 1 );
          newCookie = new BasicClientCookie( cookieName, cookieValue );
        }

        if (uri != null) {
          newCookie.setDomain(uri.getHost());
          newCookie.setPath(uri.getPath());
        }

        request.addCookie( newCookie );
      }
    }

    // Every Cookie header is removed once converted, so those values now live only in the
    // request's cookie list.
    request.deleteHeader( "Cookie" );
  }

  @Nullable
  private static URI getUrlForCookieDomain(@Nullable String url) {
    try {
      return StringUtil.isNotEmpty(url) ? new URI(url) : null;
    }
    catch (URISyntaxException e) {
      // Logged, then control falls through to the null return below.
      LOG.warn( "Cannot detect request url to set domain to cookies: " + e );
    }
    return null;
  }

  public void execute() {
    // One console slot for the response, plus a second when a response handler will run.
    int size = myResponseHandler != null ? 2 : 1;
    myConsole.onRequestStart( myRequestId, size );

    // Read once before sending and passed into each response presentation.
    boolean saveCookies = myRequest.config.isSaveCookies();
    RestClientResponseListener listener = new RestClientResponseListener() {
      @Override
      public void onResponse( @Nullable String header, @NotNull String response, @Nullable String mimeType,
                              @NotNull String status ) {

        // An interrupted run drops the response without touching the console.
        if ( isInterrupted( myProcessHandler ) )
          return;

        FileType fileType = RestClientFileUtil.findFileType( mimeType );
        // A body under 1,048,576 characters is shown inline; the forced flag shows larger ones too.
        boolean inplace = myForceShowResponseInplace || response.length() < MAX_INPLACE_SIZE;
        myConsole.setResponse(
                        myRequestId,
                        HttpResponsePresentation.createResponse( header, response, status, inplace, saveCookies ), fileType );
      }

      @Override
      public void onErrorResponse( String response ) {
        if ( isInterrupted( myProcessHandler ) )
          return;

        // A null error body is shown as an empty string.
        myConsole.setErrorResponse( myRequestId, HttpResponsePresentation.createErrorResponse( StringUtil.notNullize( response ) ) );
      }

      @Override
      public void onSetCookies( Collection<Cookie> cookies ) {
        // Cookies set by the server are stored without the interruption check and without reading
        // the save-cookies setting.
        saveCookiesToJar( myProject, cookies );
      }
    };

    // Hands the request and the listener above to the inherited send path.
    onGoButtonClick( myRequest, false, listener );
  }


  private static void saveCookiesToJar( @NotNull Project project, Collection<Cookie> cookies ) {
    try {
      HttpRequestCookiesStorage.getInstance( project ).setCookies( cookies );
    }
    catch ( CookieStorageInvalidFileException e ) {
      LOG.warn( "Failed saving cookies, " + e.getMessage() );
    }
  }

  /**
   * Called by the base controller with the response, or null. An interrupted run returns before
   * the finish callback, so the console entry is not ended here.
   */
  @Override
  protected void addToHistory( @NotNull Project project, @NotNull RestClientRequest request,
                               @Nullable RestClientResponse response ) {
    if ( isInterrupted( myProcessHandler ) )
      return;

    // The caller's post-processor is combined with a console post-processor bound to this request
    // id before history stores it.
    HttpRequestPostProcessor processor = createProcessor( myRequestId, myConsole, myRequestPostProcessor );
    HttpRequestHistoryManager.getInstance( project ).addToHistory( request, response, processor );

    // With no response or no handler there is nothing left to run, so the request finishes at
    // once.
    if ( response == null || myResponseHandler == null ) {
      myOnRequestFinished.run();
      return;
    }

    ProgressIndicator progressIndicator = new EmptyProgressIndicator();
    // Registered with the process handler before the task is queued, so the handler holds the same
    // indicator the task runs under.
    myProcessHandler.setPostProcessorIndicator( progressIndicator );

    ProgressManager.getInstance().runProcessWithProgressAsynchronously(
      new Task.Backgroundable( project, RestClientBundle.message( "rest.client.request.response.handler.execution"),false ) {
        @Override
        public void run( @NotNull ProgressIndicator indicator ) {
          try {
            HttpResponseOutputAdapter handlerPrinter = myConsole.getResponseHandlerPrinter();
            HttpResponseOutputAdapter testPrinter = myConsole.getResponseHandlerTestPrinter();
            myResponseHandler.handle( project, response,
                                      handlerPrinter,
                                      testPrinter,
                                      myConsole instanceof HttpSingleResponseConsole );
          }
          catch ( ExecutionException e ) {
            // A handler failure becomes a warning balloon instead of propagating; only
            // ExecutionException is caught here.
            String title = RestClientBundle.message( "rest.client.cannot.execute.response.handler.failed.title" );
            HttpRequestNotifications.showWarningBalloon( myProject, title, e.getMessage() );
          }
          finally {
            // Runs on success, on the caught failure and on any other exception, so the request
            // always finishes once the task starts.
            myOnRequestFinished.run();
          }
        }
      }, progressIndicator);
  }

  @NotNull
  private static HttpRequestPostProcessor createProcessor( @NotNull String requestId, @NotNull HttpResponseConsole console,
                                                           @NotNull HttpRequestPostProcessor processor ) {
    HttpRequestConsolePostProcessor consolePostProcessor = new HttpRequestConsolePostProcessor( requestId, console );
    return new HttpRequestCompositePostProcessor( processor, consolePostProcessor );
  }

  private static boolean isInterrupted( @NotNull ProcessHandler handler ) {
    // A null exit code means the process has not terminated, which counts as not interrupted, as
    // does exit code 0.
    Integer code = handler.getExitCode();
    return code != null && code.intValue() != 0;
  }
}
