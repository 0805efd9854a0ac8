// Stand-in for the io.github.telbevel.theme library (not served): the dark-mode switch.
package io.github.telbevel.theme;

public enum DarkMode {
    on,
    off
}
