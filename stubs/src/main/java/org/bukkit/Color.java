// Stand-in for Bukkit's Color (not the real API): XSeries only needs the class to exist.
package org.bukkit;

public final class Color {
    private Color() {
    }
}
