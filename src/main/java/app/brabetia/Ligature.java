/*
 * A LIGATURE node whose member list is assigned directly.
 */
package app.brabetia;

import java.util.List;

public class Ligature extends Sign {
    public List<Sign> members;

    @Override
    public Kind getType() {
        return Kind.LIGATURE;
    }
}
