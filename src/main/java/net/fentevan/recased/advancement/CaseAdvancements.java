package net.fentevan.recased.advancement;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.fentevan.recased.ReCased;

/**
 * Tracks "total cases opened" and "cases opened during a night".
 * - Call onCaseOpened(player) after each successful case open.
 * - Grants 'recased:loot_goblin' after 100 opens (total).
 * - Grants 'recased:underground_gambling' after 10 opens during the same night.
 */
public final class CaseAdvancements {
    /**
     * Static helpers only; never instantiated.
     */
    private CaseAdvancements() {}

    // Advancement IDs
    public static final ResourceLocation LOOT_GOBLIN =
            ResourceLocation.fromNamespaceAndPath(ReCased.MOD_ID, "loot_goblin");
    public static final ResourceLocation UNDERGROUND_GAMBLING =
            ResourceLocation.fromNamespaceAndPath(ReCased.MOD_ID, "underground_gambling");

    // Thresholds
    private static final int GOBLIN_TARGET = 100;
    private static final int NIGHT_TARGET  = 10;

    // Persistent keys under the player's "PlayerPersisted" tag
    private static final String KEY_TOTAL        = ReCased.MOD_ID + "_cases_opened";
    private static final String KEY_NIGHT_ID     = ReCased.MOD_ID + "_night_id";
    private static final String KEY_NIGHT_COUNT  = ReCased.MOD_ID + "_night_count";

    // Minecraft "night" window in ticks (13000..23000)
    private static final long NIGHT_START = 13000L;
    private static final long NIGHT_END   = 23000L;

    /** Call this on the server every time a case is successfully opened. */
    public static void onCaseOpened(ServerPlayer player) {
        if (player == null) return;

        // Access persisted data bucket (Forge/NeoForge)
        CompoundTag root = player.getPersistentData();
        // A missing key yields a new empty tag that is not attached to root. That is why the tag
        // is written back at the end.
        CompoundTag persisted = root.getCompound("PlayerPersisted");

        // --- 1) Total opens ---
        int total = persisted.getInt(KEY_TOTAL) + 1;
        persisted.putInt(KEY_TOTAL, total);
        // Uses >=, so every open after the 100th calls award again. award returns early once the
        // advancement is done.
        if (total >= GOBLIN_TARGET) {
            award(player, LOOT_GOBLIN);
        }

        // --- 2) Night opens ---
        ServerLevel level = player.serverLevel();
        long dayTime = level.getDayTime();                    // absolute world time
        // Example: dayTime 37500 gives timeOfDay 13500, which is night, and nightId 1.
        long timeOfDay = dayTime % 24000L;                    // Minecraft day clock
        boolean isNight = timeOfDay >= NIGHT_START && timeOfDay < NIGHT_END;

        if (isNight) {
            // The whole 13000..22999 window lies within one 24000-tick day, so one night never
            // spans two ids.
            long nightId = dayTime / 24000L;                  // a unique ID per in-game night
            int count;

            // A stored id from another night restarts the count at 1. Opens during the day leave
            // the count unchanged.
            if (persisted.contains(KEY_NIGHT_ID) && persisted.getLong(KEY_NIGHT_ID) == nightId) {
                count = persisted.getInt(KEY_NIGHT_COUNT) + 1;
            } else {
                // new night → reset
                count = 1;
                persisted.putLong(KEY_NIGHT_ID, nightId);
            }
            persisted.putInt(KEY_NIGHT_COUNT, count);

            if (count >= NIGHT_TARGET) {
                award(player, UNDERGROUND_GAMBLING);
            }
        }

        // write back
        root.put("PlayerPersisted", persisted);
    }

    /** Grants all criteria of an advancement once. */
    private static void award(ServerPlayer player, ResourceLocation advId) {
        MinecraftServer server = player.getServer();
        if (server == null) return;

        // Null when no advancement with this id is loaded. In that case each call logs a warning.
        AdvancementHolder holder = server.getAdvancements().get(advId);
        if (holder == null) {
            ReCased.LOGGER.warn("[ReCased] Advancement '{}' not found; cannot award.", advId);
            return;
        }

        // Awarding every remaining criterion completes the advancement whatever its criteria are
        // named.
        AdvancementProgress progress =
                player.getAdvancements().getOrStartProgress(holder);

        // If already complete, skip
        if (progress.isDone()) return;

        // Award every remaining criterion
        for (String crit : progress.getRemainingCriteria()) {
            player.getAdvancements().award(holder, crit);
        }
    }
}
