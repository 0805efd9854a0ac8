package app.core;

import java.util.List;

/**
 * A shape group of an animation: its name, whether it is hidden, and the items it contains.
 */
public class ShapeGroupModel {
    private final String name;
    private final boolean hidden;
    private final List<LayerFactory> items;

    public ShapeGroupModel(String name, boolean hidden, List<LayerFactory> items) {
        this.name = name;
        this.hidden = hidden;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public List<LayerFactory> getItems() {
        return items;
    }
}
