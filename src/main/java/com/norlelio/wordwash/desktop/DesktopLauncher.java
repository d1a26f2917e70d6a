/*
 * Creates the game and hands it to the LWJGL3 backend with a titled 1280 by 720 window; the
 * Lwjgl3Application constructor then runs the game loop on the calling thread.
 */
package com.norlelio.wordwash.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.norlelio.wordwash.WordWash;

/**
 * Starts the game in a desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("WordWash");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new WordWash(), config);
    }
}
