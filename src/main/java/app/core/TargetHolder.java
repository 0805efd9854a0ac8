/*
 * Mutable pair of a Target and a name with a no-argument constructor and plain accessors; both
 * start null.
 */
package app.core;

/**
 * TargetHolder
 */
public class TargetHolder {

    public Target target;
    public String name;

    public TargetHolder() {

    }

    public Target getTarget() {
        return target;
    }

    public String getName() {
        return name;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public void setName(String name) {
        this.name = name;
    }
}
