/*
 * Root of the sign tree; every subclass returns one fixed Kind from getType.
 */
package app.brabetia;

public abstract class Sign {

    public abstract Kind getType();

    public enum Kind {BRABETIA, CARTOUCHE, SEQUENCE, GROUP, PAIR, LIGATURE}
}
