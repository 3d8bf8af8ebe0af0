// Stand-in for Citizens' NPC (not the real Citizens).
package net.citizensnpcs.api.npc;

import net.citizensnpcs.api.ai.Navigator;
import net.citizensnpcs.api.event.DespawnReason;
import net.citizensnpcs.api.trait.Trait;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public interface NPC {
    void setUseMinecraftAI(boolean use);
    void setProtected(boolean isProtected);
    void setAlwaysUseNameHologram(boolean use);
    <T extends Trait> T getOrAddTrait(Class<T> trait);
    /** False when already spawned or the location has no world. */
    boolean spawn(Location location);
    boolean despawn(DespawnReason reason);
    /** Despawns and forgets the NPC for good. */
    void destroy();
    boolean isSpawned();
    Entity getEntity();
    Navigator getNavigator();
}
