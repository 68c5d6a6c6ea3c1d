// Bukkit stand-in; main() plays the Minecraft server.
package org.bukkit;

import java.io.File;
import java.net.*;
import java.util.*;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final Map<String, Player> players = new LinkedHashMap<>();
    final List<Listener> listeners = new ArrayList<>();
    JavaPlugin plugin;

    public Server(String... names) { for (String name : names) players.put(name, new Player(name)); }
    public Collection<Player> getOnlinePlayers() { return players.values(); }
    public Player getPlayer(String name) { return players.get(name); }
    public Server getPluginManager() { return this; }
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    /**
     * Returns the event so callers can read its result, whereas Bukkit's callEvent returns
     * nothing.
     */
    public <T> T callEvent(T event) throws Exception {
        for (Listener l : listeners) {
            // Handlers run in registration and reflection order with priority ignored, and
            // ignoreCancelled is honoured only for PlayerInteractEvent; Bukkit runs handlers by
            // priority and skips them for any cancelled event.
            for (var m : l.getClass().getMethods()) if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event) && !(event instanceof PlayerInteractEvent e && e.isCancelled() && m.getAnnotation(EventHandler.class).ignoreCancelled())) m.invoke(l, event);
        }
        return event;
    }

    public void load(File jar, File pluginsFolder) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(this, yml, pluginsFolder);
        plugin.onEnable();
    }

    public void run(String line) throws Exception {
        String[] w = line.trim().split(" +");
        Player p = w.length > 1 ? players.get(w[1]) : null;
        switch (w[0]) {
            case "kill" -> {
                players.get(w[2]).setKiller(p);
                callEvent(new PlayerDeathEvent(players.get(w[2])));
            }
            case "click" -> callEvent(new PlayerInteractEvent(p, Action.valueOf(w[2])));
            case "show" -> System.out.println(p.getAttribute(Attribute.MAX_HEALTH).getBaseValue() + " " + p.getActivePotionEffects() + " " + p.getInventory());
            case "as" -> plugin.getCommand(w[2]).execute(p, w[2], Arrays.copyOfRange(w, 3, w.length));
            default -> plugin.getCommand(w[0]).execute(System.out::println, w[0], Arrays.copyOfRange(w, 1, w.length));
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Arrays.copyOfRange(args, 1, args.length));
        server.load(new File(args[0]), new File("plugins"));
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) server.run(in.nextLine());
        server.plugin.onDisable();
    }
}
