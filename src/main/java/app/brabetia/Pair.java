/*
 * A PAIR node; CanvasTemplate builds one for each '*' and lays second right of first.
 */
package app.brabetia;

/**
 * Two signs side by side, first on the left.
 */
public class Pair extends Sign {
    public Sign first;
    public Sign second;

    public Pair(Sign first, Sign second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Kind getType() {
        return Kind.PAIR;
    }
}
