// Stand-in for the IDE platform API.
package com.intellij.openapi.project;

import com.intellij.openapi.components.*;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;
import org.jdom.*;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import java.io.*;
import java.lang.reflect.*;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Project extends UserDataHolderBase {
  public static final String DIRECTORY_STORE_FOLDER = ".idea";
  private final Path myBasePath;
  private final Map<Class<?>, Object> myServices = new ConcurrentHashMap<>();

  public Project(Path basePath) {
    myBasePath = basePath;
  }

  public boolean isDefault() {
    return myBasePath == null;
  }

  public String getBasePath() {
    return myBasePath == null ? null : myBasePath.toString();
  }

  public String getName() {
    return myBasePath == null ? "Default" : myBasePath.getFileName().toString();
  }

  public MessageBus getMessageBus() {
    return getService(MessageBus.class);
  }

  public boolean isInitialized() {
    // Always true here; the platform reports false until the project is fully opened.
    return true;
  }

  public boolean isDisposed() {
    // Always false here; the platform reports true once the project is closed.
    return false;
  }

  @SuppressWarnings("unchecked")
  public synchronized <T> T getService(Class<T> serviceClass) {
    Object service = myServices.get(serviceClass);
    if (service == null) {
      try {
        Constructor<?> constructor;
        try {
          constructor = serviceClass.getDeclaredConstructor(Project.class);
          constructor.setAccessible(true);
          service = constructor.newInstance(this);
        }
        catch (NoSuchMethodException e) {
          constructor = serviceClass.getDeclaredConstructor();
          constructor.setAccessible(true);
          service = constructor.newInstance();
        }
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      myServices.put(serviceClass, service);
      if (service instanceof PersistentStateComponent<?> component) loadState((PersistentStateComponent<Object>)component);
    }
    return (T)service;
  }

  private File getProjectFile() {
    return new File(getBasePath(), getName() + ".ipr");
  }

  private Element component(Element root, Object service) {
    State state = service.getClass().getAnnotation(State.class);
    for (Element element : (java.util.List<Element>)root.getChildren("component")) {
      if (state != null && state.name().equals(element.getAttributeValue("name"))) return element;
    }
    return null;
  }

  private Document readProjectFile() {
    try {
      return getProjectFile().isFile() ? new SAXBuilder().build(getProjectFile()) : new Document(new Element("project"));
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private void loadState(PersistentStateComponent<Object> component) {
    Element element = isDefault() ? null : component(readProjectFile().getRootElement(), component);
    if (element == null) return;
    try {
      // Only public boolean, int and String fields of a fresh state object are filled from option
      // elements, while the platform's XML serializer handles many more types and layouts.
      Object state = component.getState().getClass().getDeclaredConstructor().newInstance();
      for (Element option : (java.util.List<Element>)element.getChildren("option")) {
        Field field = state.getClass().getField(option.getAttributeValue("name"));
        String value = option.getAttributeValue("value");
        field.set(state, field.getType() == boolean.class ? Boolean.valueOf(value) : field.getType() == int.class ? Integer.valueOf(value) : value);
      }
      component.loadState(state);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public synchronized void save() {
    Document document = readProjectFile();
    for (Object service : myServices.values()) {
      State annotation = service.getClass().getAnnotation(State.class);
      Object state = annotation != null && service instanceof PersistentStateComponent<?> component ? component.getState() : null;
      if (state == null) continue;
      Element old = component(document.getRootElement(), service);
      if (old != null) old.detach();
      Element element = new Element("component").setAttribute("name", annotation.name());
      try {
        // Every public field is written, default values included, whereas the platform serializer
        // skips fields left at their defaults.
        for (Field field : state.getClass().getFields()) {
          element.addContent(new Element("option").setAttribute("name", field.getName()).setAttribute("value", String.valueOf(field.get(state))));
        }
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
      document.getRootElement().addContent(element);
    }
    try (Writer writer = new FileWriter(getProjectFile())) {
      new XMLOutputter().output(document, writer);
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
