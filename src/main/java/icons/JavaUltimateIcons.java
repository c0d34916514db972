package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Icons of the endpoint gutter markers, loaded once when their class initializes.
 */
public final class JavaUltimateIcons {
  public static final class Web {
    public static final @NotNull Icon RequestMapping = IconManager.getInstance().getIcon("/icons/web/requestMapping.svg", JavaUltimateIcons.class);

    public static final class Gutter {
      public static final @NotNull Icon RequestMapping = IconManager.getInstance().getIcon("/icons/web/gutter/requestMapping.svg", JavaUltimateIcons.class);
    }
  }
}
