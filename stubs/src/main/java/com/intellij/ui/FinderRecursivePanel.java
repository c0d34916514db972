// Stand-in for the IDE platform API.
package com.intellij.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import javax.swing.*;
import java.awt.BorderLayout;
import java.util.List;

public abstract class FinderRecursivePanel<T> extends JPanel implements Disposable {
  private final Project myProject;
  private final DefaultListModel<T> myModel = new DefaultListModel<>();
  private final JList<T> myList = new JList<>(myModel);
  private JComponent myRightComponent;
  private boolean myUpdating;

  /**
   * The group id is ignored in this stub.
   */
  protected FinderRecursivePanel(Project project, String groupId) {
    super(new BorderLayout());
    myProject = project;
    myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myList.addListSelectionListener(e -> {
      if (!myUpdating) updateRightComponent();
    });
    myList.setCellRenderer((list, value, index, selected, focused) -> {
      SimpleColoredComponent component = new SimpleColoredComponent();
      doCustomizeCellRenderer(component, list, value, index, selected, focused);
      return component;
    });
    add(new JScrollPane(myList), BorderLayout.WEST);
  }

  protected FinderRecursivePanel(FinderRecursivePanel<?> parent) {
    this(parent.getProject(), null);
    Disposer.register(parent, this);
  }

  public Project getProject() {
    return myProject;
  }

  public JList<T> getList() {
    return myList;
  }

  public T getSelectedValue() {
    return myList.getSelectedValue();
  }

  protected abstract List<T> getListItems();

  protected abstract String getItemText(T t);

  protected abstract boolean hasChildren(T t);

  protected Icon getItemIcon(T t) {
    return null;
  }

  protected void doCustomizeCellRenderer(SimpleColoredComponent comp, JList list, T value, int index, boolean selected, boolean hasFocus) {
    comp.setIcon(getItemIcon(value));
    comp.append(getItemText(value));
  }

  protected JComponent createRightComponent(T t) {
    return null;
  }

  protected JComponent createDefaultRightComponent() {
    return null;
  }

  public Object getData(String dataId) {
    return null;
  }

  /**
   * This stub refills the list at once on the calling thread, while the platform loads items in
   * the background.
   */
  public void updatePanel() {
    String selected = getSelectedValue() == null ? null : getItemText(getSelectedValue());
    myUpdating = true;
    myModel.clear();
    for (T item : getListItems()) {
      myModel.addElement(item);
      if (getItemText(item).equals(selected)) myList.setSelectedIndex(myModel.size() - 1);
    }
    myUpdating = false;
    updateRightComponent();
  }

  private void updateRightComponent() {
    T value = getSelectedValue();
    JComponent component = value == null ? createDefaultRightComponent() : createRightComponent(value);
    if (component == myRightComponent) return;
    if (myRightComponent != null) {
      remove(myRightComponent);
      if (myRightComponent instanceof Disposable disposable) Disposer.dispose(disposable);
    }
    myRightComponent = component;
    if (component != null) add(component, BorderLayout.CENTER);
    if (component instanceof FinderRecursivePanel<?> panel) panel.updatePanel();
  }

  @Override
  public void dispose() {
  }
}
