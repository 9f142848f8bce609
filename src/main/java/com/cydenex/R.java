package com.cydenex;

public final class R {}
