/*
 * Keeps a project's cookies in one text file with no in-memory cache: each public method reads the
 * file again through load, saveToRequest only reads it, and setCookies merges new cookies into
 * what it read and rewrites the whole file. Both public methods are synchronized on the instance,
 * so one merge and rewrite finishes before another call on it starts. Expired cookies are dropped
 * whenever the file is read.
 */
package com.intellij.ws.http.request.cookies;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ws.http.request.run.HttpRequestHistoryManager;
import com.intellij.ws.rest.client.RestClientRequest;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieIdentityComparator;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.jetbrains.annotations.NotNull;

/**
 * The project's cookie jar: cookies set by responses, kept in {@code http-client.cookies} beside the request log,
 * one tab-separated line each (domain, with a leading dot when it covers subdomains; path; name; value; expiry
 * date, or -1 for a session cookie), and sent with later requests to their host.
 */
public class HttpRequestCookiesStorage {
  private static final String FILE_NAME = "http-client.cookies";
  /**
   * Written as the first line; load skips it like any line starting with #.
   */
  private static final String HEADER = "# domain\tpath\tname\tvalue\tdate";
  /**
   * Expiry field of a cookie without an expiry date.
   */
  private static final String SESSION = "-1";

  @NotNull private final Project myProject;

  public HttpRequestCookiesStorage(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static HttpRequestCookiesStorage getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, HttpRequestCookiesStorage.class);
  }

  @NotNull
  public File getFile() {
    return new File(HttpRequestHistoryManager.getDefaultDirectoryPath(myProject), FILE_NAME);
  }

  /**
   * Adds the stored cookies of the request's host, and of the domains that cover it, to the request.
   */
  public synchronized void saveToRequest(@NotNull RestClientRequest request) throws CookieStorageInvalidFileException {
    String host;
    try {
      host = new URI(request.getURL()).getHost();
    }
    catch (URISyntaxException e) {
      // An unparsable URL adds no cookies and raises no error; so does a URL without a host, such
      // as a relative one.
      return;
    }
    if (host == null) return;
    for (Cookie cookie : load()) {
      // Exact host match ignoring case, or a subdomain match for cookies that cover subdomains:
      // domain example.com, stored as .example.com, matches host API.example.com once it is
      // lowercased to api.example.com.
      if (host.equalsIgnoreCase(cookie.getDomain()) || coversSubdomains(cookie) && StringUtil.toLowerCase(host).endsWith("." + cookie.getDomain())) {
        request.addCookie(cookie);
      }
    }
  }

  /**
   * Stores the cookies, each replacing a stored one of the same name, domain and path; expired ones are removed.
   */
  public synchronized void setCookies(@NotNull Collection<Cookie> cookies) throws CookieStorageInvalidFileException {
    List<Cookie> stored = load();
    CookieIdentityComparator comparator = new CookieIdentityComparator();
    for (Cookie cookie : cookies) {
      // Removing before the expiry check lets an already expired incoming cookie delete the stored
      // one without replacing it.
      stored.removeIf(old -> comparator.compare(old, cookie) == 0);
      if (!cookie.isExpired(new Date())) {
        stored.add(cookie);
      }
    }
    List<String> lines = new ArrayList<>();
    lines.add(HEADER);
    for (Cookie cookie : stored) {
      Date expiry = cookie.getExpiryDate();
      // The leading dot restores the subdomain flag on load; a missing path is written as / and a
      // missing value as an empty field; the expiry is written as an ISO-8601 UTC instant that
      // Instant.parse reads back.
      lines.add(String.join("\t", (coversSubdomains(cookie) ? "." : "") + cookie.getDomain(), StringUtil.notNullize(cookie.getPath(), "/"),
                            cookie.getName(), StringUtil.notNullize(cookie.getValue()), expiry != null ? expiry.toInstant().toString() : SESSION));
    }
    File file = getFile();
    try {
      // The log directory may not exist yet.
      Files.createDirectories(file.getParentFile().toPath());
      // Replaces the whole file with the merged list.
      Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new CookieStorageInvalidFileException("Cannot write " + file.getPath() + ": " + e.getMessage());
    }
  }

  private static boolean coversSubdomains(@NotNull Cookie cookie) {
    // True only for cookies carrying an explicit domain attribute; load sets that attribute when
    // the stored domain began with a dot.
    return cookie instanceof ClientCookie && ((ClientCookie)cookie).containsAttribute(ClientCookie.DOMAIN_ATTR);
  }

  @NotNull
  private List<Cookie> load() throws CookieStorageInvalidFileException {
    File file = getFile();
    List<Cookie> cookies = new ArrayList<>();
    // No file yet means no cookies, not an error.
    if (!file.isFile()) return cookies;
    try {
      for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
        if (line.isBlank() || line.startsWith("#")) continue;
        // Limit -1 keeps trailing empty fields, so "a.com\t/\tsid\t\t-1", with an empty value,
        // still has five fields.
        String[] fields = line.split("\t", -1);
        // One bad line fails the whole load, so both public methods throw.
        if (fields.length != 5) {
          throw new CookieStorageInvalidFileException(file.getPath() + " has an invalid line: " + line);
        }
        BasicClientCookie cookie = new BasicClientCookie(fields[2], fields[3]);
        String domain = fields[0].startsWith(".") ? fields[0].substring(1) : fields[0];
        if (!domain.equals(fields[0])) {
          cookie.setAttribute(ClientCookie.DOMAIN_ATTR, domain);
        }
        cookie.setDomain(domain);
        cookie.setPath(fields[1]);
        // Any other text must parse as an instant; a failure lands in the catch below.
        if (!fields[4].equals(SESSION)) {
          cookie.setExpiryDate(Date.from(Instant.parse(fields[4])));
        }
        if (!cookie.isExpired(new Date())) {
          cookies.add(cookie);
        }
      }
    }
    catch (IOException | DateTimeParseException e) {
      throw new CookieStorageInvalidFileException("Cannot read " + file.getPath() + ": " + e.getMessage());
    }
    return cookies;
  }
}
