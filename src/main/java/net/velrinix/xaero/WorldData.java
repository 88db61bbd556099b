/*
 * Holds one world's map rules, which the plugin keys by world name, plus a flag for whether they
 * are sent when a player enters that world. Each setting has an overloaded pair: the
 * boolean-argument form sets it and the no-argument form reads it.
 */
package net.velrinix.xaero;

public class WorldData {

    public final String name;

    private boolean sendRulesOnEntry;
    private boolean allowCaveMode;
    private boolean allowNetherCaveMode;
    private boolean allowRadar;

    public WorldData(String name) {
        this.name = name;
    }

    public void sendRulesOnEntry(boolean value) {
        sendRulesOnEntry = value;
    }

    public boolean sendRulesOnEntry() {
        return sendRulesOnEntry;
    }

    public void allowCaveMode(boolean value) {
        allowCaveMode = value;
    }

    public boolean allowCaveMode() {
        return allowCaveMode;
    }

    public void allowNetherCaveMode(boolean value) {
        allowNetherCaveMode = value;
    }

    public boolean allowNetherCaveMode() {
        return allowNetherCaveMode;
    }

    public void allowRadar(boolean value) {
        allowRadar = value;
    }

    public boolean allowRadar() {
        return allowRadar;
    }
}
