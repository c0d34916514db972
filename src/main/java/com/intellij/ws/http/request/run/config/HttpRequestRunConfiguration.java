/*
 * Runs the requests of an HTTP request file as a test-style run, either every request in the file
 * or one request picked by a 1-based index. The nested Settings bean holds the environment name,
 * file path, index and run type, and is saved as XML attributes. The path is written with
 * system-independent separators and read back with system-dependent ones. Both getState and
 * checkConfiguration first call createConfig to find the file and choose the requests, then
 * getEnvironment to resolve the chosen environment against that file. clone copies the settings by
 * writing to a temporary XML element and reading it back into the copy.
 */
package com.intellij.ws.http.request.run.config;

import com.intellij.configurationStore.XmlSerializer;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.PathUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.environment.HttpRequestEnvironment;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.http.request.run.HttpRequestValidationException;
import com.intellij.ws.http.request.run.RunHttpRequestProfileState;
import com.intellij.ws.rest.client.RestClientBundle;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpRequestRunConfiguration extends LocatableConfigurationBase {

  private static final Logger LOG = Logger.getInstance(HttpRequestRunConfiguration.class);
  private static final String TEST_FRAMEWORK_NAME = "HTTP Client";
  /**
   * The instance is replaced as a whole by readExternal, setSettings and clone rather than changed
   * in place; writeExternal skips the settings entirely when this is null.
   */
  private Settings mySettings = createSettings();

  public static class Settings {
    private String myEnvironment = "<Default Environment>";
    private String myPathToFile = null;
    /**
     * 1-based. It is only read when createConfig takes the single-request branch, and there any
     * value below 1 or above the number of request blocks is rejected.
     */
    private int myIndex = 1;
    private HttpRequestRunType myRunType = HttpRequestRunType.ALL_IN_FILE;

    @Attribute("environment")
    public String getEnvironment() {
      return myEnvironment;
    }

    public void setEnvironment(String environment) {
      this.myEnvironment = environment;
    }

    public boolean isDefaultEnvironment() {
      return StringUtil.equals(myEnvironment, "<Default Environment>");
    }

    public void setNoEnvironment() {
      myEnvironment = "<No Environment>";
    }

    @Attribute("path")
    public String getFilePath() {
      return myPathToFile;
    }

    public void setFilePath(String pathToFile) {
      this.myPathToFile = pathToFile;
    }

    @Attribute("index")
    public int getIndex() {
      return myIndex;
    }

    public void setIndex(int index) {
      this.myIndex = index;
    }

    /**
     * A null run type makes suggestedName return null and sends createConfig down the
     * single-request branch.
     */
    @Attribute("runType")
    @Nullable
    public HttpRequestRunType getRunType() {
      return myRunType;
    }

    public void setRunType(@Nullable HttpRequestRunType runType) {
      this.myRunType = runType;
    }

    /**
     * writeExternal relies on this field-by-field copy so that rewriting the path for saving
     * leaves the live settings untouched.
     */
    @NotNull
    @Override
    protected Settings clone() {
      Settings settings = new Settings();
      settings.setEnvironment(getEnvironment());
      settings.setFilePath(getFilePath());
      settings.setIndex(getIndex());
      settings.setRunType(getRunType());
      return settings;
    }
  }

  public HttpRequestRunConfiguration(@NotNull Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  @NotNull
  public Settings createSettings() {
    return new Settings();
  }

  public Settings getSettings() {
    return mySettings;
  }

  public void setSettings(Settings settings) {
    this.mySettings = settings;
  }

  /**
   * Derived from the file name without its extension: for the path "/api/users.http", ALL_IN_FILE
   * gives "All in users" and SINGLE_REQUEST with index 2 gives "users#2". An empty path or a null
   * run type yields null.
   */
  @Nullable
  @Override
  public String suggestedName() {
    String path = mySettings.getFilePath();
    if (StringUtil.isNotEmpty(path)) {
      String name = FileUtilRt.getNameWithoutExtension(PathUtil.getFileName(path));
      HttpRequestRunType runType = mySettings.getRunType();
      if (runType != null) {
        if (runType == HttpRequestRunType.ALL_IN_FILE) {
          return "All in " + name;
        }
        else if (runType == HttpRequestRunType.SINGLE_REQUEST) {
          return name + "#" + mySettings.getIndex();
        }
      }
    }
    return null;
  }

  @NotNull
  @Override
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return new HttpRequestRunConfigurationEditor(getProject());
  }

  /**
   * Any RuntimeConfigurationException from createConfig or getEnvironment is rethrown as an
   * ExecutionException carrying only its message. One substitutor is built from the resolved
   * environment; it names the run in the log and is handed to the profile state.
   */
  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment env) throws ExecutionException {
    Project project = getProject();
    try {
      HttpRequestExecutionConfig executionConfig = createConfig(project);
      HttpRequestEnvironment environment = getEnvironment(project, executionConfig.getContext());
      HttpRequestVariableSubstitutor variableSubstitutor = HttpRequestVariableSubstitutor.create(project, environment);
      SMTRunnerConsoleProperties consoleProperties = new SMTRunnerConsoleProperties(project, this, TEST_FRAMEWORK_NAME, executor);
      LOG.info("Executing " + executionConfig.getName(variableSubstitutor));
      return new RunHttpRequestProfileState(getProject(), executionConfig, consoleProperties, variableSubstitutor);
    }
    catch (RuntimeConfigurationException e) {
      throw new ExecutionException(e.getMessage());
    }
  }

  @NotNull
  private HttpRequestExecutionConfig createConfig(@NotNull Project project) throws RuntimeConfigurationException {
    Settings settings = getSettings();
    if (StringUtil.isEmpty(settings.getFilePath())) {
      throw new RuntimeConfigurationException(RestClientBundle.message("http.request.run.configuration.file.is.not.configured"));
    }

    PsiFile file = findFileByPath(project, settings.getFilePath());
    if (file == null) {
      throw new RuntimeConfigurationException(RestClientBundle.message("http.request.run.configuration.file.doesn.exists"));
    }

    // Only an ALL_IN_FILE run on an HttpRequestPsiFile runs the whole file. A single-request run,
    // a null run type or another kind of PSI file all pick one block by index.
    if (file instanceof HttpRequestPsiFile && settings.getRunType() == HttpRequestRunType.ALL_IN_FILE) {
      return new HttpRequestFileExecutionConfig((HttpRequestPsiFile)file);
    }
    else {
      HttpRequestBlock[] blocks = HttpRequestPsiUtils.getRequestBlocks(file);

      int requestIndex = settings.getIndex();
      int reqNumber = blocks.length;
      // With 3 blocks, an index of 0 or 4 is rejected and an index of 3 selects blocks[2]. The
      // shorter message is used when the file has exactly one request.
      if (reqNumber < requestIndex || requestIndex <= 0) {
        String message = reqNumber == 1
                         ? RestClientBundle.message("http.request.run.configuration.request.doesn.exists", requestIndex)
                         : RestClientBundle.message("http.request.run.configuration.request.doesn.exists.many", requestIndex, reqNumber);
        throw new RuntimeConfigurationException(message);
      }

      HttpRequestBlock block = blocks[requestIndex - 1];
      return new HttpSingleRequestExecutionConfig(block.getRequest());
    }
  }

  @NotNull
  private HttpRequestEnvironment getEnvironment(@NotNull Project project, @NotNull PsiFile context) throws RuntimeConfigurationException {
    String environment = mySettings.getEnvironment();
    try {

      // An empty name and the "<No Environment>" marker both run without variables.
      if (StringUtil.isEmpty(environment) || StringUtil.equals(environment, "<No Environment>")) {
        return HttpRequestEnvironment.empty();
      }

      // An invalid default environment, or a null from getDefault, falls back to an empty
      // environment instead of failing the run.
      if (StringUtil.equals(environment, "<Default Environment>")) {
        HttpRequestEnvironment defaultEnvironment =
          HttpRequestEnvironment.isDefaultEnvironmentValid(project, context) ? HttpRequestEnvironment.getDefault(project, context) : null;
        return defaultEnvironment != null ? defaultEnvironment : HttpRequestEnvironment.empty();
      }

      // Any other name is looked up as a named environment. A validation failure there surfaces as
      // a RuntimeConfigurationException with the same message.
      return HttpRequestEnvironment.create(project, environment, context);
    }
    catch (HttpRequestValidationException e) {
      throw new RuntimeConfigurationException(e.getMessage());
    }
  }

  /**
   * Performs the same resolution as getState without building a profile state, so a missing file,
   * a bad index or a bad environment is reported before a run; the resolved environment is
   * discarded.
   */
  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    Project project = getProject();
    HttpRequestExecutionConfig config = createConfig(project);
    getEnvironment(project, config.getContext());
  }

  @Nullable
  public static PsiFile findFileByPath(@NotNull Project project, @Nullable String path) {
    if (StringUtil.isEmpty(path)) return null;
    if (StringUtil.isEmpty(VirtualFileManager.extractProtocol(path))) {
      path = VfsUtilCore.pathToUrl(path);
    }

    VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(path);
    return file != null ? PsiManager.getInstance(project).findFile(file) : null;
  }

  @Override
  public void readExternal(@NotNull Element element) {
    // A fresh Settings is made before deserializing, so any attribute missing from the element
    // keeps its default rather than an earlier value.
    super.readExternal(element);
    mySettings = createSettings();
    XmlSerializer.deserializeInto(element, mySettings);
    String path = mySettings.getFilePath();
    if (StringUtil.isNotEmpty(path)) {
      mySettings.setFilePath(toSystemDependentUrl(path));
    }
  }

  /**
   * Works on a clone so that switching the path to forward slashes for storage does not alter the
   * in-memory path. For example, on Windows "C:\api\a.http" is stored as "C:/api/a.http".
   */
  @Override
  public void writeExternal(@NotNull Element element) {
    super.writeExternal(element);
    if (mySettings != null) {
      Settings settings = mySettings.clone();
      String filePath = settings.getFilePath();
      if (StringUtil.isNotEmpty(filePath)) {
        settings.setFilePath(toSystemIndependentUrl(filePath));
      }
      XmlSerializer.serializeObjectInto(settings, element);
    }
  }

  /**
   * For a URL, only the part after the protocol has its separators converted, and the URL is then
   * rebuilt with the same protocol.
   */
  @NotNull
  private static String toSystemDependentUrl(@NotNull String filePath) {
    String protocol = VirtualFileManager.extractProtocol(filePath);
    if (StringUtil.isEmpty(protocol)) {
      return FileUtil.toSystemDependentName(filePath);
    }

    String path = VirtualFileManager.extractPath(filePath);
    return VirtualFileManager.constructUrl(protocol, FileUtil.toSystemDependentName(path));
  }

  @NotNull
  private static String toSystemIndependentUrl(@NotNull String filePath) {
    String protocol = VirtualFileManager.extractProtocol(filePath);
    if (StringUtil.isEmpty(protocol)) {
      return FileUtil.toSystemIndependentName(filePath);
    }

    String path = VirtualFileManager.extractPath(filePath);
    return VirtualFileManager.constructUrl(protocol, FileUtil.toSystemIndependentName(path));
  }

  /**
   * Writing this configuration to a temporary element and reading it into the copy gives the copy
   * its own Settings instance with the same values, so editing one configuration does not change
   * the other.
   */
  @Override
  public final RunConfiguration clone() {
    HttpRequestRunConfiguration configuration = (HttpRequestRunConfiguration)super.clone();
    Element element = new Element("tmp");
    writeExternal(element);
    configuration.mySettings = createSettings();
    configuration.readExternal(element);
    return configuration;
  }
}
