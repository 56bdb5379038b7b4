/*
 * Concrete subclass of SignalLock that adds no members of its own.
 */
package com.ixdaria.client;

public class SignalLockImpl extends SignalLock
{
}
