/*
 * Fans each activity lifecycle event out to a list of callbacks, in list order, through one
 * ActivityLifecycleCallbacks object created in the constructor and returned by
 * getLifecycleCallbacks. The list comes from the supplied function, which is not called during
 * construction but once, on the first event or the first getCallbacks call. The resulting List is
 * cached and walked afresh for every event, so later events reuse that same list object.
 */
package app.di;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

// Forwards every activity lifecycle event to each callback of a lazily loaded list.
public final class LifecycleCallbacksDispatcher {
   /**
    * Called only by loadCallbacks, through the lazy delegate, so at most once once it succeeds.
    */
   public final Function0 callbacksProvider;
   public final Lazy callbacksList$delegate;
   public final Application.ActivityLifecycleCallbacks lifecycleCallbacks;
   public LifecycleCallbacksDispatcher(Function0 callbacksProvider) {
      super();
      // The reported parameter name is used in the failure message for a null provider.
      Intrinsics.checkNotNullParameter(callbacksProvider, "getActivityLifecycleCallbacks");
      this.callbacksProvider = callbacksProvider;
      this.callbacksList$delegate = LazyKt.lazy(() -> loadCallbacks(this));
      // A single instance, so whoever holds getLifecycleCallbacks always drives the same
      // dispatcher.
      this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
         @Override
         public void onActivityCreated(Activity p0, Bundle p1) {
            // p1 is not checked, since the creation bundle can be null; it is passed on unchanged.
            Intrinsics.checkNotNullParameter(p0, "p0");
            // Goes through callbacksOf on every event; the very first event is what makes the
            // provider run.
            Iterator iterator = LifecycleCallbacksDispatcher.callbacksOf(LifecycleCallbacksDispatcher.this).iterator();

            // An exception thrown by one callback ends the loop, so callbacks after it miss that
            // event.
            while(iterator.hasNext()) {
               ((Application.ActivityLifecycleCallbacks)iterator.next()).onActivityCreated(p0, p1);
            }

         }

         @Override
         public void onActivityDestroyed(Activity p0) {
            Intrinsics.checkNotNullParameter(p0, "p0");
            Iterator iterator = LifecycleCallbacksDispatcher.callbacksOf(LifecycleCallbacksDispatcher.this).iterator();

            while(iterator.hasNext()) {
               ((Application.ActivityLifecycleCallbacks)iterator.next()).onActivityDestroyed(p0);
            }

         }

         @Override
         public void onActivityPaused(Activity p0) {
            Intrinsics.checkNotNullParameter(p0, "p0");
            Iterator iterator = LifecycleCallbacksDispatcher.callbacksOf(LifecycleCallbacksDispatcher.this).iterator();

            while(iterator.hasNext()) {
               ((Application.ActivityLifecycleCallbacks)iterator.next()).onActivityPaused(p0);
            }

         }

         @Override
         public void onActivityResumed(Activity p0) {
            Intrinsics.checkNotNullParameter(p0, "p0");
            Iterator iterator = LifecycleCallbacksDispatcher.callbacksOf(LifecycleCallbacksDispatcher.this).iterator();

            while(iterator.hasNext()) {
               ((Application.ActivityLifecycleCallbacks)iterator.next()).onActivityResumed(p0);
            }

         }

         @Override
         public void onActivitySaveInstanceState(Activity p0, Bundle p1) {
            Intrinsics.checkNotNullParameter(p0, "p0");
            // As in the adapter, only the save-state event checks its bundle.
            Intrinsics.checkNotNullParameter(p1, "p1");
            Iterator iterator = LifecycleCallbacksDispatcher.callbacksOf(LifecycleCallbacksDispatcher.this).iterator();

            while(iterator.hasNext()) {
               ((Application.ActivityLifecycleCallbacks)iterator.next()).onActivitySaveInstanceState(p0, p1);
            }

         }

         @Override
         public void onActivityStarted(Activity p0) {
            Intrinsics.checkNotNullParameter(p0, "p0");
            Iterator iterator = LifecycleCallbacksDispatcher.callbacksOf(LifecycleCallbacksDispatcher.this).iterator();

            while(iterator.hasNext()) {
               ((Application.ActivityLifecycleCallbacks)iterator.next()).onActivityStarted(p0);
            }

         }

         @Override
         public void onActivityStopped(Activity p0) {
            Intrinsics.checkNotNullParameter(p0, "p0");
            Iterator iterator = LifecycleCallbacksDispatcher.callbacksOf(LifecycleCallbacksDispatcher.this).iterator();

            while(iterator.hasNext()) {
               ((Application.ActivityLifecycleCallbacks)iterator.next()).onActivityStopped(p0);
            }

         }
      };
   }

   /**
    * Static bridge the anonymous callbacks object uses to reach getCallbacks.
    */
   public static final List callbacksOf(LifecycleCallbacksDispatcher dispatcher) {
      return dispatcher.getCallbacks();
   }

   public static final List loadCallbacks(LifecycleCallbacksDispatcher dispatcher) {
      // Unchecked cast: a non-List result fails here with ClassCastException, while elements are
      // cast to ActivityLifecycleCallbacks only as each event is dispatched.
      return (List)dispatcher.callbacksProvider.invoke();
   }

   public final Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
      return this.lifecycleCallbacks;
   }

   public final List getCallbacks() {
      // Returns the cached list, calling the provider first if no event has yet done so.
      return (List)this.callbacksList$delegate.getValue();
   }
}
