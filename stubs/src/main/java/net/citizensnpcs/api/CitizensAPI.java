// Stand-in for Citizens' API entry point (not the real Citizens): the server sets the registry.
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;

public final class CitizensAPI {
    private static NPCRegistry temporaryRegistry;

    private CitizensAPI() {
    }

    public static NPCRegistry getTemporaryNPCRegistry() { return temporaryRegistry; }
    public static void setTemporaryNPCRegistry(NPCRegistry registry) { temporaryRegistry = registry; }
}
