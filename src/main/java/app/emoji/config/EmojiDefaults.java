/*
 * Exposes static Object values shared app-wide, without instances.
 */
package app.emoji.config;

/**
 * Holds a fixed default spec and a mutable slot for another spec.
 */
public abstract class EmojiDefaults {
    public static final Object defaultSpec = new Object();
    /**
     * Starts null until some code assigns it; any caller may overwrite it.
     */
    public static Object pending;
}
