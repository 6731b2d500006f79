/*
 * Pairs a value with a comment through Comments.attach, and the default-taking variants swap in
 * "no comment..." when mask has the 2 bit set. commentText is built by one such call when the
 * class is loaded, and the result is cast to String.
 */
package app.config;

import kotlin.jvm.internal.Intrinsics;

import notes.Comments;

public abstract class CommentHelper
{
    public static final Object annotate(Object value,String comment)
    {
        Intrinsics.checkNotNullParameter(comment, "comment");
        return Comments.attach(value, comment);
    }

    // bit 2 of mask selects the default comment
    public static Object annotateDefault(Object value, String comment, int mask, Object marker)
    {
        return annotate(value, (mask & 2) != 0 ? "no comment..." : comment);
    }

    public static final Object wrapComment(Object value, String comment)
    {
        Intrinsics.checkNotNullParameter(comment, "comment");
        return Comments.attach(value, comment);
    }

    // bit 2 of mask selects the default comment
    public static Object wrapCommentDefault(Object value, String comment, int mask, Object marker)
    {
        return wrapComment(value, (mask & 2) != 0 ? "no comment..." : comment);
    }

    /**
     * With mask 2, (2 & 2) != 0 picks "no comment...", so the null comment passed here never
     * reaches the null check in wrapComment. The cast to String holds only if Comments.attach
     * returns a String.
     */
    public static final String commentText = (String)wrapCommentDefault(
        "when i try to do testing on the emulators,\n" +
        "it seems like they struggle to re-launch the app after\n" +
        "turning on the accessibility service....\n" +
        "something must be wrong :(\n"+
            "\n"+
        "the emulators also seem to randomly turn off...",
        null, 2, null);
}
