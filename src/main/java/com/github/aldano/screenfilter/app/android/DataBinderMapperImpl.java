/*
 * Resolves binding objects for ten layouts, covering activities, two included pieces, an overlay
 * and a preference row, and hands the data binding library twenty further mappers to consult.
 * getDataBinder converts a layout resource id into a local index from 1 to 10 with layoutIds and
 * checks that the root view has a tag. The matching switch case then compares that tag with the
 * layout's expected tag before constructing the binding. A missing tag throws RuntimeException, a
 * wrong tag throws IllegalArgumentException, and ids absent from the map return null.
 */
package com.github.aldano.screenfilter.app.android;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
  // layout resource id -> local layout index
  private static final android.util.SparseIntArray layoutIds = new android.util.SparseIntArray(10);

  static {
    // These indices must match the case labels in getDataBinder; adding a layout means a new entry
    // here and a new case with the same number.
    layoutIds.put(R.layout.activity__activate_accessibility_service__instructions, 1);
    layoutIds.put(R.layout.activity__activate_accessibility_service__request, 2);
    layoutIds.put(R.layout.activity__adjust_opacity, 3);
    layoutIds.put(R.layout.activity__beg_for_money, 4);
    layoutIds.put(R.layout.activity__main, 5);
    layoutIds.put(R.layout.activity__request_notifications_permission, 6);
    layoutIds.put(R.layout.include__content, 7);
    layoutIds.put(R.layout.include__toolbar, 8);
    layoutIds.put(R.layout.overlay__on_screen_text, 9);
    layoutIds.put(R.layout.preference__banner_ad, 10);
  }

  @Override
  public java.util.List<androidx.databinding.DataBinderMapper> getDataBinderMappers() {
    // Capacity 20 equals the number of mappers added below; a new list is built on every call.
    java.util.ArrayList<androidx.databinding.DataBinderMapper> result = new java.util.ArrayList<androidx.databinding.DataBinderMapper>(20);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.alertdialogfragment.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.autocompleteplaces.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.billingclientfacade.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.cannotopenlinkdialog.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.colorpreference.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.core.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.dialogfragment.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.dialogpreference.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.dynamiclinearlayout.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.firebasetelemetry.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.listitempickerdialog.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.prominentdisclosure.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.roomdb.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.seekbar.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.seekbarpreferenceinline.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.shakelistener.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.timepickerdialogfragment.DataBinderMapperImpl());
    result.add(new com.github.aldano.androidlib.timepreference.DataBinderMapperImpl());
    result.add(new com.dalbenix.placepicker.DataBinderMapperImpl());
    return result;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
    // Example: R.layout.activity__main gives 5, so case 5 checks for its layout tag and builds
    // MainActivityBinding; an unlisted id gives 0 and the method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every known layout needs a tag on its root view to be matched, so an untagged view is
      // rejected before the switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // A view tagged for any other layout ends in the IllegalArgumentException below, whose
          // message includes the tag received.
          if ("layout/activity__activate_accessibility_service__instructions_0".equals(tag)) {
            return new screenfilterbinding.ActivateAccessibilityServiceInstructionsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity__activate_accessibility_service__instructions is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity__activate_accessibility_service__request_0".equals(tag)) {
            return new screenfilterbinding.ActivateAccessibilityServiceRequestBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity__activate_accessibility_service__request is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity__adjust_opacity_0".equals(tag)) {
            return new screenfilterbinding.AdjustOpacityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity__adjust_opacity is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity__beg_for_money_0".equals(tag)) {
            return new screenfilterbinding.BegForMoneyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity__beg_for_money is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity__main_0".equals(tag)) {
            return new screenfilterbinding.MainActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity__main is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity__request_notifications_permission_0".equals(tag)) {
            return new screenfilterbinding.RequestNotificationsPermissionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity__request_notifications_permission is invalid. Received: " + tag);
        }
        // Included layouts are resolved the same way as activity layouts, by the tag on the
        // included root view.
        case  7: {
          if ("layout/include__content_0".equals(tag)) {
            return new screenfilterbinding.IncludeContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include__content is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/include__toolbar_0".equals(tag)) {
            return new screenfilterbinding.IncludeToolbarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include__toolbar is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/overlay__on_screen_text_0".equals(tag)) {
            return new screenfilterbinding.OnScreenTextOverlayBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for overlay__on_screen_text is invalid. Received: " + tag);
        }
        // This is the highest index; a local index with no case would fall out of the switch and
        // return null.
        case  10: {
          if ("layout/preference__banner_ad_0".equals(tag)) {
            return new screenfilterbinding.PreferenceBannerAdBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for preference__banner_ad is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinderForViews(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
    // A null or empty array returns null at once, before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Even for a known layout, this method returns null once the first view's tag is present; only
    // a missing tag changes the outcome, by throwing.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
