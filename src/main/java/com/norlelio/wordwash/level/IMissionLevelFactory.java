package com.norlelio.wordwash.level;

/**
 * Supplies a named set of numbered levels, each built on demand.
 */
public interface IMissionLevelFactory {

    String getName();
    int numberOfLevels();
    Level createLevel(int level);

}
