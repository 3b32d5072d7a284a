// Stand-in for DataFixerUpper.
package com.mojang.serialization;

/**
 * Token naming the JSON format. JSON (Gson) is the only format this stand-in supports, so the
 * class carries no behaviour.
 */
public final class JsonOps {

    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }
}
