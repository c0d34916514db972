// Stand-in for the IDE platform API.
package com.intellij.util.messages;

import java.util.*;

/**
 * Not Disposable, unlike the platform's; use disconnect to unsubscribe.
 */
public class MessageBusConnection {
  private final MessageBus myBus;
  private final List<Map.Entry<Topic<?>, Object>> mySubscriptions = new ArrayList<>();

  MessageBusConnection(MessageBus bus) {
    myBus = bus;
  }

  public <L> void subscribe(Topic<L> topic, L handler) {
    Map.Entry<Topic<?>, Object> entry = Map.entry(topic, handler);
    mySubscriptions.add(entry);
    myBus.mySubscribers.add(entry);
  }

  public void disconnect() {
    myBus.mySubscribers.removeAll(mySubscriptions);
  }
}
