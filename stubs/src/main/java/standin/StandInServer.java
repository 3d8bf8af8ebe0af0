// Stand-in for a Paper/Spigot server with Citizens (not a real one): it loads one plug-in the way
// a server loads its plugins folder, then plays the server from typed lines and prints what
// players would see. No world simulation: positions, inventories, effects, events and ticks only.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.DespawnReason;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements Server, PluginManager, BukkitScheduler, NPCRegistry {
    static final String USAGE = "usage: join <name> | quit <name> | op <name> | perm <name> <permission> true|false"
        + " | move <name> <world> <x> <y> <z> | <name>|console /<command> | tab <name> /<partial>"
        + " | click <name> <raw slot> | close <name> | damage <who> <amount> | kill <who> | tick <n> | unload|load <world> | show | stop";

    private final File root;
    final PrintStream out;
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    // The NPCs created and not yet destroyed, as the registry holds them.
    final List<StandInNPC> npcs = new ArrayList<>();
    private long currentTick;
    private int entities;
    private final CommandSender console = new CommandSender() {
        @Override public String getName() { return "console"; }
        @Override public Server getServer() { return StandInServer.this; }
        @Override public void sendMessage(String message) { out.println("console sees: " + message); }
        @Override public boolean hasPermission(String permission) { return true; }
    };

    /** The plug-ins' data folders go under root/plugins. */
    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
        CitizensAPI.setTemporaryNPCRegistry(this);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: java -jar standin-server-1.0-all.jar <plug-in jar>");
            System.exit(2);
        }
        StandInServer server = new StandInServer(new File("."), System.out);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Typed lines are echoed only when they come from a file or a pipe.
        boolean echo = System.console() == null;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (echo) {
                server.out.println("> " + line);
            }
            if (!server.handle(line)) {
                return;
            }
        }
        server.handle("stop");
    }

    /** Reads plugin.yml from the loader, registers its commands and permissions, and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws IOException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new FileNotFoundException("plugin.yml");
            }
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException exception) {
            throw new IOException("Cannot load " + name, exception);
        }
        plugin.init(this, name, new File(root, "plugins/" + name));
        // Of each command only the usage is read, and of each permission only its default; a
        // server also reads command aliases, description and permission, and permission children,
        // so that granting a parent grants its children.
        plugins.put(name, plugin);
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((command, entry) ->
            commands.put(command, new PluginCommand(command, (String) entry.get("usage"), plugin)));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((node, entry) ->
            permissionDefaults.put(node, String.valueOf(entry.get("default"))));
        out.println("[" + name + "] Enabling " + name + " v" + description.get("version"));
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException exception) {
            out.println("[" + name + "] Error enabling: " + exception);
            disable(plugin);
        }
        return plugin;
    }

    /** Runs one typed line; false once the server stops. A line it can't read prints the usage. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> join(words[1]);
                case "quit" -> quit(player(words[1]));
                case "op" -> player(words[1]).op = true;
                case "perm" -> player(words[1]).permissions.put(words[2], Boolean.parseBoolean(words[3]));
                case "move" -> player(words[1]).teleport(new Location(worlds.computeIfAbsent(words[2], StandInWorld::new),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
                case "tab" -> tab(player(words[1]), line.substring(line.indexOf('/') + 1));
                case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
                case "close" -> player(words[1]).closeInventory();
                case "damage" -> damage(entity(words[1]), Double.parseDouble(words[2]));
                case "kill" -> kill(entity(words[1]));
                case "tick" -> tick(Integer.parseInt(words[1]));
                // The world's chunks unload or load again, and with them the NPCs standing there.
                case "unload" -> npcs.forEach(npc -> npc.unload(words[1]));
                case "load" -> npcs.forEach(npc -> npc.load(words[1]));
                case "show" -> worlds.values().forEach(world -> world.entities.forEach(entity -> out.println(entity.describe())));
                case "stop" -> {
                    stop();
                    return false;
                }
                default -> {
                    if (words.length < 2 || !words[1].startsWith("/")) {
                        throw new IllegalArgumentException("not a line this server knows");
                    }
                    command("console".equals(words[0]) ? console : player(words[0]), line.trim().substring(line.trim().indexOf('/') + 1));
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException exception) {
            out.println("can't read \"" + line + "\": " + exception.getMessage());
            out.println(USAGE);
        }
        return true;
    }

    boolean permissionDefault(String permission, boolean op) {
        // As on a server, a permission that no plug-in declares is for operators.
        return switch (permissionDefaults.getOrDefault(permission, "op")) {
            // Only these exact spellings are read; a server also takes forms such as notop or !op
            // for not-op, which here fall to the op default.
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    StandInPlayer spawnEntity(String name, Location location, StandInNPC npc) {
        // Joined players get the offline-mode UUID a server derives from the name; an online-mode
        // server uses the account's UUID instead.
        StandInPlayer entity = new StandInPlayer(this, ++entities, name, npc == null
            ? UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)) : UUID.randomUUID(), npc, location);
        ((StandInWorld) location.getWorld()).entities.add(entity);
        return entity;
    }

    void removeEntity(StandInPlayer entity) {
        ((StandInWorld) entity.getWorld()).entities.remove(entity);
    }

    private void join(String name) {
        if (players.containsKey(name) || "console".equals(name)) {
            throw new IllegalArgumentException(name + " is already here");
        }
        // Fires no PlayerJoinEvent, and quit fires no PlayerQuitEvent, as a server would; players
        // always arrive at 0, 64, 0 in world.
        players.put(name, spawnEntity(name, new Location(worlds.computeIfAbsent("world", StandInWorld::new), 0, 64, 0), null));
        out.println(name + " joined");
    }

    private void quit(StandInPlayer player) {
        player.closeInventory();
        players.remove(player.getName());
        removeEntity(player);
        out.println(player.getName() + " left");
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player named " + name);
        }
        return player;
    }

    private StandInPlayer entity(String who) {
        return worlds.values().stream().flatMap(world -> world.entities.stream())
            .filter(entity -> who.equals(String.valueOf(entity.number))).findFirst().orElseGet(() -> player(who));
    }

    private void command(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // Only the bare lowercased name is looked up; a server also answers to plug-in-prefixed
        // names and to aliases.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || !command.getPlugin().isEnabled()) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException exception) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            exception.printStackTrace(out);
        }
    }

    private void tab(StandInPlayer player, String partial) {
        // Keeps a trailing empty word: "/bot " completes the first argument.
        String[] words = partial.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        List<String> completions = command == null ? List.of()
            : command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length));
        out.println(player.getName() + " completions: " + completions);
    }

    private void click(StandInPlayer player, int rawSlot) {
        Inventory top = player.open != null ? player.open : player.inventory;
        InventoryClickEvent event = new InventoryClickEvent(player, top, rawSlot);
        callEvent(event);
        // An allowed click moves no items here; a server would pick up or place the item in that
        // slot.
        out.println(player.getName() + " clicks slot " + rawSlot + (event.isCancelled() ? ": cancelled" : ": allowed"));
    }

    private void damage(StandInPlayer entity, double amount) {
        EntityDamageEvent event = new EntityDamageEvent(entity);
        callEvent(event);
        // Damage that is not cancelled changes nothing here; a server lowers health and may kill.
        out.println(entity.getName() + " takes " + amount + " damage: " + (event.isCancelled() ? "cancelled" : "taken"));
    }

    private void kill(StandInPlayer entity) {
        // Players get a plain EntityDeathEvent here; a server fires PlayerDeathEvent, its
        // subclass, with a death message and keep-inventory settings.
        List<ItemStack> drops = new ArrayList<>();
        for (int slot = 0; slot < entity.inventory.getSize(); slot++) {
            drops.add(entity.inventory.getItem(slot));
        }
        drops.removeIf(Objects::isNull);
        // Dropped experience is seven per level up to 100, and nobody here has levels.
        EntityDeathEvent event = new EntityDeathEvent(entity, drops, 0);
        callEvent(event);
        out.println(entity.getName() + " died, dropping " + event.getDrops() + " and " + event.getDroppedExp() + " exp");
        // An NPC leaves the world; a player respawns where it stood, without what it dropped.
        if (entity.npc != null) {
            entity.npc.despawn(DespawnReason.DEATH);
        } else {
            entity.inventory.clear();
        }
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : List.copyOf(tasks)) {
                if (!task.cancelled && task.next <= currentTick) {
                    task.next += task.period;
                    task.cancelled = task.period <= 0;
                    try {
                        task.runnable.run();
                    } catch (RuntimeException exception) {
                        out.println("[" + task.plugin.getName() + "] Task threw: " + exception);
                        exception.printStackTrace(out);
                    }
                }
            }
            tasks.removeIf(task -> task.cancelled);
            worlds.values().forEach(world -> world.entities.forEach(StandInPlayer::tickEffects));
        }
    }

    private void stop() {
        // Disables in load order; a server disables plug-ins in reverse load order.
        plugins.values().forEach(this::disable);
        out.println("left in the worlds:");
        worlds.values().forEach(world -> world.entities.forEach(entity -> out.println(entity.describe())));
    }

    private void disable(JavaPlugin plugin) {
        try {
            plugin.setEnabled(false);
        } finally {
            HandlerList.unregisterAll(plugin);
            tasks.forEach(task -> task.cancelled |= task.plugin == plugin);
        }
    }

    @Override public String getVersion() { return "StandIn-1.0 (MC: 1.21)"; }
    @Override public String getBukkitVersion() { return "1.21-R0.1-SNAPSHOT"; }
    @Override public PluginManager getPluginManager() { return this; }
    @Override public BukkitScheduler getScheduler() { return this; }
    @Override public PluginCommand getPluginCommand(String name) { return commands.get(name); }
    @Override public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted and the owner is not kept; a server rejects sizes that are not a
        // multiple of 9 from 9 to 54.
        return new StandInInventory(size, title);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class are found, with no priority; a server
        // also registers inherited public handler methods.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                HandlerList.register(new RegisteredListener(listener, plugin, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run plug-in by plug-in in registration order; a server runs all handlers of the
        // event sorted by EventPriority.
        for (JavaPlugin plugin : plugins.values()) {
            for (RegisteredListener listener : HandlerList.getRegisteredListeners(plugin)) {
                try {
                    listener.callEvent(event);
                } catch (IllegalStateException exception) {
                    exception.printStackTrace(out);
                }
            }
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period below one repeats every tick here; on a server a negative period runs the task
        // only once.
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public NPC createNPC(EntityType type, String name) {
        if (type != EntityType.PLAYER) {
            throw new IllegalArgumentException("Only player NPCs stand in here");
        }
        StandInNPC npc = new StandInNPC(this, name);
        npcs.add(npc);
        return npc;
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        // A delay below one tick runs on the next tick, as on a server.
        Task task = new Task(plugin, runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    private static final class Task implements BukkitTask {
        private final Plugin plugin;
        private final Runnable runnable;
        private long next;
        private final long period;
        private boolean cancelled;

        private Task(Plugin plugin, Runnable runnable, long next, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        @Override public void cancel() { cancelled = true; }
    }
}
