/*
 * Resolves the binding for one layout, a seek bar with feedback, and lists the base adapters and
 * core mappers for the data binding library to consult too. getDataBinder turns the layout
 * resource id into local index 1 via layoutIds. It then requires the root view's tag to equal the
 * expected layout tag before constructing the binding; other ids return null.
 */
package com.github.aldano.androidlib.seekbar;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
  // layout resource id -> local layout index
  private static final android.util.SparseIntArray layoutIds = new android.util.SparseIntArray(1);

  static {
    layoutIds.put(seekbarlayouts.SeekBarIds.viewSeekBarWithFeedback, 1);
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
    // Example: viewSeekBarWithFeedback yields 1 and reaches case 1, while any other id yields the
    // default 0 and the method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // A tagged view whose tag differs is rejected with an IllegalArgumentException that
          // names the tag received.
          if ("layout/view__seek_bar_with_feedback_0".equals(tag)) {
            return new seekbarbinding.SeekBarWithFeedbackBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view__seek_bar_with_feedback is invalid. Received: " + tag);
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
