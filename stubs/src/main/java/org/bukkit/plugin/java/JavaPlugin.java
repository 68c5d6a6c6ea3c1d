// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.*;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    Server server;
    String name;
    final Map<String, Command> commands = new HashMap<>();
    Path configFile;
    FileConfiguration config;

    public void init(Server server, Map<String, Object> yml, File pluginsFolder) {
        this.server = server;
        name = (String) yml.get("name");
        for (Object command : ((Map<?, ?>) yml.get("commands")).keySet()) commands.put((String) command, new Command());
        configFile = pluginsFolder.toPath().resolve(name + "/config.yml");
    }

    public void onEnable() {}
    public void onDisable() {}
    public Server getServer() { return server; }
    public Command getCommand(String name) { return commands.get(name); }
    public Logger getLogger() { return Logger.getLogger(name); }

    public void saveDefaultConfig() {
        try {
            Files.createDirectories(configFile.getParent());
            if (Files.notExists(configFile)) Files.copy(getClass().getResourceAsStream("/config.yml"), configFile);
        } catch (IOException e) { throw new RuntimeException(e); }
    }

    public FileConfiguration getConfig() {
        if (config == null) try {
            config = new FileConfiguration();
            // Reads only the data-folder file; Bukkit also sets the jar's config.yml as defaults,
            // so here absent keys fall to each call's fallback.
            if (Files.exists(configFile)) config.putAll(new Yaml().<Map<String, Object>>load(Files.readString(configFile)));
        } catch (IOException e) { throw new RuntimeException(e); }
        return config;
    }

    public void saveConfig() {
        try { Files.writeString(configFile, new Yaml().dump(new LinkedHashMap<>(getConfig()))); } catch (IOException e) { throw new RuntimeException(e); }
    }
}
