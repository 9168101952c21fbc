/*
 * Supplies the game's dynamic super properties, asked for by ThinkingData before each event.
 */
package com.talviria.warriorAnalytics;

import org.json.JSONObject;

public interface WarriorThinkingSetSuperPropertiesListener {
    JSONObject getGameInfo();
}
