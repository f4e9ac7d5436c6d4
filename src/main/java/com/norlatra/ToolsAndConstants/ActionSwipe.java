package com.norlatra.ToolsAndConstants;

/**
 * The actions a swipe on a message can take.
 */
public class ActionSwipe {

    public enum ActionName { DEFAULT }
}
