/*
 * Builds the loader manager from an owner object that must also be a ViewModelStoreOwner, because
 * create casts it to read its ViewModelStore; subclasses supply dump and destroy.
 */
package app.loaders;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.s_2;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class LoaderManager {
    public static LoaderManager create(final s_2 lifecycleOwner) {
        return new LoaderManagerImpl(lifecycleOwner, ((ViewModelStoreOwner)lifecycleOwner).getViewModelStore());
    }

    public abstract void dump(final String p0, final FileDescriptor p1, final PrintWriter p2, final String[] p3);

    public abstract void destroy();
}
