/*
 * Exposes shared icon constants, each loaded once during class initialization by handing a
 * resource path to the platform IconManager.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class RestClientIcons {
  public static final @NotNull Icon Http_requests_filetype = load("/com/intellij/ws/rest/client/icons/http_requests_filetype.svg");
  public static final @NotNull Icon Http_requests_run_configuration = load("/com/intellij/ws/rest/client/icons/http_requests_run_configuration.svg");
  public static final @NotNull Icon Request = load("/com/intellij/ws/rest/client/icons/request.svg");
  public static final @NotNull Icon Rest_client_icon_small = load("/com/intellij/ws/rest/client/icons/rest_client_icon_small.png");

  private static @NotNull Icon load(@NotNull String path) {
    // The class argument tells IconManager where to resolve the path, so each image file must be
    // reachable from this class.
    return IconManager.getInstance().getIcon(path, RestClientIcons.class);
  }
}
