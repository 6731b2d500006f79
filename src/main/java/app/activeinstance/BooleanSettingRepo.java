/*
 * Declares a repository for one boolean flag. loadAll reads the flag and setActive writes it
 * within a transaction, with set and clear as true and false shortcuts. The companion's make
 * assembles the standard instance by layering decorators over a ScreenDimmerRepo built on the
 * given dao.
 */
package app.activeinstance;

import app.android.ext.DecoratorExt;

import app.db.entity.KeyedDaoBase;

import app.logging.LoggerFactory;

import app.db.Transaction;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

public interface BooleanSettingRepo {
    Companion factory = Companion.INSTANCE;

    Object loadAll(Continuation<? super Boolean> continuation);

    Object setActive(Transaction coroutineScope, boolean active, Continuation<? super kotlin.Unit> continuation);

    /** Records that the dimmer was used successfully. */
    default Object set(Transaction transaction, Continuation<? super kotlin.Unit> continuation) {
        return setActive(transaction, true, continuation);
    }

    /** Forgets that the dimmer was used successfully. */
    default Object clear(Transaction transaction, Continuation<? super kotlin.Unit> continuation) {
        return setActive(transaction, false, continuation);
    }

    final class Companion {
        public static final Companion INSTANCE = new Companion();

        /**
         * Identity layer: checks for null and returns the repository unchanged.
         */
        public static final BooleanSettingRepo make$lambda$0(BooleanSettingRepo delegate) {
            Intrinsics.checkNotNullParameter(delegate, "delegate");
            return delegate;
        }

        /**
         * Builds the logging layer around whatever the inner wrap call produced.
         */
        public static final BooleanSettingRepo make$lambda$1(LoggerFactory $taggedLoggerFactory, BooleanSettingRepo delegate) {
            Intrinsics.checkNotNullParameter(delegate, "delegate");
            return new HasSuccessfullyUsedDimmerBeforeRepoLogger($taggedLoggerFactory, delegate);
        }

        public final BooleanSettingRepo make(LoggerFactory taggedLoggerFactory, KeyedDaoBase dao) {
            Intrinsics.checkNotNullParameter(taggedLoggerFactory, "taggedLoggerFactory");
            Intrinsics.checkNotNullParameter(dao, "dao");
            // Nesting order: the ScreenDimmerRepo goes through the identity function in the inner
            // wrap call and through the logging decorator in the outer one, and both calls pass
            // false as the flag argument.
            return (BooleanSettingRepo) DecoratorExt.<BooleanSettingRepo>wrap(DecoratorExt.<BooleanSettingRepo>wrap(new ScreenDimmerRepo(dao), false, given0 -> make$lambda$0((BooleanSettingRepo) given0)), false, given0 -> make$lambda$1(taggedLoggerFactory, (BooleanSettingRepo) given0));
        }
    }
}
