package com.galtalin.demo;

public final class R {
    private R() {
    }
}
