// Stand-in for the IDE platform API.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.*;

import java.util.*;

public class BaseListPopupStep<T> implements ListPopupStep<T> {
  private final String myTitle;
  private final List<T> myValues;
  private Runnable myFinalRunnable;

  @SafeVarargs
  public BaseListPopupStep(String title, T... values) {
    this(title, Arrays.asList(values));
  }

  public BaseListPopupStep(String title, List<? extends T> values) {
    myTitle = title;
    myValues = List.copyOf(values);
  }

  @Override
  public String getTitle() {
    return myTitle;
  }

  @Override
  public List<T> getValues() {
    return myValues;
  }

  @Override
  public String getTextFor(T value) {
    return String.valueOf(value);
  }

  @Override
  public PopupStep onChosen(T selectedValue, boolean finalChoice) {
    return FINAL_CHOICE;
  }

  public PopupStep doFinalStep(Runnable runnable) {
    myFinalRunnable = runnable;
    return FINAL_CHOICE;
  }

  @Override
  public Runnable getFinalRunnable() {
    return myFinalRunnable;
  }
}
