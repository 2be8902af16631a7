package com.almefen.lifeintheuk;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
