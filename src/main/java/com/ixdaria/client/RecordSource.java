package com.ixdaria.client;

/**
 * Empty interface to mark a class as a container for various records
 */
public interface RecordSource
{
}
