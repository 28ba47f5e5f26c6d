/*
 * Behaves like ErrorMessageAppender: the message is appended, and a null message appears as the
 * text null.
 */
package top.welderia.onicore;

public abstract class ErrorMessageWriter {

  /** Appends the message of {@code error} to {@code builder}; {@code newLine} is not used. */
  public static void appendMessage(Exception error, StringBuilder builder, String newLine) {
    builder.append(error.getMessage());
  }
}
