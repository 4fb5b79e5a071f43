package com.telratra;

public final class R {}
