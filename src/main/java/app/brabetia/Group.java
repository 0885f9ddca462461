/*
 * A GROUP node with signs in list order; CanvasTemplate builds one for each ':' in a quadrat.
 */
package app.brabetia;

import java.util.List;

/**
 * Signs stacked one over the other, first on top.
 */
public class Group extends Sign {
    public List<Sign> members;

    public Group(List<Sign> members) {
        this.members = members;
    }

    @Override
    public Kind getType() {
        return Kind.GROUP;
    }
}
