/*
 * Provides two singleton subclasses of an abstract base, Empty and Filled. The shared Empty object
 * is reachable through EMPTY, getEmpty() and companion.getEmpty(). The marker-taking constructors
 * only forward to the no-argument ones.
 */
package app.config;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class EmptyGroup
{
    public static final Companion companion = new Companion(null);

    public static final class Empty extends EmptyGroup
    {
        /**
         * EMPTY and this field read each other while their classes initialize. Whichever class
         * starts first sees the other field still null and creates the object, and the other then
         * reuses it, so both end up holding one Empty.
         */
        public static final EmptyGroup.Empty instance = EmptyGroup.EMPTY != null
            ? (EmptyGroup.Empty) EmptyGroup.EMPTY : new EmptyGroup.Empty();

        public Empty()
        {
            super(null);
        }
    }

    public static final class Filled extends EmptyGroup
    {
        public static final EmptyGroup.Filled instance = new EmptyGroup.Filled();

        public Filled()
        {
            super(null);
        }
    }

    public static final class Companion
    {
        public final EmptyGroup getEmpty()
        {
            return EmptyGroup.getEmpty();
        }

        public Companion()
        {
        }

        public Companion(
            DefaultConstructorMarker defaultconstructormarker)
        {
            this();
        }
    }

    public static final EmptyGroup EMPTY = EmptyGroup.Empty.instance != null
        ? EmptyGroup.Empty.instance : new EmptyGroup.Empty();

    public static final EmptyGroup getEmpty()
    {
        return EmptyGroup.EMPTY;
    }

    public EmptyGroup()
    {
    }

    public EmptyGroup(DefaultConstructorMarker defaultconstructormarker)
    {
        this();
    }
}
