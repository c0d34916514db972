// Stand-in for the IDE platform API.
package com.intellij.util.messages;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One flat bus here; the platform's buses form a parent and child hierarchy.
 */
public class MessageBus {
  final List<Map.Entry<Topic<?>, Object>> mySubscribers = new CopyOnWriteArrayList<>();

  public MessageBusConnection connect() {
    return new MessageBusConnection(this);
  }

  public <L> L syncPublisher(Topic<L> topic) {
    Object proxy = Proxy.newProxyInstance(topic.myListenerClass.getClassLoader(), new Class<?>[]{topic.myListenerClass}, (p, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      for (Map.Entry<Topic<?>, Object> entry : mySubscribers) {
        if (entry.getKey() == topic) method.invoke(entry.getValue(), args);
      }
      return null;
    });
    return topic.myListenerClass.cast(proxy);
  }
}
