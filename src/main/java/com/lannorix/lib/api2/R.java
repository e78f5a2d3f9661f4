package com.lannorix.lib.api2;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837800;
    }
}
