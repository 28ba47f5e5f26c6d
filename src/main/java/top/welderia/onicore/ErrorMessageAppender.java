/*
 * Appends an exception's message to a caller-owned builder and ignores newLine; when the message
 * is null, StringBuilder appends the four characters null.
 */
package top.welderia.onicore;

public abstract class ErrorMessageAppender {

  /**
   * Appends the message of an exception to a {@link StringBuilder}.
   *
   * @param exception The exception from which to extract a message.
   * @param builder The builder to which the message will be appended.
   * @param newLine Not used.
   */
  public static void appendMessage(Exception exception, StringBuilder builder, String newLine) {
    builder.append(exception.getMessage());
  }
}
