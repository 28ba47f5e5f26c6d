/*
 * Joins three strings into a new StringBuilder that callers can keep appending to; a null first
 * string makes the constructor throw.
 */
package top.welderia.onicore;

public abstract class TextConcat {

  /**
   * Concatenates the 3 given strings using a {@link StringBuilder}.
   *
   * @param str0 First string
   * @param str1 Second string
   * @param str2 Third string
   * @return Concatenated string
   */
  public static StringBuilder concatStrings(String str0, String str1, String str2) {
    return new StringBuilder(str0).append(str1).append(str2);
  }
}
