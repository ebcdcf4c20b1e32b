package com.calnotra.googlelibrary;

public final class R {
    private R() {
    }
}
