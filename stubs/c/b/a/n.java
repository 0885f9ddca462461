/*
 * Stand-in: the annotation that marks the serialised classes (LetterTally, SignRenderer,
 * BrabetiaRenderer). No served package is known by this name; it only declares the type.
 */
package c.b.a;

public @interface n {
}
