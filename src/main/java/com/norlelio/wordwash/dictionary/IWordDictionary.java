package com.norlelio.wordwash.dictionary;

public interface IWordDictionary {

    /**
     * Reports whether the characters in s form a word.
     */
    boolean isWord(char[] s);

}
