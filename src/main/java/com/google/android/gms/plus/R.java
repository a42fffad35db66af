package com.google.android.gms.plus;

public final class R {

    private R() {
        // Prevent instatiation of this class
    }

    public static final class drawable {

        private drawable() {
        }    

        public static final int ic_plusone_medium_off_client = 2130837718;
        public static final int ic_plusone_small_off_client = 2130837719;
        public static final int ic_plusone_standard_off_client = 2130837720;
        public static final int ic_plusone_tall_off_client = 2130837721;    
    }

}
