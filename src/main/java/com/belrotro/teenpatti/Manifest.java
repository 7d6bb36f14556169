/*
 * Exposes one custom permission name as a constant for code to reference.
 */
package com.belrotro.teenpatti;

public final class Manifest {
    public static final class permission {
        /**
         * The value is namespaced under the app's package.
         */
        public static final String C2D_MESSAGE = "com.belrotro.teenpatti.permission.C2D_MESSAGE";
    }
}
