/*
 * Plain holder for a label, a key, and start and end indices, exposed as public fields and
 * getters.
 */
package app.core;

public class ShopItemInfo {
    public String label;
    public String key;
    public int startIndex;
    public int endIndex;

    public String getLabel() {
        return this.label;
    }

    public int getEndIndex() {
        return this.endIndex;
    }

    public String getKey() {
        return this.key;
    }

    public int getStartIndex() {
        return this.startIndex;
    }
}
