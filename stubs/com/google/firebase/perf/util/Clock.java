package com.google.firebase.perf.util;

/** Stand-in for Firebase Performance's Clock, the no-argument object a Trace is built with. */
public class Clock {
}
