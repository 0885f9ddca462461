/*
 * Declares the character types; SPACE is the only one.
 */
package app.brabetia;

public class CharStyle {

    public enum CharType {SPACE}
}
