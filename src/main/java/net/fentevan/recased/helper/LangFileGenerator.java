package net.fentevan.recased.helper;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.config.CustomCaseConfig;

public class LangFileGenerator {

    /**
     * Both locale files receive identical text taken from the config name. Map keys are unique, so
     * each case yields exactly one entry.
     */
    public static void generateLangEntries() {
        Map<String, String> langEntries = new HashMap<>();

        // Übersetzung für jedes Case-Item hinzufügen
        for (Map.Entry<String, CustomCaseConfig> entry : ConfigHandler.getCustomCases().entrySet()) {
            String caseId = entry.getKey();
            String name = entry.getValue().getName();
            langEntries.put("item.recased." + caseId + "_case", name);
        }

        // Übersetzungen speichern
        generateLangFile(langEntries, "en_us");
        generateLangFile(langEntries, "de_de");
    }

    private static void generateLangFile(Map<String, String> entries, String locale) {
        try {
            // Resolved against the working directory, one level up into the source tree. A
            // different launch directory writes elsewhere.
            Path langPath = Path.of("../src/main/resources/assets/recased/lang/" + locale + ".json");

            // Erstelle das übergeordnete Verzeichnis
            Files.createDirectories(langPath.getParent());

            // Lade bestehende Übersetzungen, falls die Datei existiert
            Map<String, String> existingEntries = new HashMap<>();
            if (Files.exists(langPath)) {
                String content = Files.readString(langPath);
                // Keys already in the file are kept. Config entries replace keys of the same name,
                // so manual edits to case names are overwritten. An empty file holds no keys.
                Map<String, String> parsed = new Gson().fromJson(content, new TypeToken<Map<String, String>>() {}.getType());
                if (parsed != null) existingEntries = parsed;
            }

            // Füge neue Einträge zu den bestehenden hinzu
            existingEntries.putAll(entries);

            // Konvertiere die Map in JSON und schreibe in die Datei
            String json = new GsonBuilder().setPrettyPrinting().create().toJson(existingEntries);
            Files.writeString(langPath, json);

        } catch (IOException | JsonParseException e) {
            // Errors are only printed, and a file that is no JSON is left as it is. Each locale has
            // its own try block, so a failure for en_us still lets de_de be written.
            e.printStackTrace();
        }
    }
}
