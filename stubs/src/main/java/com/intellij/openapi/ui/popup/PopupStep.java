// Stand-in for the IDE platform API.
package com.intellij.openapi.ui.popup;

public interface PopupStep<T> {
  PopupStep FINAL_CHOICE = null;

  String getTitle();

  PopupStep onChosen(T selectedValue, boolean finalChoice);

  Runnable getFinalRunnable();
}
