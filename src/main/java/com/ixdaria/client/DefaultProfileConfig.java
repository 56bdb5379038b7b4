/*
 * An empty class with no fields or methods of its own.
 */
package com.ixdaria.client;

public class DefaultProfileConfig
{
}
