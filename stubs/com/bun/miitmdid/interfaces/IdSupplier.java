/*
 * Stand-in for the MSA OAID SDK (not the real SDK), written for this project's build and tests.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
