/*
 * Declares an empty package-private class with no members.
 */
package com.ixdaria.afc.cxp;

class SettingClosure {}
