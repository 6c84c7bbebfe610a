package unnamed;

import java.util.concurrent.Executor;

/** Where the screens post their slow work, and the book, unit and word the reader works on. */
public final class BackgroundExecutor {
    public static final Executor executor = new ThreadExecutor();
    public static String book;
    public static String unit;
    public static String word;
}
