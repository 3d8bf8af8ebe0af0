/*
 * Drives the plug-in end to end through Session. Each test gets a new temporary folder, starts a
 * server there and has alex join. It then types lines such as commands, menu clicks, moves, ticks
 * and damage, and checks the printed output or config.yml on disk. Jobs covers each feature a
 * player uses, and Rules covers refusal order, toggles, clamping, saved options and edge cases.
 * Tests rely on the entity numbers in the output: alex is #1 and the first bot is #2, so "kill 2"
 * and "damage 2 4" hit the bot.
 */
package com.braveren.trainingbots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in as the stand-in server loads it, played as players do. */
class TrainingBotsTest {
    /**
     * A new empty folder for every test, so no config.yml or saved option carries over from an
     * earlier test.
     */
    @TempDir
    File root;
    /**
     * Replaced inside savedOptionsAreReadBackAfterARestart by a second Session over the same
     * folder, which acts as a restart.
     */
    Session session;

    @BeforeEach
    void start() throws IOException {
        session = new Session(root);
        // Alex joins before every test because the commands, clicks, moves and damage lines all
        // name alex.
        session.run("join alex");
    }

    /**
     * Tests read this file to check what was saved, and rewrite it before a reload.
     */
    Path config() {
        return root.toPath().resolve("plugins/TrainingBots/config.yml");
    }

    /** One test a job. */
    @Nested
    class Jobs {
        @Test
        void startWritesTheConfigAndRegistersTheCommand() throws IOException {
            assertTrue(Files.readString(config()).contains("bot:"));
            // The trailing space leaves an empty word to complete, so all four subcommands come
            // back in this order.
            assertEquals("alex completions: [spawn, remove, reload, help]\n", session.run("tab alex /bot "));
        }

        @Test
        void spawnDressesTheBotAndGivesTheStarterPack() {
            assertTrue(session.run("alex /bot spawn").contains("alex sees: §aYour training bot has spawned."));
            String show = session.run("show");
            assertTrue(show.contains("#2 &calex's Bot (npc, skin alex) world 0.0 64.0 0.0"), show);
            assertTrue(show.contains("HEAD=NETHERITE_HELMET x1 enchants={PROTECTION=4} unbreakable"), show);
            assertTrue(show.contains("FEET=NETHERITE_BOOTS x1 enchants={BLAST_PROTECTION=4} unbreakable"), show);
            // Totems show x99 with max-stack=99, although the Material stack size for
            // TOTEM_OF_UNDYING is 1, so the item carries its own raised limit.
            assertTrue(show.contains("HAND=TOTEM_OF_UNDYING x99 max-stack=99, OFF_HAND=TOTEM_OF_UNDYING x99"), show);
            assertTrue(show.contains("effects [SLOW_FALLING 100 ticks"), show);
            assertTrue(show.contains("inventory 0=END_CRYSTAL x64, 1=OBSIDIAN x64, 2=ENDER_PEARL x16, 3=GOLDEN_APPLE x64"), show);
        }

        @Test
        void bareCommandRemovesTheOwnBotElseOpensTheMenu() {
            session.run("alex /bot spawn");
            // The bare command removes an existing bot, and the next bare command opens the menu
            // because there is no bot left to remove.
            assertTrue(session.run("alex /bot").contains("Your training bot was removed."));
            assertFalse(session.run("show").contains("npc"));
            session.run("alex /bot");
            assertTrue(session.run("show").contains("open \"Sampleserver.example´s Bot GUI\""));
        }

        @Test
        void menuTogglesSaveAndSpawnButtonSpawnsWithThem() throws IOException {
            session.run("alex /bot");
            // The click is cancelled so the item stays in the menu. It also flips glow to ON and
            // writes glowing: true to config.yml at once, before any spawn.
            assertEquals("alex clicks slot 22: cancelled\n", session.run("click alex 22"));
            assertTrue(session.run("show").contains("22=GLOWSTONE_DUST x1 name=§b§lGlow Effect lore=[§7Status: §a§lON"));
            assertTrue(Files.readString(config()).contains("glowing: true"));
            assertTrue(session.run("click alex 48").contains("Your training bot has spawned."));
            session.run("tick 2");
            String show = session.run("show");
            assertTrue(show.contains("(npc, skin alex) world 0.0 64.0 0.0 yaw 0.0 pitch 0.0 glowing true"), show);
            // After the spawn button is used, the menu is no longer open.
            assertFalse(show.contains("open \""), show);
        }

        @Test
        void removeTakesTheNearestBotWithinTenBlocks() {
            // Only alex moves, so the bot stays at 0 64 0: 11 blocks away along x is past the
            // 10-block limit, and 9 blocks is inside it.
            session.run("alex /bot spawn", "move alex world 11 64 0");
            assertTrue(session.run("alex /bot remove").contains("alex sees: §cThere is no bot within 10 blocks."));
            session.run("move alex world 9 64 0");
            assertTrue(session.run("alex /bot remove").contains("alex sees: §aYour training bot was removed."));
            assertFalse(session.run("show").contains("npc"));
        }

        @Test
        void reloadNeedsAdminAndRereadsTheConfig() throws IOException {
            assertTrue(session.run("alex /bot reload").contains("You do not have permission"));
            // The reload message is itself read from config.yml, so changing its text to &aFresh
            // and getting back §aFresh shows that reload rereads the file.
            Files.writeString(config(), Files.readString(config()).replace("&aTrainingBots reloaded.", "&aFresh"));
            assertEquals("alex sees: §aFresh\n", session.run("op alex", "alex /bot reload"));
        }

        @Test
        void helpAndUnknownWordsShowTheHelp() {
            String help = "alex sees: §eUsage: /bot [spawn|remove|reload|help] - /bot alone removes your bot or opens the menu.\n";
            assertEquals(help, session.run("alex /bot help"));
            // An unknown word such as dance gets the same help text as help, not an error.
            assertEquals(help, session.run("alex /bot dance"));
        }

        @Test
        void consoleAndPlayersWithoutUseAreTurnedAway() {
            assertEquals("console sees: This command can only be used by players.\n", session.run("console /bot"));
            // The console gets plain text, while player messages carry § colour codes.
            assertEquals("alex sees: §cYou do not have permission to do that.\n",
                session.run("perm alex trainingbots.use false", "alex /bot spawn"));
        }

        @Test
        void ownerIsImmortalBesideTheBotWhichIsNot() {
            session.run("alex /bot spawn");
            assertEquals("alex takes 4.0 damage: cancelled\n", session.run("damage alex 4"));
            // Entity #2 is the bot, so "damage 2 4" hits the bot, which takes the damage while its
            // owner does not.
            assertTrue(session.run("damage 2 4").contains("damage: taken"));
        }

        @Test
        void deadBotDropsNothingAndRespawnsWithItsOptions() {
            session.run("alex /bot spawn");
            // The respawn delay is exactly 20 ticks: there is no bot after 19 ticks, and a new
            // entity #3 appears after one more. The owner's damage guard comes back with it.
            assertEquals("&calex's Bot died, dropping [] and 0 exp\n", session.run("kill 2"));
            session.run("tick 19");
            assertFalse(session.run("show").contains("npc"));
            session.run("tick 1");
            assertTrue(session.run("show").contains("#3 &calex's Bot (npc, skin alex) world 0.0 64.0 0.0"));
            assertTrue(session.run("damage alex 4").contains("cancelled"));
        }

        @Test
        void maintenanceRenewsEffectsAndRemovesBotsLeftBehind() {
            session.run("alex /bot spawn", "tick 40");
            // After 40 ticks the effect still shows 99 ticks, not less, so upkeep renews it. Each
            // later case removes the bot within two ticks: the owner 101 blocks away, the owner in
            // another world, and the bot's world unloaded.
            assertTrue(session.run("show").contains("effects [SLOW_FALLING 99 ticks"));
            session.run("move alex world 101 64 0", "tick 2");
            assertFalse(session.run("show").contains("npc"));
            session.run("move alex world 0 64 0", "alex /bot spawn", "move alex nether 0 64 0", "tick 2");
            assertFalse(session.run("show").contains("npc"));
            session.run("move alex world 0 64 0", "alex /bot spawn", "unload world", "tick 2", "load world");
            assertFalse(session.run("show").contains("npc"));
        }

        @Test
        void stopRemovesEveryBot() {
            session.run("alex /bot spawn");
            String left = session.run("stop");
            // After stop only alex is left in the entity list, as #1, and no npc remains.
            assertTrue(left.contains("#1 alex"), left);
            assertFalse(left.contains("npc"), left);
        }
    }

    /** The rules and error paths that the jobs rest on. */
    @Nested
    class Rules {
        @Test
        void spawnRefusalsComeInOrder() {
            // Each step leaves a later rule failing too, so the message shows which check wins. In
            // the first step bo is also near, so the own-bot check comes before the other-player
            // check.
            session.run("alex /bot spawn", "join bo");
            assertTrue(session.run("alex /bot spawn").contains("You already have a bot close by."));
            session.run("move alex world 70 64 0");
            assertTrue(session.run("alex /bot spawn").contains("Another player is within 100 blocks."));
            session.run("move alex spawn 0 64 0", "move bo spawn 0 64 0");
            // Here bo stands beside alex in the world named spawn, yet the world refusal is shown,
            // so the world check comes before the other-player check.
            assertTrue(session.run("alex /bot spawn").contains("You can not spawn a bot in this world."));
        }

        @Test
        void armorTogglesChooseBlastProtection() {
            session.run("alex /bot", "click alex 11", "click alex 29");
            String menu = session.run("show");
            // An armour toggle that is ON gives Blast Protection IV, and one that is OFF gives
            // Protection IV. The spawned armour then follows the menu.
            assertTrue(menu.contains("§7Status: §a§lON, , §7Sets the helmet enchantment., §7Enchantment: §aBlast Protection IV"), menu);
            assertTrue(menu.contains("§7Status: §c§lOFF, , §7Sets the leggings enchantment., §7Enchantment: §bProtection IV"), menu);
            session.run("click alex 48");
            String show = session.run("show");
            assertTrue(show.contains("HEAD=NETHERITE_HELMET x1 enchants={BLAST_PROTECTION=4}"), show);
            assertTrue(show.contains("LEGS=NETHERITE_LEGGINGS x1 enchants={PROTECTION=4}"), show);
        }

        @Test
        void starterPackAmountsAreClampedToTheStack() throws IOException {
            // Amounts are pulled into the range 1 to the material's stack size: 200 ender pearls
            // become 16, the pearl stack size, and 0 obsidian becomes 1.
            Files.writeString(config(), Files.readString(config()).replace("ENDER_PEARL: 16", "ENDER_PEARL: 200")
                .replace("OBSIDIAN: 64", "OBSIDIAN: 0"));
            session.run("op alex", "alex /bot reload", "alex /bot spawn");
            assertTrue(session.run("show").contains("inventory 0=END_CRYSTAL x64, 1=OBSIDIAN x1, 2=ENDER_PEARL x16,"));
        }

        @Test
        void savedOptionsAreReadBackAfterARestart() throws IOException {
            // The slot-17 toggle is saved, the server stops, and a new Session starts over the
            // same folder. The shield in the bot's hand shows the option was read back.
            session.run("alex /bot", "click alex 17", "stop");
            session = new Session(root);
            session.run("join alex", "alex /bot spawn");
            assertTrue(session.run("show").contains("HAND=SHIELD x1 enchants={UNBREAKING=3}"));
        }

        @Test
        void clicksOutsideButtonsChangeNothingAndAClosedMenuIsForgotten() {
            session.run("alex /bot");
            String before = session.run("show");
            // Slot 5 is not a button and slot 60 is past the menu, yet both clicks are cancelled
            // while the menu is open. The menu dump stays the same.
            assertEquals("alex clicks slot 5: cancelled\nalex clicks slot 60: cancelled\n",
                session.run("click alex 5", "click alex 60"));
            assertEquals(before, session.run("show"));
            session.run("close alex");
            // After close, a click in the same player's inventory is allowed, so the menu is no
            // longer tracked.
            assertEquals("alex clicks slot 15: allowed\n", session.run("click alex 15"));
        }

        @Test
        void ownerProtectionNeedsImmortalityAndNoOtherPlayerNear() {
            session.run("alex /bot spawn", "join bo");
            // With bo online and near, the owner takes damage. Moving bo 150 blocks off along z
            // brings the guard back.
            assertTrue(session.run("damage alex 4").contains("taken"));
            session.run("move bo world 0 64 150");
            assertTrue(session.run("damage alex 4").contains("cancelled"));
            // Clicking slot 15 and spawning again from the menu gives a bot whose owner takes
            // damage, so slot 15 turned immortality off.
            session.run("alex /bot remove", "alex /bot", "click alex 15", "click alex 48");
            assertTrue(session.run("damage alex 4").contains("taken"));
        }

        @Test
        void respawnIsSkippedWhenTheOwnerHasLeft() {
            // Alex quits before the 20-tick respawn delay ends, so no bot comes back.
            session.run("alex /bot spawn", "kill 2", "quit alex", "tick 20");
            assertFalse(session.run("show").contains("npc"));
        }

        @Test
        void shieldBotsRaiseTheShieldAndFaceTheNearestPlayer() {
            session.run("alex /bot", "click alex 17", "click alex 24", "click alex 48", "join bo",
                "move bo world 10 64 0", "move alex world 0 64 -30", "tick 2");
            String show = session.run("show");
            // Bo at x=10 is nearer to the bot at the origin than alex, who is 30 away. Facing +x
            // gives atan2(-10, 0) = -90 degrees, which wraps to yaw 270. Pitch is -0.0 because
            // atan(-0/10) keeps the sign and the direction has no height.
            assertTrue(show.contains("(npc, skin alex) world 0.0 64.0 0.0 yaw 270.0 pitch -0.0 glowing false hand-raised true"), show);
        }
    }
}
