// Stand-in for the IDE platform API: only what this project calls.
package com.intellij.openapi.project;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;

import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Project extends UserDataHolderBase {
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

  public boolean isDisposed() {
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
    }
    return (T)service;
  }
}
