/*
 * A marker interface that declares no methods.
 */
package com.ixdaria.client;

public interface ScheduleListener
{
}
