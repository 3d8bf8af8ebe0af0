// Stand-in for a Citizens NPC (not the real Citizens): a player entity that spawns into a world.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import net.citizensnpcs.api.ai.Navigator;
import net.citizensnpcs.api.event.DespawnReason;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.trait.SkinTrait;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

final class StandInNPC implements NPC {
    private final StandInServer server;
    private final String name;
    private final Map<Class<?>, Trait> traits = new LinkedHashMap<>();
    private StandInPlayer entity;
    private Location unloadedAt;

    StandInNPC(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    // Nothing here runs AI, deals damage or draws holograms, so these settings have nothing to act on.
    @Override public void setUseMinecraftAI(boolean use) { }
    @Override public void setProtected(boolean isProtected) { }
    @Override public void setAlwaysUseNameHologram(boolean use) { }
    @Override public boolean isSpawned() { return entity != null; }
    @Override public Entity getEntity() { return entity; }
    // Nothing here walks, so there is never a path to cancel.
    @Override public Navigator getNavigator() { return () -> { }; }
    @Override
    public void destroy() {
        despawn(DespawnReason.REMOVAL);
        server.npcs.remove(this);
    }

    // A registered NPC that its chunk's unloading despawned spawns again where it stood when the chunk loads.
    void unload(String world) {
        if (entity != null && entity.getWorld().getName().equals(world)) {
            unloadedAt = entity.getLocation();
            despawn(DespawnReason.CHUNK_UNLOAD);
        }
    }

    void load(String world) {
        if (unloadedAt != null && unloadedAt.getWorld().getName().equals(world)) {
            spawn(unloadedAt);
            unloadedAt = null;
        }
    }

    String skin() {
        return traits.get(SkinTrait.class) instanceof SkinTrait skin ? skin.getSkinName() : null;
    }

    @Override
    public <T extends Trait> T getOrAddTrait(Class<T> type) {
        // Unlike Citizens, a trait added here gets no onAttach, nor onSpawn if the NPC is already
        // spawned.
        return type.cast(traits.computeIfAbsent(type, key -> {
            try {
                T trait = type.getDeclaredConstructor().newInstance();
                trait.linkToNPC(this);
                return trait;
            } catch (ReflectiveOperationException exception) {
                throw new IllegalArgumentException("Cannot create trait " + type.getName(), exception);
            }
        }));
    }

    @Override
    public boolean spawn(Location location) {
        if (entity != null || location == null || location.getWorld() == null) {
            return false;
        }
        entity = server.spawnEntity(name, location, this);
        traits.values().forEach(Trait::onSpawn);
        return true;
    }

    @Override
    public boolean despawn(DespawnReason reason) {
        if (entity == null) {
            return false;
        }
        // Traits get no onDespawn call here, unlike in Citizens.
        server.removeEntity(entity);
        entity = null;
        return true;
    }
}
