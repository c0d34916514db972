package com.intellij.ws.http.request;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.ui.HyperlinkLabel;

/**
 * Data that the HTTP client's toolbars and actions hand to each other.
 */
public interface HttpClientDataKeys {
  DataKey<HyperlinkLabel> EXAMPLES_TOOLBAR_HYPERLINK_LABEL = DataKey.create("HttpClient.ExamplesToolbarHyperlinkLabel");
  DataKey<HyperlinkLabel> RUN_ALL_TOOLBAR_HYPERLINK_LABEL = DataKey.create("HttpClient.RunAllToolbarHyperlinkLabel");
  DataKey<String> ENV_VARIABLE_DEFAULT_NAME = DataKey.create("HttpClient.EnvVariableDefaultName");
}
