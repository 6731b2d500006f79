/*
 * Acts as a data binding mapper that binds no layouts itself, since layoutIds is empty. It points
 * the library at two further mappers, the base adapters mapper and the core one. Both binder
 * methods therefore return null for any layout id; the multi-view method first returns null early
 * for a null or empty views array.
 */
package com.github.aldano.androidlib.roomdb;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final android.util.SparseIntArray layoutIds = new android.util.SparseIntArray(0);

  @Override
  public java.util.List<androidx.databinding.DataBinderMapper> getDataBinderMappers() {
    java.util.ArrayList<androidx.databinding.DataBinderMapper> result = new java.util.ArrayList<androidx.databinding.DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinderForViews(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // SparseIntArray.get returns 0 for a missing key, so with an empty map the test below is false
    // for every id.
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
