/*
 * Maps an integer login mode code to a Mode constant, and falls back to ONLYNOD when no constant
 * has that code.
 */
package com.alipay.mobile.security.faceauth.config;

public class Login {

	 public enum Mode {
	        ONLYNOD(0), BLINKNOD(1), MOUTHNOD(2), RANDOMNOD(3);

	        private int value = 0;

	        private Mode(int value) {
	            this.value = value;
	        }

	        public final int value() {
	            return value;
	        }

	        public static Mode getMode(int mode) {
	            // Linear scan over values(); for example, getMode(2) returns MOUTHNOD, while
	            // getMode(7) or getMode(-1) returns ONLYNOD.
	            Mode returnmode = ONLYNOD;
	            for (Mode tmp : Mode.values()) {
	                if (tmp.value() == mode) {
	                    returnmode = tmp;
	                    break;
	                }
	            }

	            return returnmode;
	        }
	    }
}
