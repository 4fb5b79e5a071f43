package com.telratra;

/**
 * Type byte 0x06, and this is the only entry. It loads as compiled XML through a parser, not as
 * text.
 */
public final class R$xml {
    public static final int alarm_prefs=0x7f060000;
}
