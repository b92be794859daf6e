package me.ghost.camera.plus;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
