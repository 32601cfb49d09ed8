/*
 * Writes one translation for each configured custom case, mapping the case item's key to the name
 * set in its CustomCaseConfig.
 */
package net.fentevan.recased.datagen;

import java.util.Map;

import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.LanguageProvider;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.config.CustomCaseConfig;

public class ModLanguageProvider extends LanguageProvider {

    public ModLanguageProvider(PackOutput output, String modid, String locale) {
        super(output, modid, locale);
    }

    @Override
    protected void addTranslations() {
        // Registriere Übersetzungen basierend auf der `CaseConfig`
        for (Map.Entry<String, CustomCaseConfig> entry : ConfigHandler.getCustomCases().entrySet()) {
            // The prefix is always item.recased., whatever modid was passed in; a case keyed
            // "gold" and named "Gold Case" gives item.recased.gold_case = Gold Case.
            String caseId = entry.getKey();
            CustomCaseConfig config = entry.getValue();

            // Füge Übersetzung für das Case-Item hinzu
            add("item.recased." + caseId + "_case", config.getName());

        }
    }
}
