package com.torlevex.vaccination;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name built from the package name, so it must change if the package is
         * renamed.
         */
        public static final String C2D_MESSAGE="com.torlevex.vaccination.permission.C2D_MESSAGE";
    }
}
