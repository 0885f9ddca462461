/*
 * Stand-in: the annotation that marks the serialised fields of LetterTally.LetterCount. No served
 * package is known by this name; it only declares the type.
 */
package c.b.a;

public @interface a_2 {
}
