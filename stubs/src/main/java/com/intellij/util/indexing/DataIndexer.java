// Stand-in for the IDE platform API.
package com.intellij.util.indexing;

import java.util.Map;

public interface DataIndexer<K, V, Data> {
  Map<K, V> map(Data inputData);
}
