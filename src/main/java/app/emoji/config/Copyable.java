/*
 * Implementers return a Copyable duplicate of themselves through one copy method.
 */
package app.emoji.config;

public interface Copyable {
    public abstract Copyable copy();
}
