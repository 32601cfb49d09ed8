/*
 * Runs a standalone demo that reads a JSON list of excluded item names into a static list, builds
 * three sample CustomItem objects and sorts them by rarity. loadConfig fills excludedItems, which
 * keeps its contents across calls, and prepareAndSortItems reorders the given list in place.
 */
package net.fentevan.recased.items;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;

public class ItemRanker {

    private static final List<String> excludedItems = new ArrayList<>();

    public static void main(String[] args) {
        // Beispiel-JSON-Inhalt zum Testen
        String config = "{ \"excludedItems\": [\"Modded Trash Sword\", \"Debug Item\"] }";

        loadConfig(config); // Lade die Konfiguration

        // Beispiel: Test mit `CustomItem`
        List<CustomItem> items = Arrays.asList(
                new CustomItem("Netherite Sword", 12, 2031, new Item.Properties()),
                new CustomItem("Diamond Sword", 7, 1561, new Item.Properties()),
                new CustomItem("Wooden Sword", 4, 59, new Item.Properties())
        );

        prepareAndSortItems(items);
    }

    private static void loadConfig(String configContent) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, List<String>>>() {}.getType();
        // Gson returns null for empty or "null" input, hence the null check below; each call
        // appends, so loading the same config twice lists every name twice.
        Map<String, List<String>> parsedConfig = gson.fromJson(configContent, type);

        if (parsedConfig != null && parsedConfig.containsKey("excludedItems")) {
            excludedItems.addAll(parsedConfig.get("excludedItems"));
        }
    }

    /**
     * Rarity strings compare alphabetically, with null last. The three sample items all report
     * Common, so they compare equal, and the stable sort leaves the order Netherite, Diamond,
     * Wooden unchanged.
     */
    private static void prepareAndSortItems(List<CustomItem> items) {
        // Sortiere nach Seltenheit (falls `rarity` definiert ist)
        items.sort(Comparator.comparing(CustomItem::getRarity, Comparator.nullsLast(Comparator.naturalOrder())));
    }
}
