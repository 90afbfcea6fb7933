package com.youku.upsplayer.module;

/** The video's head and tail points (seconds, as text) and its audio languages. */
public class Dvd {
    public String head;
    public String tail;
    public AudioLang[] audiolang;
}
