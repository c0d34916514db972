package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Icons of the REST support, loaded once when this class initializes.
 */
public final class RSIcons {
  public static final @NotNull Icon WebServicesClass = IconManager.getInstance().getIcon("/com/intellij/ws/rest/icons/webServicesClass.svg", RSIcons.class);
}
