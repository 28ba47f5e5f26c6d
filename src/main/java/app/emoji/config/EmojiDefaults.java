/*
 * Exposes static v_2 values shared app-wide, without instances.
 */
package app.emoji.config;

import androidx.emoji2.text.v_2;

/**
 * Holds a fixed default spec and a mutable slot for another spec.
 */
public abstract class EmojiDefaults {
    public static final v_2 defaultSpec = new v_2(13, null, null, null);
    /**
     * Starts null until some code assigns it; any caller may overwrite it.
     */
    public static v_2 pending;
}
