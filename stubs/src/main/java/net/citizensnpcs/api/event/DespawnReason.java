// Stand-in for Citizens' DespawnReason (not the real Citizens).
package net.citizensnpcs.api.event;

public enum DespawnReason {
    CHUNK_UNLOAD, DEATH, REMOVAL
}
