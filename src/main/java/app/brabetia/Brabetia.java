/*
 * Holds a single sign of the brabetia kind: a code string, a rotation and an index. getType always
 * reports it as BRABETIA.
 */
package app.brabetia;

public class Brabetia extends Sign {

    public String code;
    public Rotation rotation;
    public int index;

    public Brabetia() {
    }

    public Brabetia(String code, SignOptions.Orientation orientation, int index) {
        this.code = code;
        this.index = index;
        // Maps each SignOptions orientation to the Rotation of the same name. A null orientation
        // makes the switch throw NullPointerException.
        switch (orientation) {
            case NORMAL:
                rotation = Rotation.NORMAL;
                break;
            case FLIP:
                rotation = Rotation.FLIP;
                break;
            case R180:
                rotation = Rotation.R180;
                break;
            case R270:
                rotation = Rotation.R270;
                break;
            case R90:
                rotation = Rotation.R90;
                break;
        }
    }

    @Override
    public Kind getType() {
        return Kind.BRABETIA;
    }

    public enum Rotation {NORMAL, FLIP, R90, R180, R270}
}
