/*
 * Client config screens for the compat powers. The main screen lists CompatConfig.editablePowers
 * in pages, with an On/Off toggle and an Edit button per row. PowerScreen edits one power's
 * enabled flag, roll weight and proc chances, and saves them through CompatConfig.savePower. Both
 * screens go back to their parent on close. While connected to a remote server no entries are
 * loaded and a notice points to the server config.
 */
package com.dralatro.simplycompat.client;

import com.dralatro.simplycompat.CompatConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class SimplyCompatScreen extends class_437 {
    /**
     * Used for row spacing for both buttons (46 + row * 22) and name labels (52 + row * 22), so
     * each label sits 6 pixels lower than its buttons.
     */
    private static final int ROW_HEIGHT = 22;
    private final class_437 parent;
    /**
     * Loaded fresh on every widget rebuild, so toggles and saves show up after method_41843 runs.
     */
    private List<Map.Entry<String, CompatConfig.PowerView>> powers = List.of();
    /**
     * Holds the last load or save error; a successful toggle or PowerScreen save clears it.
     */
    private String message = "";
    /**
     * Kept across rebuilds and clamped each time, so a smaller list or a shorter window can't
     * leave it past the last page.
     */
    private int page;

    public SimplyCompatScreen(class_437 parent) {
        super(class_2561.method_43470("SimplyCompat Settings"));
        this.parent = parent;
    }

    protected void method_25426() {
        if (remoteServer()) {
            powers = List.of();
        } else {
            // Any failure while reading leaves an empty list and a message, and the screen still
            // opens.
            try {
                powers = new ArrayList<>(CompatConfig.editablePowers().entrySet());
            } catch (Exception exception) {
                powers = List.of();
                message = "Could not read config: " + exception.getMessage();
            }
        }

        int rows = rowsPerPage();
        // Ceiling division: 25 powers at 8 rows gives (25 + 7) / 8 = 4 pages; an empty list still
        // counts as one page so the clamp below stays at 0.
        int pageCount = Math.max(1, (powers.size() + rows - 1) / rows);
        page = Math.max(0, Math.min(page, pageCount - 1));
        int centerX = this.field_22789 / 2;
        boolean remote = remoteServer();
        // Stops at the end of the list, so the last page may have fewer rows.
        for (int row = 0; row < rows && page * rows + row < powers.size(); row++) {
            var entry = powers.get(page * rows + row);
            int y = 46 + row * ROW_HEIGHT;
            method_37063(class_4185.method_46430(class_2561.method_43470(entry.getValue().enabled() ? "On" : "Off"),
                    button -> toggle(entry.getKey(), entry.getValue())).method_46434(centerX + 48, y, 50, 20).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470(remote ? "View" : "Edit"),
                    button -> field_22787.method_1507(new PowerScreen(this, entry.getKey(), entry.getValue(), remote)))
                    .method_46434(centerX + 104, y, 52, 20).method_46431());
        }

        class_4185 previous = method_37063(class_4185.method_46430(class_2561.method_43470("<"), button -> {
            page--;
            method_41843();
        }).method_46434(centerX - 100, this.field_22790 - 54, 40, 20).method_46431());
        // Inactive on the first page, so page can't go below zero.
        previous.field_22763 = page > 0;
        class_4185 next = method_37063(class_4185.method_46430(class_2561.method_43470(">"), button -> {
            page++;
            method_41843();
        }).method_46434(centerX + 60, this.field_22790 - 54, 40, 20).method_46431());
        // Inactive on the last page.
        next.field_22763 = page + 1 < pageCount;
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
                .method_46434(centerX - 50, this.field_22790 - 28, 100, 20).method_46431());
    }

    /**
     * Saves the flipped flag and keeps the weight and chances, then rebuilds so the button label
     * and name colour match. On failure the list is not reloaded and only the message changes.
     */
    private void toggle(String id, CompatConfig.PowerView power) {
        try {
            CompatConfig.savePower(id, new CompatConfig.PowerView(!power.enabled(), power.rollWeight(), power.chances()));
            message = "";
            method_41843();
        } catch (IOException | IllegalArgumentException exception) {
            message = "Could not save: " + exception.getMessage();
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);
        int centerX = this.field_22789 / 2;
        context.method_27534(this.field_22793, class_2561.method_43470("SimplyCompat Settings (" + powers.size() + " powers)"), centerX, 14, 0xFFFFFF);
        if (remoteServer()) {
            context.method_27534(this.field_22793, class_2561.method_43470("This server controls its settings. Edit the server config."), centerX, 30, 0xFFAAAA);
        } else if (powers.isEmpty()) {
            // The load error, if any, replaces the first-run hint.
            context.method_27534(this.field_22793, class_2561.method_43470(message.isEmpty() ? "Start a singleplayer world once to create simplycompat.json." : message), centerX, 65, 0xFFAAAA);
        }

        int rows = rowsPerPage();
        for (int row = 0; row < rows && page * rows + row < powers.size(); row++) {
            var entry = powers.get(page * rows + row);
            // Disabled powers are drawn grey.
            context.method_25303(this.field_22793, displayName(entry.getKey()), centerX - 154, 52 + row * ROW_HEIGHT,
                    entry.getValue().enabled() ? 0xFFFFFF : 0x888888);
        }
        if (!message.isEmpty()) context.method_27534(this.field_22793, class_2561.method_43470(message), centerX, this.field_22790 - 70, 0xFFAAAA);
        if (!powers.isEmpty()) {
            int pageCount = Math.max(1, (powers.size() + rows - 1) / rows);
            context.method_27534(this.field_22793, class_2561.method_43470("Page " + (page + 1) + " of " + pageCount), centerX, this.field_22790 - 48, 0xAAAAAA);
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    /**
     * Counts as remote when the client holds a world but method_1576 returns null; with no world
     * loaded, as on the title screen, the file can be edited.
     */
    private static boolean remoteServer() {
        var client = class_310.method_1551();
        return client.field_1687 != null && client.method_1576() == null;
    }

    /**
     * A 300-pixel-high screen gives (300 - 120) / 22 = 8 rows; very short windows still get one.
     */
    private int rowsPerPage() {
        return Math.max(1, (this.field_22790 - 120) / ROW_HEIGHT);
    }

    /**
     * Drops the namespace, turns underscores into spaces and capitalizes each word's first letter:
     * "simplyswords:war_standard" gives "War Standard".
     */
    private static String displayName(String id) {
        String name = id.substring(id.indexOf(':') + 1).replace('_', ' ');
        StringBuilder capitalized = new StringBuilder();
        boolean upper = true;
        for (char character : name.toCharArray()) {
            capitalized.append(upper ? Character.toUpperCase(character) : character);
            upper = character == ' ';
        }
        return capitalized.toString();
    }

    /**
     * Edits one power in its own fields and writes nothing until Save.
     */
    private static final class PowerScreen extends class_437 {
        private final SimplyCompatScreen parent;
        private final String id;
        private final CompatConfig.PowerView original;
        private final boolean readOnly;
        /**
         * Insertion order follows original.chances, which keeps the labels drawn in method_25394
         * (from y 119) level with their fields (from y 113), both 30 pixels apart.
         */
        private final Map<String, class_342> chanceFields = new LinkedHashMap<>();
        private class_342 weightField;
        /**
         * Local copy flipped by the toggle button; only save stores it.
         */
        private boolean enabled;
        private String error = "";

        private PowerScreen(SimplyCompatScreen parent, String id, CompatConfig.PowerView original, boolean readOnly) {
            super(class_2561.method_43470(displayName(id)));
            this.parent = parent;
            this.id = id;
            this.original = original;
            this.readOnly = readOnly;
            enabled = original.enabled();
        }

        protected void method_25426() {
            int centerX = this.field_22789 / 2;
            class_4185 toggle = method_37063(class_4185.method_46430(class_2561.method_43470(enabled ? "Enabled: Yes" : "Enabled: No"), button -> {
                enabled = !enabled;
                button.method_25355(class_2561.method_43470(enabled ? "Enabled: Yes" : "Enabled: No"));
            }).method_46434(centerX - 50, 49, 100, 20).method_46431());
            // Shown but inactive when the settings belong to the server.
            toggle.field_22763 = !readOnly;

            // Up to 6 digits for the weight and 3 for each chance.
            weightField = numberField(centerX + 12, 82, 100, Integer.toString(original.rollWeight()), 6);
            int y = 113;
            for (var chance : original.chances().entrySet()) {
                chanceFields.put(chance.getKey(), numberField(centerX + 12, y, 100, Integer.toString(chance.getValue()), 3));
                y += 30;
            }
            if (!readOnly) method_37063(class_4185.method_46430(class_2561.method_43470("Save"), button -> save())
                    .method_46434(centerX - 105, this.field_22790 - 36, 100, 20).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> method_25419())
                    .method_46434(centerX + 5, this.field_22790 - 36, 100, 20).method_46431());
        }

        private class_342 numberField(int x, int y, int width, String value, int maxLength) {
            class_342 field = new class_342(this.field_22793, x, y, width, 20, class_2561.method_43470("Number"));
            field.method_1880(maxLength);
            // Only digits are accepted, but the field can be left empty. Integer.parseInt then
            // throws NumberFormatException, which is an IllegalArgumentException, so save shows an
            // error instead of crashing.
            field.method_1890(text -> text.matches("[0-9]*"));
            field.method_1852(value);
            field.method_25365(!readOnly);
            return method_37063(field);
        }

        /**
         * Parses every field first, so one bad field saves nothing. On success the parent's
         * message is cleared and the parent screen comes back.
         */
        private void save() {
            try {
                int rollWeight = Integer.parseInt(weightField.method_1882());
                Map<String, Integer> chances = new LinkedHashMap<>();
                for (var field : chanceFields.entrySet()) chances.put(field.getKey(), Integer.parseInt(field.getValue().method_1882()));
                CompatConfig.savePower(id, new CompatConfig.PowerView(enabled, rollWeight, chances));
                parent.message = "";
                method_25419();
            } catch (IOException | IllegalArgumentException exception) {
                error = exception.getMessage();
            }
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            method_25420(context);
            int centerX = this.field_22789 / 2;
            context.method_27534(this.field_22793, this.field_22785, centerX, 18, 0xFFFFFF);
            context.method_25303(this.field_22793, "Roll weight (chance to get)", centerX - 155, 88, 0xFFFFFF);
            int y = 119;
            for (String field : chanceFields.keySet()) {
                // Only the "activeAbilityChance" key gets the ability label; every other chance
                // shares one generic label.
                String label = field.equals("activeAbilityChance") ? "Ability proc chance %" : "Proc chance %";
                context.method_25303(this.field_22793, label, centerX - 155, y, 0xFFFFFF);
                y += 30;
            }

            // The read-only notice takes priority over any save error.
            if (readOnly) context.method_27534(this.field_22793, class_2561.method_43470("Only the server can change these settings."), centerX, this.field_22790 - 55, 0xFFAAAA);
            else if (!error.isEmpty()) context.method_27534(this.field_22793, class_2561.method_43470(error), centerX, this.field_22790 - 55, 0xFFAAAA);
            super.method_25394(context, mouseX, mouseY, delta);
        }

        @Override
        public void method_25419() {
            field_22787.method_1507(parent);
        }
    }
}
