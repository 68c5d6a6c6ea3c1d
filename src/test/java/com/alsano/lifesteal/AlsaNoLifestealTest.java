/*
 * Runs the compiled lifesteal plugin end to end on the stub server, sending it the same text lines
 * its console loop reads and then checking player state. Each start writes an optional config,
 * makes fresh players alice and bob and loads the plugin from target/classes, so any values seen
 * after a second start can only come from what the plugin saved.
 */
package com.alsano.lifesteal;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.bukkit.*;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class AlsaNoLifestealTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private Server server;

    private void start(String config, String... lines) throws Exception {
        // TemporaryFolder.newFolder throws if the folder already exists, so pass a config only on
        // a test's first start.
        if (config != null) Files.writeString(folder.newFolder("AlsaNoLifesteal").toPath().resolve("config.yml"), config);
        server = new Server("alice", "bob");
        server.load(new File("target/classes"), folder.getRoot());
        run(lines);
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) server.run(line);
    }

    private String state(String name) {
        Player p = server.getPlayer(name);
        ItemStack held = p.getInventory().getItemInMainHand();
        // Joins max health, effect durations in ticks and the held amount into one string, so each
        // assertion checks all three.
        return p.getAttribute(Attribute.MAX_HEALTH).getBaseValue() + " " + p.getActivePotionEffects().stream().map(e -> e.duration()).toList() + " " + (held == null ? 0 : held.getAmount());
    }

    private String states() { return state("alice") + " " + state("bob"); }

    @Test
    public void enableKillAndRestart() throws Exception {
        start("starting-hearts: 9\nmin-hearts: 8\nmax-hearts: 10\ncurse-duration-seconds: 2");
        assertEquals("18.0 [] 0 18.0 [] 0", states());
        run("kill alice bob", "kill alice bob", "kill bob bob");
        // Alice is capped at 10 hearts (20.0) and bob is held at 8 (16.0) with one 2-second
        // effect, which is 40 ticks.
        assertEquals("20.0 [] 0 16.0 [40] 0", states());
        start(null);
        assertEquals("20.0 [] 0 16.0 [40] 0", states());
    }

    @Test
    public void withdraw() throws Exception {
        start("min-hearts: 9", "withdraw heart", "as alice withdraw hearts");
        assertEquals("20.0 [] 0", state("alice"));
        run("as alice withdraw heart", "as alice withdraw heart");
        assertEquals("18.0 [] 1", state("alice"));
        // 2304 single dyes merge into 36 full stacks of 64, leaving bob no free slot.
        for (int i = 0; i < 36 * 64; i++) server.getPlayer("bob").getInventory().addItem(new ItemStack(Material.RED_DYE));
        run("as bob withdraw heart", "click bob LEFT_CLICK_AIR");
        assertEquals("20.0 [] 64", state("bob"));
    }

    @Test
    public void heartUse() throws Exception {
        start("min-hearts: 8\nmax-hearts: 10", "as alice withdraw heart", "as alice withdraw heart", "kill bob alice");
        run("click alice RIGHT_CLICK_AIR", "click alice LEFT_CLICK_AIR");
        assertEquals("18.0 [] 1", state("alice"));
        run("kill alice bob");
        // Block clicks start uncancelled, so the plugin itself must cancel this one.
        assertTrue(server.callEvent(new PlayerInteractEvent(server.getPlayer("alice"), Action.LEFT_CLICK_BLOCK)).isCancelled());
        run("kill bob alice", "click alice LEFT_CLICK_AIR");
        assertEquals("20.0 [] 0", state("alice"));
    }
}
