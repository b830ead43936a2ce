/*
 * Groups the fixed location names that callers can pass when asking for ads; each is a plain
 * display string.
 */
package com.pridalor.sdk;

public interface AdLocation
{
    static final String LOCATION_DEFAULT = "Default";
    static final String LOCATION_STARTUP = "Startup";
    String LOCATION_HOME_SCREEN = "Home Screen";
    String LOCATION_MAIN_MENU = "Main Menu";
    String LOCATION_GAME_SCREEN = "Game Screen";
    String LOCATION_QUIT = "Quit";
}
