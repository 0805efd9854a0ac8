/*
 * Accepts a code only when it is non-empty and every character is a digit.
 */
package app.core;

/**
 * Checks a lottery code: digits only.
 */
public final class CodeValidator {

    private CodeValidator() {
    }

    public static boolean validate(String code) {
        if (code == null || code.isEmpty()) {
            return false;
        }
        for (int i = 0; i < code.length(); i++) {
            // isDigit also accepts non-ASCII Unicode digits.
            if (!Character.isDigit(code.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
