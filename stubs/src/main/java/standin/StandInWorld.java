// Stand-in for a Minecraft server's world (not a real one): just who is in it.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Player;

final class StandInWorld implements World {
    private final String name;
    final List<StandInPlayer> entities = new ArrayList<>();

    StandInWorld(String name) {
        this.name = name;
    }

    @Override public String getName() { return name; }
    @Override public List<Player> getPlayers() { return List.copyOf(entities); }
}
