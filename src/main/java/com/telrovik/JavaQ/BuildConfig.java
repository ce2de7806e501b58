package com.telrovik.JavaQ;

/** Automatic generated BuildConfig class with DEBUG flag based on build type. */
public final class BuildConfig {
	public static final boolean DEBUG = false;
}
