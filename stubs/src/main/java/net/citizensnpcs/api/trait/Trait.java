// Stand-in for Citizens' Trait (not the real Citizens): per-NPC data, told when the NPC spawns.
package net.citizensnpcs.api.trait;

import net.citizensnpcs.api.npc.NPC;

public abstract class Trait {
    protected NPC npc;

    public void linkToNPC(NPC owner) { npc = owner; }
    public void onSpawn() { }
}
