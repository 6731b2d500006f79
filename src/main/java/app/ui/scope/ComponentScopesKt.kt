/*
 * Extension helpers that wrap an Android component in its matching ComponentScope type. Each call
 * builds a new scope object, and applicationScope always uses the context's application context
 * cast to Application.
 */
package app.ui.scope

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import androidx.fragment.app.Fragment
import app.ui.scope.ComponentScope.ActivityScope
import app.ui.scope.ComponentScope.ApplicationScope
import app.ui.scope.ComponentScope.FragmentScope
import app.ui.scope.ComponentScope.ServiceScope

fun Service.componentScopeOf(): ServiceScope =
    ServiceScope(this)

val Context.applicationScope: ApplicationScope
    get() = ApplicationScope(applicationContext as Application)

fun Fragment.asHost(): FragmentScope =
    FragmentScope(this)

fun Activity.componentScopeOf(): ActivityScope =
    ActivityScope(this)
