package nl.garrivan.zigbee;

import java.util.Objects;

/**
 * Type helpers.
 */
public final class Typer {

    private Typer() {
    }

    /**
     * Null-safe equality: two nulls are equal, a null never equals a value.
     */
    public static boolean equals(final Object a, final Object b) {
        return Objects.equals(a, b);
    }
}
