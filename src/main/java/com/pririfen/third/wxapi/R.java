package com.pririfen.third.wxapi;

public final class R {
    private R() {
        super();
    }
}
