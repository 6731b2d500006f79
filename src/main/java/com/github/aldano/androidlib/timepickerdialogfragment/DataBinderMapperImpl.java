/*
 * Resolves the binding for one layout, a time picker, and names the base adapters, core and dialog
 * fragment mappers for the data binding library to consult too. getDataBinder maps the layout
 * resource id to local index 1 through layoutIds. It then insists that the root view carries that
 * layout's tag before building the binding; other ids return null.
 */
package com.github.aldano.androidlib.timepickerdialogfragment;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
  // layout resource id -> local layout index
  private static final android.util.SparseIntArray layoutIds = new android.util.SparseIntArray(1);

  static {
    layoutIds.put(timepickerlayouts.TimePickerIds.timePicker, 1);
  }

  @Override
  public java.util.List<androidx.databinding.DataBinderMapper> getDataBinderMappers() {
    java.util.ArrayList<androidx.databinding.DataBinderMapper> result = new java.util.ArrayList<androidx.databinding.DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.core.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.dialogfragment.DataBinderMapperImpl());
    return result;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag cannot be matched, so a RuntimeException is
      // thrown before the switch.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/time_picker_0".equals(tag)) {
            return new timepickerbinding.TimePickerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for time_picker is invalid. Received: " + tag);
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
