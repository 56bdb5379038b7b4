/*
 * An empty class that declares no fields or methods.
 */
package com.ixdaria.client;

public class EventSourceBase
{
}
