package com.google.firebase;

/**
 * Stand-in for the Firebase registrant type, which no served package holds; no member is called.
 */
public class Registrant {
}
