/*
 * Generates one item model for each custom case returned by ConfigHandler and points it at the
 * shared special loot case model as its parent, so every configured case uses the same look.
 */
package net.fentevan.recased.datagen;

import java.util.Map;

import net.minecraft.data.PackOutput;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.config.CustomCaseConfig;

public class ModItemModelProvider extends ItemModelProvider {

    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "recased", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        // Registriere Modelle dynamisch basierend auf der `CaseConfig`
        for (Map.Entry<String, CustomCaseConfig> entry : ConfigHandler.getCustomCases().entrySet()) {
            // The map key names the model, not the config's id field; a key of "gold" yields the
            // model gold_case in the recased namespace.
            String caseId = entry.getKey();

            // Setzt das spezielle Loot-Case-Modell als Basis
            withExistingParent(caseId + "_case", modLoc("item/special_loot_case"));
        }
    }

    private void registerCustomLootCaseModel() {
        withExistingParent("custom_loot_case", modLoc("item/custom_loot_case"));
    }
}
