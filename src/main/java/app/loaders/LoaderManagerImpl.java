/*
 * Implements the loader manager by forwarding dump and destroy to a LoaderViewModel kept in the
 * owner's ViewModelStore. That view model lives in the store, so its loaders state outlives any
 * single manager object built for that store. The constructor fetches the view model through a
 * shared factory. toString names this instance by its identity hash and adds whatever text W.b_2.a
 * writes for the owner.
 */
package app.loaders;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.Y_2;
import androidx.lifecycle.s_2;

import h.D_2;

import kotlin.reflect.KClass;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import w.m_2;

public class LoaderManagerImpl extends LoaderManager {
    public final s_2 owner;
    public final LoaderViewModel viewModel;

    public LoaderManagerImpl(final s_2 owner, final ViewModelStore viewModelStore) {
        this.owner = owner;
        // ViewModelProvider returns the LoaderViewModel already in the store if there is one, so
        // two managers built on the same store share one loaders collection.
        this.viewModel = LoaderViewModel.getInstance(viewModelStore);
    }

    @Override
    public void dump(final String s, final FileDescriptor fileDescriptor, final PrintWriter printWriter, final String[] array) {
        this.viewModel.dump(s, fileDescriptor, printWriter, array);
    }

    @Override
    public void destroy() {
        this.viewModel.destroy();
    }

    @Override
    public String toString() {
        // Starts with room for 128 characters. The hex identity hash marks this object rather than
        // its contents, for example "LoaderManager{1b6d3586 in " comes before the owner text.
        final StringBuilder sb = new StringBuilder(128);
        sb.append("LoaderManager{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        W.b_2.a(this.owner, sb);
        sb.append("}}");
        return sb.toString();
    }

    public static class LoaderViewModel extends ViewModel {
        public static final ViewModelProvider.Factory FACTORY;
        public m_2 loaders;
        public boolean creatingLoader;

        public LoaderViewModel() {
            this.loaders = new m_2();
            this.creatingLoader = false;
        }

        public static LoaderViewModel getInstance(final ViewModelStore viewModelStore) {
            // Looks the model up by class in the given store; FACTORY builds one only when none is
            // present, and the store then keeps it until it is cleared.
            return (LoaderViewModel)new ViewModelProvider(viewModelStore, LoaderViewModel.FACTORY).get(LoaderViewModel.class);
        }

        public void dump(final String str, final FileDescriptor fileDescriptor, final PrintWriter printWriter, final String[] array) {
            if (this.loaders.l() > 0) {
                printWriter.print(str);
                printWriter.println("Loaders:");
                final StringBuilder append = new StringBuilder().append(str).append("    ");
                if (this.loaders.l() > 0) {
                    D_2.a(this.loaders.m(0));
                    printWriter.print(str);
                    printWriter.print("  #");
                    printWriter.print(this.loaders.j(0));
                    printWriter.print(": ");
                    throw null;
                }
            }
        }

        public void destroy() {
            if (this.loaders.l() <= 0) {
                return;
            }
            D_2.a(this.loaders.m(0));
            throw null;
        }

        @Override
        public void onCleared() {
            // Runs when the ViewModelStore is cleared; the superclass hook runs first.
            super.onCleared();
            if (this.loaders.l() > 0) {
                D_2.a(this.loaders.m(0));
                throw null;
            }
            this.loaders.d();
        }

        static {
            // The one-argument create ignores the class it is asked for and always returns a fresh
            // LoaderViewModel; the KClass and extras overloads pass this factory on to Y_2.a and
            // Y_2.c.
            FACTORY = new ViewModelProvider.Factory() {
                @Override
                public ViewModel create(final KClass modelClass, final t0.a_2 extras) {
                    return Y_2.a(this, modelClass, extras);
                }

                @Override
                public ViewModel create(final Class clazz, final t0.a_2 extras) {
                    return Y_2.c(this, clazz, extras);
                }

                @Override
                public ViewModel create(final Class clazz) {
                    return new LoaderViewModel();
                }
            };
        }
    }
}
