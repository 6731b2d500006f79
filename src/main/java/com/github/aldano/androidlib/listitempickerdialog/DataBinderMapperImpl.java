/*
 * Builds data binding objects for two layouts, a dialog list and a list item, and lists the base
 * adapters and core mappers for the data binding library to consult as well. getDataBinder turns a
 * layout resource id into a local index through layoutIds. For a known index, it requires the root
 * view's tag to equal the expected layout tag before constructing the binding. A view whose tag
 * does not match fails with an exception rather than being bound.
 */
package com.github.aldano.androidlib.listitempickerdialog;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
  // layout resource id -> local layout index
  private static final android.util.SparseIntArray layoutIds = new android.util.SparseIntArray(2);

  static {
    layoutIds.put(listpickerlayouts.ListItemPickerIds.dialogList, 1);
    layoutIds.put(listpickerlayouts.ListItemPickerIds.listItem, 2);
  }

  @Override
  public java.util.List<androidx.databinding.DataBinderMapper> getDataBinderMappers() {
    java.util.ArrayList<androidx.databinding.DataBinderMapper> result = new java.util.ArrayList<androidx.databinding.DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
    // Example: listItem looks up as 2, so case 2 runs and expects the list item tag; an id missing
    // from the map gives 0, skips the tag check and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/dialog__list_0".equals(tag)) {
            return new listpickerbinding.ListItemPickerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog__list is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/list_item_0".equals(tag)) {
            return new listpickerbinding.ListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinderForViews(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
