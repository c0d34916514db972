package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Icons of the SOAP web-services support, loaded once when this class initializes.
 */
public final class WSIcons {
  public static final @NotNull Icon WebServicesClass = IconManager.getInstance().getIcon("/com/intellij/ws/icons/webServicesClass.svg", WSIcons.class);
}
