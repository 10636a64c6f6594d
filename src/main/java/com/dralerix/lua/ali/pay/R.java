package com.dralerix.lua.ali.pay;

public final class R {
	private R() {
	}
}
