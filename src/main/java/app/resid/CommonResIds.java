package app.resid;

/** Resource ids. */
public abstract class CommonResIds {
    /** First resource id. */
    public static int firstId = 2131296381;

    /** Second resource id. */
    public static int secondId = 2131296392;

    /** Third resource id. */
    public static int thirdId = 2131296393;

    /**
     * These ids are public non-final statics, so they are not inlined into callers and any code
     * can reassign them.
     */
    public static int fourthId = 2131296830;
}
