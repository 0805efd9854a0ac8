/*
 * Event tracker carrying a string value; create passes its first argument to the EventTracker
 * constructor and its second to setValue, and the value stays null until set.
 */
package app.core;

public class TextValue extends EventTracker {
    public String value;

    public static TextValue create(String str, String str2) {
        TextValue textValue = new TextValue(str);
        textValue.setValue(str2);
        return textValue;
    }

    public TextValue(String str) {
        super(str);
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String str) {
        this.value = str;
    }
}
