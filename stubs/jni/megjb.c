/* Stand-in for the billing service's native library: the billing stand-in needs no native code. */
